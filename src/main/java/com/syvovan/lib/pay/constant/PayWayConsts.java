package com.syvovan.lib.pay.constant;

/**
 * 类说明：支付方式
 */
public class PayWayConsts {

    /**
     * 微信支付-自有商户号
     */
    public static final String WX_PAY = "wechat_zsj";
    /**
     * 小程序支付-自有商户号
     */
    public static final String Mini_PAY = "minipay_zsj";

    /**
     * 支付宝支付-自有商户号
     */
    public static final String ALI_PAY = "alipay_zsj";
}
