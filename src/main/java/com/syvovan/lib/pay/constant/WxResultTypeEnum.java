/*
 * Pairs WeChat payment status names with numeric codes and looks up entries in either direction by
 * a linear scan. Both lookups return null on empty or unmatched input.
 */
package com.syvovan.lib.pay.constant;

import android.text.TextUtils;

public enum WxResultTypeEnum {
    WX_PAY_SUCCESS ("SUCCESS", 1001),
    WX_PAY_NOTPAY ("NOTPAY", 1002),
    WX_PAY_CLOSED ("CLOSED", 1003),
    WX_PAY_REVOKED ("REVOKED", 1004),
    WX_PAY_USERPAYING ("USERPAYING", 1005),
    WX_PAY_FAIL ("支付失败", 1006),
    WX_PAY_PAYERROR ("PAYERROR", 1007),
    ;

    private WxResultTypeEnum(String name, Integer code) {
        this.name = name;
        this.code = code;
    }
    // 成员变量
    private String name;
    private Integer code;

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }


    /**
     * 根据微信支付id，获取支付结果
     */
    public static WxResultTypeEnum getEnumByCode(String code) {
        // The input is trimmed and compared with the code's decimal string, so " 1003 " returns
        // WX_PAY_CLOSED while "1008" returns null.
        if(TextUtils.isEmpty(code))
            return null;
        for(WxResultTypeEnum wrte: WxResultTypeEnum.values()) {
            // 去掉前后空格
            code = code.trim();
            if(code.equals(wrte.getCode().toString())) {
                return wrte;
            }
        }
        return null;
    }

    /**
     * 根据支付结果，获取微信支付id
     */
    public static WxResultTypeEnum getNoByCode(String name) {
        // Matching is exact and case-sensitive after trimming: "SUCCESS" gives WX_PAY_SUCCESS and
        // "success" gives null.
        if(TextUtils.isEmpty(name))
            return null;
        for(WxResultTypeEnum wrte: WxResultTypeEnum.values()) {
            // 去掉前后空格
            name = name.trim();
            if(name.equals(wrte.getName().toString())) {
                return wrte;
            }
        }
        return null;
    }
}
