/*
 * Entry point for payments: a lazily created shared manager holds the WeChat app id, the
 * application context and optional mini-program settings. pay() chooses a strategy from the
 * payment-way string, wraps it in a PayContext and returns the strategy's immediate doPay code.
 * Results that arrive later through PayCallBack go to sendPayResult, which maps the numeric code
 * onto the registered OnPayResultListenter using the payWay stored by the last pay() call.
 */
package com.syvovan.lib.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvovan.lib.pay.callback.OnPayResultListenter;
import com.syvovan.lib.pay.callback.PayCallBack;
import com.syvovan.lib.pay.h5Pay.MiniPayStratagy;
import com.syvovan.lib.pay.strategy.PayContext;
import com.syvovan.lib.pay.strategy.WxPayStrategy;
import com.syvovan.lib.pay.util.NetWorkUtils;

/**
 * @Description: 支付管理
 */
public class HdPayManager {
    private static String TAG = "HdPayManager";
    private String wechat_app_id;
    /**
     * Static, so every instance shares the application context set by the most recent constructor
     * call.
     */
    static Context mContext;
    private static volatile HdPayManager mPayManager;
    private OnPayResultListenter onPayResultListenter;

    private String payWay; //支付方式
    private String mMiniPayPath; //小程序path
    private String mMiniPayId; //小程序id
    private boolean mIsRelease; //是否为正式版本
    /**
     * Double-checked locking on the volatile field creates one instance; once it exists, later
     * arguments are ignored and the first app id and context stay in use.
     */
    public static HdPayManager getInstance(String wechat_app_id, Context activity) {
        if (mPayManager == null) {
            synchronized (HdPayManager.class) {
                if (mPayManager == null) {
                    mPayManager = new HdPayManager(wechat_app_id, activity);
                }
            }
        }
        return mPayManager;
    }

    /**
     * Returns null until getInstance(String, Context) has run; calling the constructor directly
     * does not set the shared instance.
     */
    public static HdPayManager getInstance() {
        return mPayManager;
    }

    /**
     * Only the minipay branch of pay() reads these values, so call this before pay(); it returns
     * this for chaining.
     */
    public HdPayManager setMiniPayConfig(String miniPayId, String miniPayPath, boolean isRelease) {
        this.mMiniPayId = miniPayId;
        this.mMiniPayPath = miniPayPath;
        this.mIsRelease = isRelease;
        return this;
    }

    public HdPayManager(String wechat_app_id, Context activity) {
        this.wechat_app_id = wechat_app_id;
        HdPayManager.mContext = activity.getApplicationContext();
    }

    /**
     * 支付
     */
    public int pay(String payData, final String payWay, OnPayResultListenter listenter) {
        setOnPayResultListenter(listenter);
        PayCallBack payCallBack = new PayCallBack() {
            @Override
            public void onPayCallBack(int code) {
                Log.i(TAG, "payCallback -->" + payWay + " code -->" + code);
                sendPayResult(code);
            }
        };
        PayContext payContext = null;
        // Stored before the strategy runs because sendPayResult drops every result while this
        // field is empty.
        this.payWay = payWay;
        // Matched by substring with wechat tested first: "wechat_zsj" takes the WeChat branch,
        // "minipay_zsj" the mini-program branch, and "alipay_zsj" matches neither and returns 4; a
        // null payWay throws NullPointerException.
        if (payWay.contains("wechat")) {
            WxPayStrategy payStrategy = new WxPayStrategy(mContext, payData, payCallBack);
            payStrategy.setWeChatAppId(wechat_app_id);
            payContext = new PayContext(payStrategy);
        } else if (payWay.contains("minipay")) {
            MiniPayStratagy payStrategy = new MiniPayStratagy(mContext, payData, payCallBack);
            payStrategy.setWeChatAppId(wechat_app_id, mMiniPayId, mMiniPayPath, mIsRelease);
            payContext = new PayContext(payStrategy);
        }
        if (payContext != null) {
            return payContext.pay();
        }
        return 4;
    }

    public void setOnPayResultListenter(OnPayResultListenter onPayResultListenter) {
        // A null listener is ignored, and the previously registered one is kept.
        if (onPayResultListenter == null) {
            return;
        }
        this.onPayResultListenter = onPayResultListenter;
        // When there is no connection, code 1 is sent, and sendPayResult maps that code to no
        // listener method.
        if (!NetWorkUtils.isConnected(mContext)) {
            sendPayResult(1);
        }
    }

    public void sendPayResult(int payCode) {
        if (TextUtils.isEmpty(this.payWay)) return;

        // Only 0, -2, -7 and -8 reach the listener; any other code ends without a callback.
        switch (payCode) {
            case 0:
                if (onPayResultListenter != null) {
                    onPayResultListenter.onPaySuccess(payWay);
                }
                break;
            case -2:
                if (onPayResultListenter != null) {
                    onPayResultListenter.onPayCancel(payWay);
                }
                break;
            case -7:
                if (onPayResultListenter != null) {
                    onPayResultListenter.onPayWayNonSupport(payWay);
                }
                break;
            case -8:
                if (onPayResultListenter != null) {
                    onPayResultListenter.onPayFailure(payWay, payCode);
                }
                break;
        }
    }

    private void release() {
    }

}
