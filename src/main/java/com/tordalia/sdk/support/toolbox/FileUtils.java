package com.tordalia.sdk.support.toolbox;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

final public class FileUtils {
    /**
     * Get the application external file folder path joined with the given folder name,
     * creating the folder if it does not exist yet.
     *
     * @param fileName, folder name under application file folder
     */
    public static String getExternalFilesDir(Context context, String fileName) {
        // An empty base path makes this return "" without creating anything.
        String path = getExternalFilesDir(context);
        if (TextUtils.isEmpty(path))
            return "";

        // Example: base "/x/files" and name "logs" give "/x/files/logs/". makeDir's result is
        // ignored, so the returned folder may not exist.
        path += "/" + fileName + "/";
        makeDir(path);
        return path;
    }

    public static boolean makeDir(String pathName) {
        boolean bRet = true;
        File file = new File(pathName);
        // Returns true when anything already exists at the path, including a plain file.
        if (!file.exists()) {
            bRet = file.mkdirs();
        }
        return bRet;
    }

    public static String getExternalFilesDir(Context context) {
        // Null when external storage is unavailable; the fallbacks are the shared storage root,
        // then a package-named internal path that is not created here.
        File file = context.getExternalFilesDir(null);
        if (file != null) {
            return file.getPath();
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "/data/data/" + context.getPackageName();
        }
    }
}
