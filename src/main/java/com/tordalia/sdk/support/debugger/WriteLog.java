package com.tordalia.sdk.support.debugger;

import android.content.Context;

import java.io.File;

/**
 * Log files of the debugger, kept under the app's files folder "log"; files older than the
 * retention days are deleted (a negative value keeps them all). Null until initialize runs.
 */
public final class WriteLog {
    private static volatile WriteLog instance;
    private final File dir;
    private int retentionDays = -1;

    private WriteLog(Context context) {
        dir = new File(context.getFilesDir(), "log");
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new WriteLog(context.getApplicationContext());
        }
    }

    public static WriteLog getInstance() {
        return instance;
    }

    public int getRetentionDays() {
        return retentionDays;
    }

    public void setRetentionDays(int days) {
        retentionDays = days;
        if (days < 0) {
            return;
        }
        File[] files = dir.listFiles();
        long oldest = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        if (files != null) {
            for (File f : files) {
                if (f.lastModified() < oldest) {
                    f.delete();
                }
            }
        }
    }
}
