/*
 * Non-cancelable progress dialog that shows a tip line and a percentage. The constructor only
 * stores the tip. onCreate, which Dialog runs on the first show or create, inflates the layout and
 * binds both text views. Until then the setters find null views and do nothing.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.v;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telrotra.contro.gearphone.R;

public class LoadingOtaDialog extends Dialog {
    private TextView mLoadingTv;
    private TextView mTvLoadingValues;
    private Context mContext;
    private String mLoadingTip;

    public LoadingOtaDialog(Context context, String str) {
        super(context, R.style.style_uc_dialog_progress);
        mContext = context;
        mLoadingTip = str;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_ota_progress);
        setCancelable(false);
        mLoadingTv = (TextView) findViewById(R.id.tv_loading_tips);
        String mLOADING_TITLE = mContext.getString(R.string.ota_loading_title);
        // A null or empty tip falls back to the string resource title, so a caller can pass "" to
        // get the default text.
        String mLoadingText = TextUtils.isEmpty(mLoadingTip) ? mLOADING_TITLE : mLoadingTip;
        mLoadingTv.setText(mLoadingText);

        mTvLoadingValues = (TextView) findViewById(R.id.tv_progress_values);
    }


    public void setLoadValues(int progress){
        if (mTvLoadingValues!=null){
            // Example: progress 42 shows "42%". The value is not clamped, so numbers below 0 or
            // above 100 display as given.
            mTvLoadingValues.setText(progress+"%");
        }
    }
    public void setMessage(CharSequence charSequence) {
        if (mLoadingTv != null) {
            mLoadingTv.setText(charSequence);
        }
    }

    public void setMessage(String str) {
        if (mLoadingTv != null) {
            mLoadingTv.setText(str);
        }
    }

    public void setMessage(int i) {
        if (mLoadingTv != null) {
            mLoadingTv.setText(getContext().getString(i));
        }
    }
}
