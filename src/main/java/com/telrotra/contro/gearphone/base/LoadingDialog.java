/*
 * Creates dialogs with a transparent window background and a given layout. The constructors are
 * private, so instances come from the two static factories. Both factories ask for a wrap-content
 * window, centred, with no vertical offset.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrotra.contro.gearphone.R;

public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, int layoutRes, int width, int height) {
        this(context, layoutRes, width, height, Gravity.CENTER, 0);
    }

    private LoadingDialog(Context context, int layoutRes, int width, int height, int gravity, int y) {
        super(context, R.style.AppDialog);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A width or height of 0 or less means WRAP_CONTENT, so the factories' 0, 0 sizes the
            // window to its layout.
            if (width > 0) {
                layoutParams.width = width;
            } else {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            if (height > 0) {
                layoutParams.height = height;
            } else {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            layoutParams.gravity = gravity;
            layoutParams.y = y;
            window.setAttributes(layoutParams);
        }
    }

    public static LoadingDialog loading(Context context, String loadingTips) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.layout.base_loading_layout, 0, 0);
        // Touches outside do not close it. Cancelability by other means is not changed here.
        loadingDialog.setCanceledOnTouchOutside(false);
        // The tip view is changed only for a non-empty tip. Null or "" leaves loading_tips_tv as
        // the layout defines it.
        if (!TextUtils.isEmpty(loadingTips)) {
            TextView tipTv = loadingDialog.findViewById(R.id.loading_tips_tv);
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(loadingTips);
        }
        return loadingDialog;
    }

    public static LoadingDialog customAppDialog(Context context, int layoutResId) {
        return new LoadingDialog(context, layoutResId, 0, 0);
    }
}
