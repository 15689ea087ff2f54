/*
 * Looks up the activities that can handle an Intent through the context's PackageManager, picking
 * the overload by SDK level. It is an instance method, so callers need an object.
 */
package com.tordalia.sdk.support.toolbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

/**
 * Uses the {@link PackageManager.ResolveInfoFlags} overload on Android 13 (API 33) and above.
 */

public final class RtkPackageManager {
    public List<ResolveInfo> queryIntentActivities(Context context, Intent queryIntent, int flags) {
        // Below 33 the plain int flags are passed; from 33 on, the same int is wrapped, so callers
        // supply one flag value for both branches.
        if (Build.VERSION.SDK_INT < 33) {
            return context.getPackageManager().queryIntentActivities(queryIntent, flags);
        } else {
            return context.getPackageManager().queryIntentActivities(queryIntent,
                    PackageManager.ResolveInfoFlags.of(flags));
        }
    }
}
