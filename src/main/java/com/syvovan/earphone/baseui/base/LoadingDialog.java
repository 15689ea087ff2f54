/*
 * Builds dialogs only through two static factories, since both constructors are private. The
 * constructor sets the layout, makes the window background transparent and sizes the window. A
 * width or height of zero or less means wrap content; a positive value is used as the window size.
 * Gravity and a vertical offset place it, and both factories pass 0 and 0, giving a wrap-content
 * dialog centred with no offset.
 */
package com.syvovan.earphone.baseui.base;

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

import androidx.annotation.NonNull;

import com.syvovan.earphone.baseui.R;

public class LoadingDialog extends Dialog {

    private LoadingDialog(@NonNull Context context, int resLayoutId, int width, int height) {
        // Defaults to centred gravity with a zero vertical offset.
        this(context, resLayoutId, width, height, Gravity.CENTER, 0);
    }

    private LoadingDialog(@NonNull Context context, int resLayoutId, int width, int height, int gravity, int y) {
        super(context, R.style.AppDialog);
        setContentView(resLayoutId);

        Window window = getWindow();
        if (window != null) {
            // Transparent background so only the layout's own drawing shows, not the theme's
            // window background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            if (width > 0) {
                lp.width = width;
            } else {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            if (height > 0) {
                lp.height = height;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            lp.gravity = gravity;
            // y is an offset from the position chosen by gravity.
            lp.y = y;

            window.setAttributes(lp);
        }
    }

    public static LoadingDialog loading(Context context, String tips) {
        LoadingDialog dialog = new LoadingDialog(context,
                R.layout.base_loading_layout, 0, 0);
        // Touches outside do not cancel it; setCancelable is not changed, so the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);
        // The tip view is only made visible and filled when the tip is non-empty; otherwise it
        // keeps its layout state.
        if (!TextUtils.isEmpty(tips)) {
            TextView tv = (TextView) dialog.findViewById(R.id.loading_tips_tv);
            tv.setVisibility(View.VISIBLE);
            tv.setText(tips);
        }
        return dialog;
    }

    public static LoadingDialog customAppDialog(Context context, int layoutRes) {
        // Does no tip handling; callers look up and fill the layout's views themselves.
        LoadingDialog dialog = new LoadingDialog(context, layoutRes, 0, 0);
        return dialog;
    }
}
