/*
 * Decides per request whether common headers are added, skipping them only when the first path
 * segment is exactly "epay".
 */
package com.zenlato.http.lib.common.http;

import com.syvovan.saas.common.utils.ObjectUtils;

import okhttp3.Interceptor;

public class PathSegmentFilter {

    private static class PathSegmentFilterInstance {
        private static final PathSegmentFilter mInstance = new PathSegmentFilter();
    }

    private PathSegmentFilter() {
    }

    public static PathSegmentFilter getInstance() {
        return PathSegmentFilterInstance.mInstance;
    }

    /**
     * @return true 添加头； false 不添加头
     */
    public boolean needAddCommonHeader(Interceptor.Chain chain) {
        if (ObjectUtils.isEmpty(chain.request().url().pathSegments())) {
            return true;
        }
        // For example, /epay/order gives false and /api/epay gives true, since only the segment at
        // index 0 is compared.
        return !chain.request().url().pathSegments().get(0).equals("epay");
    }
}
