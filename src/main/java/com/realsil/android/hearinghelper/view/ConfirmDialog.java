/*
 * Shows a confirmation sheet pinned to the bottom of the screen at full width, holding a message,
 * a cancel button and an OK button from one layout. onCreate inflates the layout, and bindViews
 * caches the three views and sends both button clicks to onClick. The text setters work only after
 * Dialog has run onCreate, which happens on the first show() or create(). Cancel dismisses the
 * dialog. OK only calls the registered listener and leaves dismissal to it.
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
import android.widget.Button;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public Button cancelButton;
    public Button okButton;
    public TextView contentView;

    /**
     * Null until setOkListener is called; onClick skips the callback in that case.
     */
    public OnOkListener okListener;

    public interface OnOkListener {
        public void onAction();
    }

    public void setOkListener(OnOkListener onOkListener) {
        this.okListener = onOkListener;
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme, int title) {
        super(context, theme);
    }

    /**
     * Uses contentView, which bindViews sets; calling this before onCreate throws
     * NullPointerException.
     */
    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setContentText(int textResId) {
        contentView.setText(textResId);
    }

    public void setOkText(int textResId) {
        okButton.setText(textResId);
    }

    public void setCancelText(int textResId) {
        cancelButton.setText(textResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mj_alert_dialog);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            dismiss();
        } else if (id == R.id.bt_ok) {
            // OK never dismisses here, so a listener that wants the sheet closed must call
            // dismiss() itself.
            if (okListener != null)
                okListener.onAction();
        }
    }

    public final void bindViews() {
        cancelButton = findViewById(R.id.bt_cancel);
        okButton = findViewById(R.id.bt_ok);
        contentView = findViewById(R.id.tv_content);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window is added with FLAG_NOT_FOCUSABLE, and the flag is cleared only after the
        // layout attributes are applied, so the window takes focus once it is configured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        hideTitleDivider();

        Window window = this.getWindow();
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // A transparent window background lets the layout's own drawable define the visible shape
        // of the sheet.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 隐藏标题分割线
     */
    public final void hideTitleDivider() {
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
        // Lays the content out behind the status and navigation bars and hides the navigation bar;
        // in sticky mode a swipe shows the bar only briefly.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
