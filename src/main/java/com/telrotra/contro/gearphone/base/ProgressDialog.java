/*
 * Shows a non-cancelable dialog with one message line. The layout is inflated in onCreate, which
 * runs on the first show or create(). Before that, the constructor's tip is the only way to set
 * the text.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telrotra.contro.gearphone.R;

public class ProgressDialog extends Dialog {

    private Context mContext;
    private TextView mLoadingTv;
    private String mLoadingTip;


    public ProgressDialog(Context context, String loadingTip) {
        super(context, R.style.style_uc_dialog_progress);
        mContext = context;
        mLoadingTip = loadingTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uc_progress);
        setCancelable(false);

        mLoadingTv = (TextView) findViewById(R.id.loadingTv);
        String dftTitle = mContext.getString(R.string.uc_loading_title);
        // A null or empty tip falls back to the uc_loading_title string.
        String tip = !TextUtils.isEmpty(mLoadingTip) ? mLoadingTip : dftTitle;
        mLoadingTv.setText(tip);
    }

    /**
     * Calls made before onCreate are ignored, because mLoadingTv is still null.
     */
    public void setMessage(CharSequence message) {
        if (mLoadingTv != null) {
            mLoadingTv.setText(message);
        }
    }

    public void setMessage(String message) {
        if (mLoadingTv != null) {
            mLoadingTv.setText(message);
        }
    }

    public void setMessage(int resId) {
        if (mLoadingTv != null) {
            mLoadingTv.setText(getContext().getString(resId));
        }
    }

}
