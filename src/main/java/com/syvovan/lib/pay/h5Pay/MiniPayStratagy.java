/*
 * Pays through a WeChat mini program: the JSON order data becomes a map, PayUtils.addParamsNew
 * combines it with the configured page path, and the result is sent as a WXLaunchMiniProgram
 * request. setWeChatAppId must run before doPay, which reads the ids, path and release flag it
 * stores.
 */
package com.syvovan.lib.pay.h5Pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syvovan.lib.pay.callback.PayCallBack;
import com.syvovan.lib.pay.strategy.BasePayStrategy;
import com.syvovan.lib.pay.util.PayUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class MiniPayStratagy extends BasePayStrategy {
    private Context mContext;
    private String weChatAppId;
    private String miniPayId;
    private String mMiniPayPath;
    private boolean isRelease; //是否为正式版
    private static final String TAG = "MiniPayStratagy";

    public MiniPayStratagy(Context context, String pay, PayCallBack payCallBack) {
        super(context, pay, payCallBack);
        mContext = context;
    }

    public void setWeChatAppId(String weChatAppId, String miniPayId, String miniPayPath, boolean isRelease) {
        this.weChatAppId = weChatAppId;
        this.miniPayId = miniPayId;
        this.mMiniPayPath = miniPayPath;
        this.isRelease = isRelease;
    }

    @Override
    public int doPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, weChatAppId);
        // This is the only failure that is also reported through the callback: -7 is sent there
        // and then returned.
        if (!api.isWXAppInstalled()) {
            callBack.onPayCallBack(-7);
            return -7;
        }
        if (TextUtils.isEmpty(payData)) {
            Log.v(TAG, "miniPayRes is null ");
            // Empty order data returns -8 without invoking the callback.
            return -8;
        } else {
            // Gson decodes a JSON object into a HashMap, with numbers arriving as Double values;
            // non-object JSON throws here.
            Map<String, Object> stringStringMap = new Gson().fromJson(payData, HashMap.class);
            String params = PayUtils.addParamsNew(mMiniPayPath, stringStringMap);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniPayId;
            req.path = params;
            Log.v(TAG, "MiniPayStratagy:doPay:62 path:" + req.path);
            // The release flag opens the production mini program; otherwise the preview build is
            // opened.
            if (isRelease) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
            }
            // A return of 3 only means WeChat accepted the request and the payment outcome is
            // unknown; a rejected request falls through to -7.
            if (api.sendReq(req)) {
                return 3;
            }
        }
        return -7;
    }
}
