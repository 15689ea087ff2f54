/*
 * Part of the stand-ins (see PlatformApiServer): the one setting that points the app's hosts at this
 * machine. An OkHttp interceptor that sends every request for the hosts the code names (any *.example
 * host and the 203.0.113.x addresses) to the loopback stand-in, keeping path and query, and passes the
 * original host along in a header.
 */
package com.syvovan.standin;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoopbackRedirect implements Interceptor {
    public static final String ORIGINAL_HOST = "X-Original-Host";
    private final int port;

    public LoopbackRedirect(int port) {
        this.port = port;
    }

    /** Whether the code's fixed host or address is one the stand-ins answer for. */
    public static boolean isStandInHost(String host) {
        return host.endsWith(".example") || host.startsWith("203.0.113.");
    }

    /** The loopback URL that stands for {@code url}, or null when the host is not one of the code's. */
    public static HttpUrl redirect(HttpUrl url, int port) {
        if (!isStandInHost(url.host())) {
            return null;
        }
        return url.newBuilder().scheme("http").host("127.0.0.1").port(port).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url(), port);
        if (target == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(target).header(ORIGINAL_HOST, request.url().host()).build());
    }
}
