/*
 * Delegates pay() to the wrapped strategy and returns 1 when no strategy was supplied.
 */
package com.syvovan.lib.pay.strategy;

/**
 * <p>类说明：支付上下文</p>
 */

public class PayContext {
    private IPayStrategy payStrategy;

    public PayContext(IPayStrategy payStrategy) {
        this.payStrategy = payStrategy;
    }

    public int pay() {
        if(null != payStrategy){
            return payStrategy.doPay();
        }
        return 1;
    }
}
