/*
 * Shows a centred, full-width progress dialog with an optional title and a message, both from one
 * layout inflated in onCreate. bindViews only caches the two text views and attaches no click
 * listeners, so nothing in this class routes clicks to onClick. The setters work once Dialog has
 * run onCreate on the first show() or create(). Each show() applies the window size, gravity and
 * animation again.
 */
package com.realsil.android.hearinghelper.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.realsil.android.hearinghelper.R;

public class LoadingDialog2 extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView messageView;

    public LoadingDialog2(Context context) {
        super(context);
    }

    public LoadingDialog2(Context context, int theme, int title) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mj_progress_dialog);
        bindViews();
    }

    @Override
    public void onClick(View v) {

    }

    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title_text);
        messageView = (TextView) findViewById(R.id.tv_content_text);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    public void setMessage(int textResId) {
        getContext().getString(textResId);
        messageView.setText(textResId);
    }

    public void setMessageColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }

    /**
     * Makes the title view visible and fills it; nothing in this class hides it again.
     */
    public void showTitle(String charSequence) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(charSequence);
    }

    public interface OnActionListener {
        void onAction();
    }

    @Override
    public void show() {
        // Focus is withheld while the window is added and returned once its attributes are
        // applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        hideTitleDivider();

        Window window = this.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Full width with wrapped height, so the layout's content sets how tall the card is.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 隐藏标题分割线
     */
    public final void hideTitleDivider() {
        // getIdentifier returns 0 when no such platform id exists. The null check leaves the
        // window unchanged when no divider view is found.
        int dividerId = getContext().getResources().getIdentifier(
                "android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 应用沉浸式状态栏
     */
    public final void applyImmersiveFlags(View view) {
        // Same flags as the other dialogs: content goes under the system bars, and the navigation
        // bar stays hidden until swiped back.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
