/*
 * Lets WebView JavaScript start a payment through HdPayManager and receive an integer result code
 * asynchronously through the dsbridge CompletionHandler.
 */
package com.syvovan.earphone.platform.webview.api;

import android.webkit.JavascriptInterface;

import com.syvovan.lib.pay.HdPayManager;
import com.syvovan.lib.pay.callback.OnPayResultListenter;
import com.syvovan.saas.common.utils.AppTrace;

import hzm.dsbridge.CompletionHandler;

public class JsShopApi {
    @JavascriptInterface
    public void wxPay(Object payInfo, final CompletionHandler<Integer> handler) {
        HdPayManager hdPayManager = HdPayManager.getInstance("YOUR_WECHAT_APP_ID", AppTrace.getApp());

        // payInfo must be a String; any other type throws ClassCastException before pay is
        // reached.
        hdPayManager.pay((String) payInfo, "wechat_zsj", new OnPayResultListenter() {
            @Override
            public void onPaySuccess(String json) {
                // Codes returned to the page: 0 on success, -2 on cancel, the reported status on
                // failure, and 4 when the pay way is not supported.
                handler.complete(0);
            }

            @Override
            public void onPayCancel(String json) {
                handler.complete(-2);
            }

            @Override
            public void onPayFailure(String json, int status) {
                handler.complete(status);
            }

            @Override
            public void onPayWayNonSupport(String json) {
                handler.complete(4);
            }
        });
    }


    @JavascriptInterface
    public void asynApiTest(Object path, final CompletionHandler<Integer> handler) {
        // Completes with 2 at once.
        handler.complete(2);
    }
}
