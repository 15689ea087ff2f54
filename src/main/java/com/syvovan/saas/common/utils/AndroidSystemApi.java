package com.syvovan.saas.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installed-app queries and the APK installer hand-off.
 */
public final class AndroidSystemApi {
    private AndroidSystemApi() {
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) >= 0;
    }

    /**
     * The installed version code of the package, or -1 when it is not installed.
     */
    public static long getVersionCode(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static void install(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            return;
        }
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
