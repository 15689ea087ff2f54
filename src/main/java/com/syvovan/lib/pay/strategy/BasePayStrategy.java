/*
 * Holds the context, raw order data and result callback that subclasses read in doPay, leaving the
 * actual payment steps to them.
 */
package com.syvovan.lib.pay.strategy;

import android.content.Context;

import com.syvovan.lib.pay.callback.PayCallBack;

/**
 * <p>类说明：支付的基类</p>
 */

public abstract class BasePayStrategy implements IPayStrategy {
    protected Context mContext;//context
    protected String payData;//支付所需的data字段
    protected PayCallBack callBack;

    public BasePayStrategy(Context context, String pay, PayCallBack payCallBack) {
        mContext = context;
        this.payData = pay;
        callBack = payCallBack;
    }

    @Override
    public abstract int doPay();


}
