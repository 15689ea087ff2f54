/*
 * Bottom-anchored permission dialog that inflates its own layout in onCreate, stretches to the
 * full screen width, and offers chained setters for the title, message and confirm action. Its
 * close image dismisses the dialog.
 */
package com.telrotra.contro.gearphone.module.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotra.contro.gearphone.R;

public class DialogPermission extends Dialog {

    Context mContext;

    TextView tvTit,tvMag;
    Button btnConfirm;
    ImageView imgClose;

    public DialogPermission(Context context) {
        super(context);
        this.mContext = context;
    }

    public DialogPermission(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected DialogPermission(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_premission,null);
        setContentView(contentView);


        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Multiplying by 1 keeps the full display width; Gravity.BOTTOM pins the window to the
        // lower edge of the screen.
        p.width = (int) (d.widthPixels * 1);
        p.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(p);

        // The view fields are assigned only here, and Dialog runs onCreate on the first show() or
        // create(), so the setters below throw if called earlier.
        tvTit = contentView.findViewById(R.id.tv_tit);
        tvMag = contentView.findViewById(R.id.tv_message);
        imgClose = contentView.findViewById(R.id.img_close);
        btnConfirm = contentView.findViewById(R.id.btn_confirm);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPermission.this.dismiss();
            }
        });
    }

    public DialogPermission setTit(String tit){
        tvTit.setText(tit);
        return this;
    }

    public DialogPermission setMsg(String msg){
        tvMag.setText(msg);
        return this;
    }

    /**
     * The confirm button has no listener until this is set, and the listener does not dismiss the
     * dialog unless it does so itself.
     */
    public DialogPermission setBtnClick(View.OnClickListener onClickListener){
        btnConfirm.setOnClickListener(onClickListener);
        return this;
    }

}
