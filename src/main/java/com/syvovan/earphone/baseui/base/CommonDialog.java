/*
 * Two-button dialog configured by chained setters: each setter only stores a value in a BaoParams
 * holder, and createDone copies the stored values onto the views. Setters called after createDone
 * take effect only if createDone runs again. Views are bound and button handlers attached in the
 * constructor. Either button dismisses the dialog first and then calls its listener, if one was
 * set.
 */
package com.syvovan.earphone.baseui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvovan.earphone.baseui.R;

public class CommonDialog extends Dialog {

    private TextView mPositiveView;
    private TextView mNegativeView;
    private TextView mTitleView;
    public TextView mContentView;
    private BaoParams mParams;

    public CommonDialog(@NonNull Context context) {
        super(context);
        init();
    }

    protected CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        mParams = new BaoParams();
        // Set in the constructor rather than onCreate so the view fields exist as soon as the
        // dialog does, which lets createDone run before show.
        setContentView(R.layout.dialog_common_layout);
        mPositiveView = findViewById(R.id.btn_positive);
        mNegativeView = findViewById(R.id.btn_negative);
        mTitleView = findViewById(R.id.tv_title);
        mContentView = findViewById(R.id.tv_content);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the dialog is already closing when the
                // caller's code runs.
                dismiss();
                if (mParams != null && mParams.positiveListener != null) {
                    mParams.positiveListener.onClick();
                }

            }
        });
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mParams != null && mParams.negativeListener != null) {
                    mParams.negativeListener.onClick();
                }
            }
        });
    }

    /**
     * Only forwards to Dialog.setTitle; the text in the layout's title view comes from
     * setViewTitle.
     */
    @Deprecated
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

    }

    @Deprecated
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

    }

    /**
     * Each setter returns this so calls can be chained into createDone and show.
     */
    public CommonDialog setViewTitle(CharSequence title) {
        mParams.title = title;
        return this;
    }

    public CommonDialog setViewContent(CharSequence content) {
        mParams.content = content;
        return this;
    }

    /**
     * The listener may be null; the button then only dismisses the dialog.
     */
    public CommonDialog setPositiveButton(CharSequence text, OnClickListener listener) {
        mParams.positiveTitle = text;
        mParams.positiveListener = listener;
        return this;
    }

    /**
     * If this is never called, the negative text stays null and createDone hides the negative
     * button.
     */
    public CommonDialog setNegativeButton(CharSequence text, OnClickListener listener) {
        mParams.negativeTitle = text;
        mParams.negativeListener = listener;
        return this;
    }

    public CommonDialog createDone() {
        mParams.apply(this);
        return this;
    }


    public interface OnClickListener {
        void onClick();
    }

    /**
     * Its apply method reads the outer dialog's private view fields through the dialog it is
     * passed.
     */
    private class BaoParams {

        public CharSequence title;
        public CharSequence content;
        public CharSequence positiveTitle;
        public OnClickListener positiveListener;
        public CharSequence negativeTitle;
        public OnClickListener negativeListener;

        public void apply(CommonDialog dialog) {
            // A null field leaves the view's layout text in place; only the negative button is
            // also shown or hidden by its field.
            if (positiveTitle != null) {
                dialog.mPositiveView.setText(positiveTitle);
            }
            if (negativeTitle != null) {
                dialog.mNegativeView.setText(negativeTitle);
                dialog.mNegativeView.setVisibility(View.VISIBLE);
            } else {
                dialog.mNegativeView.setVisibility(View.GONE);
            }
            if (title != null) {
                dialog.mTitleView.setText(title);
            }
            if (content != null) {
                dialog.mContentView.setText(content);
            }
        }
    }

    /**
     * Looks the content view up again through the window's decor view instead of using
     * mContentView, and does nothing when the dialog has no window.
     */
    public void setContentGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            View view = window.getDecorView();
            TextView contentView = view.findViewById(R.id.tv_content);
            contentView.setGravity(gravity);
        }
    }
}
