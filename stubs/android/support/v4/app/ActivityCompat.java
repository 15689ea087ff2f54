/*
 * Replacement for the support library's ActivityCompat, which ARouter 1.5.2 (built before androidx)
 * calls to start a route's activity; a Gradle build would rewrite it to androidx (Jetifier), this Maven
 * build does not. The two calls ARouter makes, passed to androidx.core.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
