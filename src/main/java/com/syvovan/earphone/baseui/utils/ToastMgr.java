/*
 * Keeps one shared Toast that every show call reuses, setting its text and duration before each
 * display. init must run before any other method: it builds the Toast around the given view. Until
 * then checkInit throws IllegalStateException. Calling init again replaces the shared Toast.
 */
package com.syvovan.earphone.baseui.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 封装了一层吐司。
 */
public class ToastMgr {

    private static Toast toast;

    private ToastMgr() {
    }

    /**
     * 使用之前必须先初始化
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        // Borrows the view of a throwaway text toast, so the shared toast gets the standard layout
        // whose message setText fills.
        init(context, Toast.makeText(context, "", Toast.LENGTH_SHORT).getView());
    }

    /**
     * 使用之前必须先初始化，传入的view其实就是一个容器。
     * 可以设置背景等属性。
     *
     * @param context 上下文。
     */
    public static void init(Context context, View backgroundView) {
        toast = new Toast(context);
        toast.setView(backgroundView);
    }

    public static void setBackgroundView(View backgroundView) {
        checkInit();
        toast.setView(backgroundView);
    }

    public static void show(CharSequence text, int duration) {
        checkInit();
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Here text is a string resource ID, not a number to display.
     */
    public static void show(int text, int duration) {
        checkInit();
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void checkInit() {
        if (toast == null) {
            throw new IllegalStateException("ToastMgr is not initialized,"
                    + " please call init once before you call this method");
        }
    }
}
