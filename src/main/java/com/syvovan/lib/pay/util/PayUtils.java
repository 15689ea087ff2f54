/*
 * Builds a query-style string by adding a question mark to a source string and then each map entry
 * as key=value, with ampersands between pairs, logging the result before returning it.
 */
package com.syvovan.lib.pay.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.Set;

public class PayUtils {
    /**
     * 参数开始符号
     */
    private static final String PARAM_START = "?";

    /**
     * 新增参数
     *
     * @param source 源
     * @param params 参数
     * @return 拼接参数后的字符串
     */
    public static String addParamsNew(String source, Map<String, Object> params) {
        if (TextUtils.isEmpty(source)) {
            throw new IllegalArgumentException("source cannot be empty");
        }
        // An empty map returns the source unchanged, with no question mark added.
        if (params.isEmpty()) {
            return source;
        }
        String sourceString = source;
        // Only a trailing question mark is checked, so a source that has one elsewhere still gets
        // another.
        if (!source.endsWith(PARAM_START)) {
            sourceString = source.concat(PARAM_START);
        }
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        StringBuilder builder = new StringBuilder(sourceString);
        // Pairs follow the map's iteration order, and values are not encoded.
        for (Map.Entry<String, Object> entry : entries) {
            builder.append(entry.getKey()).append("=").append(String.valueOf(entry.getValue()));
            builder.append("&");
        }
        String paramsString = builder.toString();
        // Drops the last ampersand: "a" with {x=1} builds "a?x=1&" and returns "a?x=1".
        paramsString = paramsString.substring(0, paramsString.length() - 1);
        Log.d("Tag", "addParams: paramsString = " + paramsString);
        return paramsString;
    }
}
