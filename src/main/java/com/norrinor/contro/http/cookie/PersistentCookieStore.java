package com.norrinor.contro.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovan.saas.common.utils.AppTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and in SharedPreferences so they outlive the process.
 * Each cookie is stored as its Set-Cookie text under "host|name".
 */
public class PersistentCookieStore {
    private static final String PREFS = "http_cookie_prefs";
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore() {
        prefs = AppTrace.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            int bar = key.indexOf('|');
            if (bar <= 0) {
                continue;
            }
            String host = key.substring(0, bar);
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("https").host(host).build(), String.valueOf(entry.getValue()));
            if (cookie != null) {
                hostMap(host).put(cookie.name(), cookie);
            }
        }
    }

    private Map<String, Cookie> hostMap(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        SharedPreferences.Editor editor = prefs.edit();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostMap(host).remove(cookie.name());
            editor.remove(host + "|" + cookie.name());
        } else {
            hostMap(host).put(cookie.name(), cookie);
            editor.putString(host + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    /**
     * The unexpired cookies that match the url, as a new mutable list.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> map : cookies.values()) {
            for (Iterator<Cookie> it = map.values().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    public synchronized void removeAllCookie() {
        cookies.clear();
        prefs.edit().clear().apply();
    }
}
