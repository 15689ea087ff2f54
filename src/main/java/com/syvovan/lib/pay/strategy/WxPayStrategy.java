package com.syvovan.lib.pay.strategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvovan.lib.pay.callback.PayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat App Pay: payData is the server's signed order (appid, partnerid, prepayid, package,
 * noncestr, timestamp, sign). Returns -7 when WeChat is missing or the request is not sent, -8 for
 * unusable data, and 3 once the request is handed to WeChat (its result comes back asynchronously).
 */
public class WxPayStrategy extends BasePayStrategy {
    private static final String TAG = "WxPayStrategy";
    private String weChatAppId;

    public WxPayStrategy(Context context, String payData, PayCallBack payCallBack) {
        super(context, payData, payCallBack);
    }

    public void setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    @Override
    public int doPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, weChatAppId);
        if (!api.isWXAppInstalled()) {
            callBack.onPayCallBack(-7);
            return -7;
        }
        if (TextUtils.isEmpty(payData)) {
            return -8;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payData);
            req.appId = json.optString("appid", weChatAppId);
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            Log.v(TAG, "bad pay data: " + e.getMessage());
            return -8;
        }
        api.registerApp(req.appId);
        return api.sendReq(req) ? 3 : -7;
    }
}
