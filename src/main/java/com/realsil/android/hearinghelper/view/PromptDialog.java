/*
 * Shows a centred message dialog with a confirm button and a cancel button separated by a divider
 * view, all bound in onCreate. Clicks on either button arrive at onClick. Confirm only calls its
 * listener. Cancel calls its listener if one is set and otherwise dismisses the dialog.
 * hideButtons removes cancel and the divider, leaving a single confirm button. The setters need
 * the views that onCreate binds, and Dialog runs onCreate on the first show() or create().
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

import androidx.annotation.ColorInt;

import com.realsil.android.hearinghelper.R;

public class PromptDialog extends Dialog implements View.OnClickListener {
    public Button cancelButton;
    public Button confirmButton;
    public TextView messageView;
    public View dividerView;

    public OnConfirmListener confirmListener;
    /**
     * When set, this listener replaces the default dismissal on cancel, so it must dismiss the
     * dialog itself if the dialog should close.
     */
    public OnCancelListener cancelListener;

    public interface OnConfirmListener {
        public void onAction();
    }

    public interface OnCancelListener {
        public void onAction();
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme, int title) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mj_prompt_dialog);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // Confirm never dismisses the dialog by itself.
        if (v.getId() == R.id.bt_confirm) {
            if (confirmListener != null)
                confirmListener.onAction();
        } else if (v.getId() == R.id.bt_cancel) {
            if (cancelListener != null) {
                cancelListener.onAction();
            } else {
                dismiss();
            }
        }
    }

    public final void bindViews() {
        messageView = (TextView) findViewById(R.id.tv_content_text);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        dividerView = findViewById(R.id.view_btn_divider);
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
     * Takes a string resource id, not literal text.
     */
    public void setCancelText(int text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(int text) {
        confirmButton.setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden views take no space in the layout.
     */
    public void hideButtons() {
        cancelButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    public void setConfirmTextColor(@ColorInt int color) {
        confirmButton.setTextColor(color);
    }

    @Override
    public void show() {
        // The not-focusable flag covers only the add-and-configure step and is cleared at the end.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        hideTitleDivider();

        Window window = this.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only gravity changes here; width and height stay as the theme sets them, unlike the
        // full-width dialogs.
        lp.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 隐藏标题分割线
     */
    public final void hideTitleDivider() {
        // Finds the platform title divider by name; the null check covers themes that have no
        // divider.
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
        // Draws content under the system bars and hides the navigation bar until it is swiped
        // back.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
