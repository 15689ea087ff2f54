/*
 * Builds a titled message dialog with an optional icon and up to two buttons. The setters only
 * store values in a BaoParams holder. createDone copies them onto the views found in the
 * constructor, so anything set after createDone stays invisible until createDone is called again.
 * Each button dismisses the dialog and then calls its OnClickListener, if one was given.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotra.contro.gearphone.R;

/**
 * 标题通用dialog
 */

public class CommonDialog extends Dialog {
    private TextView mPositiveView;
    private TextView mNegativeView;
    // 标题
    private TextView mTitleView;
    // 内容
    public TextView mContentView;
    // 标题图标
    private ImageView mTitleImage;
    /**
     * Holds the builder values until createDone. Unset texts stay null and imageId stays 0.
     */
    private BaoParams mParams;

    public CommonDialog(Context context) {
        super(context);
        init();
    }

    protected CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        mParams = new BaoParams();
        setContentView(R.layout.dialog_common_layout);
        mPositiveView = findViewById(R.id.btn_positive);
        mNegativeView = findViewById(R.id.btn_negative);
        mTitleView = findViewById(R.id.tv_title);
        mContentView = findViewById(R.id.tv_content);
        mTitleImage = findViewById(R.id.im_tips_title);
        // The dialog is dismissed before the listener runs, and it is dismissed even when no
        // listener was set.
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    @Override
    @Deprecated
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    @Deprecated
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }


    public CommonDialog setViewTitle(CharSequence title) {
        mParams.title = title;
        return this;
    }

    public CommonDialog setViewContent(CharSequence content) {
        mParams.content = content;
        return this;
    }


    public CommonDialog setTitleImage(int id) {
        mParams.imageId = id;
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence text, OnClickListener listener) {
        mParams.positiveTitle = text;
        mParams.positiveListener = listener;
        return this;
    }


    public CommonDialog setNegativeButton(CharSequence text, OnClickListener listener) {
        mParams.negativeTitle = text;
        mParams.negativeListener = listener;
        return this;
    }

    public CommonDialog createDone() {
        mParams.apply(this);
        return this;
    }

    /**
     * 设置内容对齐方式
     */
    public void setContentGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            View v = window.getDecorView();
            TextView txt = v.findViewById(R.id.tv_content);
            txt.setGravity(gravity);
        }

    }

    private class BaoParams {
        public CharSequence title;
        public CharSequence content;
        public CharSequence positiveTitle;
        public CharSequence negativeTitle;
        public OnClickListener positiveListener;
        public OnClickListener negativeListener;
        public int imageId;

        public void apply(CommonDialog dialog) {
            // A null positive title keeps the button text from the layout.
            if (positiveTitle != null) {
                dialog.mPositiveView.setText(positiveTitle);
            }
            // The negative button shows only when negativeTitle was set, so a dialog with no
            // setNegativeButton call has a single button.
            if (negativeTitle != null) {
                dialog.mNegativeView.setText(negativeTitle);
                dialog.mNegativeView.setVisibility(View.VISIBLE);
            } else {
                dialog.mNegativeView.setVisibility(View.GONE);
            }
            // A null title or content leaves the layout's own text in place.
            if (title != null) {
                dialog.mTitleView.setText(title);
            }
            if (content != null) {
                dialog.mContentView.setText(content);
            }

            // Zero means no icon, so leaving setTitleImage uncalled, or passing 0, hides the image
            // view.
            if (imageId != 0) {
                dialog.mTitleImage.setVisibility(View.VISIBLE);
                dialog.mTitleImage.setImageResource(imageId);
            } else {
                dialog.mTitleImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Takes no arguments. The dialog has already been dismissed when it fires.
     */
    public interface OnClickListener {
        void onClick();
    }
}
