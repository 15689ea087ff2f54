/*
 * Builds a titled dialog around an editable text field with up to two buttons. The setters only
 * fill a BaoParams holder, and createDone copies it onto the views, so createDone must come after
 * the setters and before showing. Either button dismisses the dialog and passes the field's
 * trimmed text to its listener, so the cancel path receives the text too.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telrotra.contro.gearphone.R;

/**
 * 标题通用dialog
 */

public class CommonInputDialog extends Dialog {
    private TextView mPositiveView;
    private TextView mNegativeView;
    // 标题
    private TextView mTitleView;
    // 内容
    public EditText mContentView;
    private CommonInputDialog.BaoParams mParams;

    public CommonInputDialog(Context context) {
        super(context);
        init();
    }

    protected CommonInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        mParams = new CommonInputDialog.BaoParams();
        setContentView(R.layout.dialog_change_name_layout);
        mPositiveView = findViewById(R.id.btn_positive);
        mNegativeView = findViewById(R.id.btn_negative);
        mTitleView = findViewById(R.id.tv_title);
        mContentView = findViewById(R.id.et_content);
        // Lets the field take focus from touch as well as from key navigation.
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);

        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mParams != null && mParams.positiveListener != null) {
                    // The text is read after dismiss and is trimmed, so "  abc " arrives as "abc",
                    // and a blank field arrives as "".
                    mParams.positiveListener.onClick(mContentView.getText().toString().trim());
                }
            }
        });
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mParams != null && mParams.negativeListener != null) {
                    mParams.negativeListener.onClick(mContentView.getText().toString().trim());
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


    public CommonInputDialog setViewTitle(CharSequence title) {
        mParams.title = title;
        return this;
    }

    public CommonInputDialog setViewContent(CharSequence content) {
        mParams.content = content;
        return this;
    }


    public CommonInputDialog setPositiveButton(CharSequence text, OnClickListener listener) {
        mParams.positiveTitle = text;
        mParams.positiveListener = listener;
        return this;
    }


    public CommonInputDialog setNegativeButton(CharSequence text, OnClickListener listener) {
        mParams.negativeTitle = text;
        mParams.negativeListener = listener;
        return this;
    }

    public CommonInputDialog createDone() {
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
        public CommonInputDialog.OnClickListener positiveListener;
        public CommonInputDialog.OnClickListener negativeListener;

        public void apply(CommonInputDialog dialog) {
            if (positiveTitle != null) {
                dialog.mPositiveView.setText(positiveTitle);
            }
            // The negative button is hidden unless setNegativeButton supplied a title.
            if (negativeTitle != null) {
                dialog.mNegativeView.setText(negativeTitle);
                dialog.mNegativeView.setVisibility(View.VISIBLE);
            } else {
                dialog.mNegativeView.setVisibility(View.GONE);
            }
            if (title != null) {
                dialog.mTitleView.setText(title);
            }
            // Prefills the field and moves the cursor to the end. For content "abc", the selection
            // goes to index 3.
            if (content != null) {
                dialog.mContentView.setText(content);
                dialog.mContentView.setSelection(content.length());
            }

        }

    }

    /**
     * Receives the trimmed field text, which may be empty.
     */
    public interface OnClickListener {
        void onClick(String inputStr);
    }
}
