/*
 * Full-screen popup that asks the user to confirm cancelling the account, with a fixed message
 * from AgreementMsg. The two buttons report through an optional ClickHandle. Yes closes the popup
 * and then calls angree. No calls disagree and leaves the popup showing, so the handler must
 * dismiss it.
 */
package com.syvovan.earphone.platform.module.main.v.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.constant.AgreementMsg;

public class PopCancelAccount extends PopupWindow {
    private Context mContext;
    private LinearLayout lyRoot;
    private TextView tvPopCenterMsg;
    private ImageView imgClose;
    private Button btnNo;
    private Button btnYes;
    /**
     * Optional; while it is null, Yes only dismisses the popup and No does nothing.
     */
    private ClickHandle mClickHandle;

    public PopCancelAccount(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwid_cancel_account, null);
        // With a background drawable and focus set as well, a touch outside the window or the back
        // key can dismiss the popup.
        setOutsideTouchable(true);
        setContentView(view);
        // 设置弹出窗体的宽和高
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background is what lets PopupWindow react to outside touches.
        setBackgroundDrawable(new ColorDrawable(0x10000000));
        lyRoot = (LinearLayout) view.findViewById(R.id.layout_contain);
        tvPopCenterMsg = (TextView) view.findViewById(R.id.tv_pop_center_msg);
        tvPopCenterMsg.setText(AgreementMsg.mag_cancel_account);
        btnNo = (Button) view.findViewById(R.id.btn_no);
        btnYes = (Button) view.findViewById(R.id.btn_yes);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickHandle != null) {
                    mClickHandle.disagree();
                }
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so angree runs with the popup already closed.
                dismiss();
                if (mClickHandle != null) {
                    mClickHandle.angree();
                }
            }
        });
    }

    /**
     * Can be called at any time after construction, because both button listeners read the field
     * when the button is tapped.
     */
    public void setClickHandle(ClickHandle clickHandle) {
        this.mClickHandle = clickHandle;
    }

    /**
     * angree follows a confirmed Yes; disagree follows No.
     */
    public interface ClickHandle {
        void disagree();

        void angree();
    }
}
