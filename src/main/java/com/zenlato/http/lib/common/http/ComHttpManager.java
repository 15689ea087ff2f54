/*
 * Configures the shared HttpManager for the app. init(Context) falls back to the CAS system URL as
 * the base domain, then registers header, log and kick-out interceptors and a common error
 * handler. A single process-wide instance is reached through getInstance, and getBaseUrlMap pairs
 * domain keys with parsed base URLs.
 */
package com.zenlato.http.lib.common.http;

import android.content.Context;

import com.norrinor.contro.http.HttpManager;
import com.zenlato.http.common.http.HttpErrorHandle;
import com.zenlato.http.lib.common.http.constant.HttpConfigConstant;
import com.zenlato.http.lib.common.http.interceptor.HeaderInterceptor;
import com.zenlato.http.lib.common.http.interceptor.KickOutInterceptor;
import com.zenlato.http.lib.common.http.interceptor.LogInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class ComHttpManager {

    private ComHttpManager() {
    }

    public static ComHttpManager getInstance() {
        return UserManagerInstance.mInstance;
    }

    /**
     * The JVM creates the instance on the first getInstance call, lazily and only once, without
     * explicit locking.
     */
    private static class UserManagerInstance {
        private static final ComHttpManager mInstance = new ComHttpManager();
    }

    public void init(Context context) {
        init(context, HttpConfigConstant.CAS_SYSTEM_URL);
    }

    public void init(Context context, String baseDomain) {
        // HttpManager is initialized before any interceptor or handler is added to it, and the
        // three interceptors are registered in the order header, log, kick-out.
        HttpManager.getInstance().init(context, baseDomain);

        HttpManager.getInstance().addInterceptor(new HeaderInterceptor());

        HttpManager.getInstance().addInterceptor(new LogInterceptor());

        HttpManager.getInstance().addInterceptor(new KickOutInterceptor());

        //异常统一错误处理
        HttpManager.getInstance().setHttpErrorHandle(HttpErrorHandle::handleException
        );
    }

    private Map<String, HttpUrl> getBaseUrlMap() {
        Map<String, HttpUrl> baseUrlMap = new HashMap<>();

        baseUrlMap.put("cas_system", HttpUrl.parse(HttpConfigConstant.CAS_SYSTEM_URL));
        baseUrlMap.put("cas", HttpUrl.parse(HttpConfigConstant.CAS_BASE_URL));
        baseUrlMap.put("log_upload", HttpUrl.parse(HttpConfigConstant.UPLOAD_LOG));
        baseUrlMap.put("image_upload", HttpUrl.parse(HttpConfigConstant.UPLOAD_IMAGE));

        return baseUrlMap;
    }
}
