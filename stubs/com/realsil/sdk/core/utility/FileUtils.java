// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.utility;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** Suffix after the last dot of a file name, "" when it has none. */
    public static String getSuffix(String name) {
        if (name == null) return "";
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1);
    }

    /** Folder under external storage (created when missing). */
    public static File getSaveFolder(String relative) {
        File dir = new File(Environment.getExternalStorageDirectory(), relative);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
