// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static final int REQUEST_STORAGE_PERMISSION = 0x10;

    private static String[] storagePermissions() {
        return Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** From Android 13 on, apps read their own files without a storage permission. */
    public static boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) return true;
        for (String p : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, storagePermissions(), REQUEST_STORAGE_PERMISSION);
    }
}
