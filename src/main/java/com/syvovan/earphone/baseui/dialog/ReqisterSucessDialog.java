/*
 * A two-button dialog with a title and a message, built from a fixed layout in the constructor.
 * Callers set texts, colors and backgrounds through setters after construction, because initView
 * has bound all four views by then. Each button first dismisses the dialog and then notifies the
 * optional listener: left calls clickLeft, right calls onClickRight.
 */
package com.syvovan.earphone.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovan.earphone.baseui.R;

public class ReqisterSucessDialog extends Dialog {
    private TextView mTitleTv;
    private TextView mContentTv;
    private Button mLeftBtn, mRightBtn;
    /**
     * Optional; while it is null, the buttons only dismiss the dialog.
     */
    private ReqisterSucessDialog.OnClickListener listener;

    /**
     * initView looks up views in the layout set just before it, so this order must hold.
     */
    public ReqisterSucessDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_two_dialog);
        initView();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.dialog_two_button_title_tv);
        mContentTv = (TextView) findViewById(R.id.dialog_two_button_content_tv);
        mLeftBtn = (Button) findViewById(R.id.dialog_two_button_left_btn);
        mRightBtn = (Button) findViewById(R.id.dialog_two_button_right_btn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the dialog is already closed when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.clickLeft();
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
    }

    /**
     * Takes View visibility constants such as View.GONE.
     */
    public void setTitleVisibility(int visibility) {
        mTitleTv.setVisibility(visibility);
    }

    public void setDialogTitle(String msg) {
        mTitleTv.setText(msg);
    }

    public void setDialogMsg(String msg) {
        mContentTv.setText(msg);
    }

    /**
     * 设置内容居中
     */
    public void setMsgCenter() {
        mContentTv.setGravity(Gravity.CENTER);
    }

    public void setTextButtonLeft(String msg) {
        mLeftBtn.setText(msg);
    }

    public void setTextButtonRight(String msg) {
        mRightBtn.setText(msg);
    }

    public void setDialogOnClickListener(ReqisterSucessDialog.OnClickListener listener1) {
        listener = listener1;
    }

    /**
     * Takes a color int, not a resource id.
     */
    public void setLeftBtnTextColor(int value) {
        mLeftBtn.setTextColor(value);
    }

    /**
     * Takes a drawable or color resource id, which replaces the button's current background.
     */
    public void setLeftBtnBgColorRes(int resValue) {
        mLeftBtn.setBackgroundResource(resValue);
    }

    public void setLeftBtnBgColor(int color) {
        mLeftBtn.setBackgroundColor(color);
    }

    public void setRightBtnTextColor(int value) {
        mRightBtn.setTextColor(value);
    }

    public void setRightBtnBgColorRes(int resValue) {
        mRightBtn.setBackgroundResource(resValue);
    }

    public void setRightBtnBgColor(int color) {
        mRightBtn.setBackgroundColor(color);
    }

    /**
     * Button callbacks, invoked only after the dialog has dismissed itself.
     */
    public interface OnClickListener {
        void clickLeft();

        void onClickRight();
    }
}
