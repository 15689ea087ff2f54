/*
 * A non-cancellable progress dialog whose view is built only in onCreate, which Android runs when
 * the dialog is first shown. The tip given to the constructor is applied at that point. Before
 * then, setMessage calls have no effect because mLoadingTv is still null. Text colour and string
 * resources are resolved through the app context from AppTrace.
 */
package com.syvovan.earphone.baseui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvovan.earphone.baseui.R;
import com.syvovan.saas.common.utils.AppTrace;

public class ProgressDialog extends Dialog {

    private TextView mLoadingTv;
    private String mLoadingTip;
    private Context mContext;

    public ProgressDialog(Context context, String loadingTip) {
        super(context, R.style.style_uc_dialog_progress);
        this.mContext = context;
        this.mLoadingTip = loadingTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_uc_progress);

        // Neither the back key nor an outside touch closes it; only dismiss does.
        setCancelable(false);

        mLoadingTv = (TextView) findViewById(R.id.loadingTv);
        // A null or empty tip leaves the layout's default text.
        if (!TextUtils.isEmpty(mLoadingTip)) {
            mLoadingTv.setText(mLoadingTip);
        }

        mLoadingTv.setTextColor(AppTrace.getApp().getColor(R.color.red));
    }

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

    public void setMessage(int stringId) {
        if (mLoadingTv != null) {
            // The string is resolved through the app context from AppTrace, not the dialog's own
            // context.
            mLoadingTv.setText(AppTrace.getApp().getString(stringId));
        }
    }
}
