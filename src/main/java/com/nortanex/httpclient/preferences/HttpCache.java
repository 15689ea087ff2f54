package com.nortanex.httpclient.preferences;

import com.syvovan.userinfo.utils.TokenUtil;

/**
 * Where the chat module's HTTP calls go, and the token they carry (the app's login token).
 */
public class HttpCache {
    private static final String baseUrl = "https://api.platform.example/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getToken() {
        return TokenUtil.INSTANCE.getToken();
    }

    /**
     * A path from the server becomes a full URL; full URLs and null pass through.
     */
    public static String getResUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }
}
