package com.nortanex.androidutils.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class TioToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast from any thread; an empty text shows nothing.
     */
    public static void showShort(String text) {
        if (text == null || text.isEmpty()) return;
        MAIN.post(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }
}
