package com.syvovan.lib.pay.callback;

/**
 * 支付回调
 */
public interface OnPayResultListenter {

    /**
     * 支付成功
     *
     * @param data 对应 {@link com.syvovan.lib.pay.constant.PayWayConsts} 类中的支付方式
     */
    void onPaySuccess(String data);

    /**
     * 支付失败
     *
     * @param data     对应 {@link com.syvovan.lib.pay.constant.PayWayConsts} 类中的支付方式
     * @param errCode  错误码
     */
    void onPayFailure(String data, int errCode);

    /**
     * 支付取消
     */
    void onPayCancel(String data);


    /**
     * 支付方式不支持
     */
    void onPayWayNonSupport(String data);

}
