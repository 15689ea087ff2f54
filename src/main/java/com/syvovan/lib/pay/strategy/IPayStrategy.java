/*
 * Runs one payment attempt and returns an immediate numeric status.
 */
package com.syvovan.lib.pay.strategy;

/**
 * <p>类说明：支付策略</p>
 */
public interface IPayStrategy {
    int doPay();
}
