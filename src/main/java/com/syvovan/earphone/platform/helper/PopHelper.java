/*
 * Shows a privacy agreement popup anchored to the bottom of a given view, through one shared
 * instance that a nested holder class creates once, on the first getInstance call. Callers must
 * set a context first, because the popup is built from it lazily and then reused until the context
 * changes.
 */
package com.syvovan.earphone.platform.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.syvovan.earphone.platform.module.main.v.pop.PrivacyAgreementPopWid;

public class PopHelper {

    private PopHelper() {
    }

    public static PopHelper getInstance() {
        return PopHelperSingleTon.singleTop;
    }

    Context mContext;

    public PopHelper setContext(Context mContext) {
        // A different context discards the cached popup, so the next show rebuilds it for that
        // context.
        if (this.mContext != mContext) {
            privacyAgreementPopWid = null;
        }
        this.mContext = mContext;
        return this;
    }

    public void show(int type, View view) {
        if (type == 0) {
            toShowBleScanPopWid(view);
        }

    }

    PrivacyAgreementPopWid privacyAgreementPopWid;

    private void toShowBleScanPopWid(View view) {
        if (privacyAgreementPopWid == null) {
            privacyAgreementPopWid = new PrivacyAgreementPopWid(mContext);
        }
        privacyAgreementPopWid.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private static class PopHelperSingleTon {
        private static PopHelper singleTop = new PopHelper();
    }

}
