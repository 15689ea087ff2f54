package com.telrotra.contro.gearphone.utils;

import java.io.File;

/**
 * File clean-up after a firmware update.
 */
public class SystemUtil {

    /**
     * Deletes the directory and everything in it; false if something stayed.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File one : files) {
                if (one.isDirectory()) {
                    deleteDirectory(one.getPath());
                } else {
                    one.delete();
                }
            }
        }
        return dir.delete();
    }
}
