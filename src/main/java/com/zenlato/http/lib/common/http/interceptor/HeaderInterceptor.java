package com.zenlato.http.lib.common.http.interceptor;

import com.zenlato.http.lib.common.http.PathSegmentFilter;
import com.zenlato.http.lib.common.http.header.HttpHeaderManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers of {@link HttpHeaderManager} to every request that takes them.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!PathSegmentFilter.getInstance().needAddCommonHeader(chain)) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, Object> header : HttpHeaderManager.getInstance().getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
