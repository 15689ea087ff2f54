package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Version and device facts shown on the About and Settings screens and logged at start.
 */
public final class AppInfo {
    private AppInfo() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The build number of the installed package, as "(code)". */
    public static String getOtaVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? String.format(Locale.US, "(%d)", info.getLongVersionCode()) : "";
    }

    public static String getDeviceInfo(Context context) {
        return String.format(Locale.US, "%s %s, Android %s (API %d), app %s",
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                getVersionName(context));
    }
}
