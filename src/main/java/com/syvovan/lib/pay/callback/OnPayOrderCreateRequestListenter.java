/*
 * Callback contract for the start, failure and success of order creation.
 */
package com.syvovan.lib.pay.callback;

public interface OnPayOrderCreateRequestListenter {

    void onPayOrderCreateStart();

    void onPayOrderCreateFailure();

    void onPayOrderCreateSuccess();
}
