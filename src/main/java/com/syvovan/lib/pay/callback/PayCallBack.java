/*
 * Carries a strategy's numeric result code back to the manager.
 */
package com.syvovan.lib.pay.callback;

public interface PayCallBack {
    void onPayCallBack(int code);
}
