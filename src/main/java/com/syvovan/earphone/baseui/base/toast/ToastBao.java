/*
 * Shows custom-styled toasts from any thread. Each public show method turns its input (text,
 * resource id, or format plus args) into a String and passes it to show(String, int). That method
 * drops a repeat of the last accepted message inside the suppression window, then runs showSafely
 * on the main looper. showSafely cancels the current toast, inflates the toast layout, and
 * registers resetTextLine, whose layout callback sets gravity and the suppression window from the
 * line count. All state is static and shared by every caller.
 */
package com.syvovan.earphone.baseui.base.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovan.earphone.baseui.R;
import com.syvovan.saas.common.utils.AppTrace;

public class ToastBao {

    /**
     * Last text accepted by show, used with currentToastTime to detect repeats.
     */
    private static String currentMessage;
    private static long currentToastTime;
    /**
     * The toast currently held, if any; cancel clears it and showSafely builds a new one.
     */
    private static Toast sToast;

    private static final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private static final int defaultColor = Color.parseColor("#991C222E");
    private static final String DEMO_MSG = "这个方法用来自定义";

    private static int bgColor = Color.parseColor("#991C222E");
    private static int bgResource = R.drawable.toast_text_bg;
    private static int toastDuration = 0;
    /**
     * Suppression window in ms. resetTextLine sets it to 3500 for multi-line text and 2000 for
     * single-line text, so it follows the most recently laid-out toast.
     */
    private static long toastDealy = 2000;

    /**
     * Waits for a layout pass that reports at least one line, then left-aligns multi-line text or
     * centers single-line text and removes itself, so it acts once per toast.
     */
    private static void resetTextLine(final TextView tvText) {
        ViewTreeObserver observer = tvText.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int line = tvText.getLineCount();
                if (line > 0) {
                    if (line > 1) {
                        tvText.setGravity(Gravity.LEFT);
                        toastDuration = 1;
                        toastDealy = 3500;
                    } else {
                        tvText.setGravity(Gravity.CENTER_HORIZONTAL);
                        toastDuration = 0;
                        toastDealy = 2000;
                    }
                    tvText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Masks screenLayout down to its size bits; the large and xlarge size classes count as
     * tablets.
     */
    private static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void showShort(CharSequence message, boolean addToQueue) {
        if (addToQueue)
            showShort(message);
    }

    public static void showShort(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId, Object... args) {
        show(resId, Toast.LENGTH_SHORT, args);
    }

    public static void showShort(String format, Object... args) {
        show(format, Toast.LENGTH_SHORT, args);
    }

    public static void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId, Object... args) {
        show(resId, Toast.LENGTH_LONG, args);
    }

    public static void showLong(String format, Object... args) {
        show(format, Toast.LENGTH_LONG, args);
    }

    /**
     * Does nothing when no toast is held; otherwise cancels it and drops the reference.
     */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show(int resId, int duration) {
        // Resolves the text through the application context from AppTrace.
        show(AppTrace.getApp().getResources().getText(resId).toString(), duration);
    }

    private static void show(int resId, int duration, Object... args) {
        show(String.format(AppTrace.getApp().getResources().getString(resId), args), duration);
    }

    private static void show(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }

    private static void show(CharSequence message, int duration) {
        show(message.toString(), duration);
    }

    private static void show(final String text, final int duration) {
        // Example: with a 2000 ms window, the same text at t=0 and t=1500 makes the second call
        // return early; at t=2500 it shows again. A different text always passes.
        long currentTime = System.currentTimeMillis();
        // Skip the same message while it is still being shown
        if (currentMessage != null && currentMessage.equals(text) && currentTime - currentToastTime < toastDealy) {
            return;
        }
        // Recorded before posting, so a repeat that arrives before the posted toast runs is
        // already suppressed.
        currentMessage = text;
        currentToastTime = currentTime;
        // Views and the Toast are touched only on the main thread; callers on other threads post
        // to mUiHandler, which is bound to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showSafely(text, duration);
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSafely(text, duration);
                }
            });
        }
    }

    private static void showSafely(String mText, int type) {
        // cancel leaves sToast null, so the null check below always creates a fresh Toast.
        cancel();
        View layout = LayoutInflater.from(AppTrace.getApp()).inflate(R.layout.layout_toast, null);
        LinearLayout toastLayout = (LinearLayout) layout.findViewById(R.id.ll_toast);
        TextView tvText = layout.findViewById(R.id.tv_text);
        tvText.setTextColor(Color.WHITE);
        if (isTabletDevice(AppTrace.getApp())) {
            // Horizontal padding is in raw pixels: 40 on tablets, 20 otherwise.
            tvText.setPadding(40, 0, 40, 0);
        } else {
            tvText.setPadding(20, 0, 20, 0);
        }
        toastLayout.setBackgroundResource(bgResource);
        tvText.setText(mText);
        if (sToast == null) {
            sToast = new Toast(AppTrace.getApp());
        }
        sToast.setView(layout);
        sToast.setDuration(type);
        // Registered before show so that the listener catches this view's first layout pass.
        resetTextLine(tvText);
        sToast.show();
    }
}
