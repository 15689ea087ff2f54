package com.syvovan.lib.pay.strategy;

/**
 * <p>类说明：获取支付的数据</p>
 */

public interface ICreatePayObj {


}
