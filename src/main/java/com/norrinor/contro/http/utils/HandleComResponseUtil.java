/*
 * Classifies a CommonHttpResponse by its code: success means a non-null response with code 0, and
 * code -404 marks an invalid token.
 */
package com.norrinor.contro.http.utils;

import com.norrinor.contro.http.response.CommonHttpResponse;

public class HandleComResponseUtil {

    public static boolean isSuccess(CommonHttpResponse comHttpResp){
        return comHttpResp != null && comHttpResp.getCode() == 0;
    }

    public static boolean tokenIsInvalid(CommonHttpResponse comHttpResp){
        return comHttpResp.getCode() == -404;
    }
}
