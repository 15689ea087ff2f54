/*
 * Part of the platform API stand-in (see PlatformApiServer): the start-page ads, the app's own
 * upgrade info and the APK it points to. A run or test sets the state; nothing is offered by default.
 */
package com.syvovan.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShellRoutes {
    /** Start-page ads: each entry's actionUrl is the image the splash shows. */
    public final List<Map<String, Object>> startAds = new ArrayList<>();
    /** Published APKs by file name, served under /app/download/. */
    public final Map<String, byte[]> apks = new ConcurrentHashMap<>();
    private volatile Map<String, Object> release;

    /** Publishes a release of the app: its version code and APK. */
    public void publish(int versionCode, String fileName, byte[] apk) {
        apks.put(fileName, apk);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("appName", "Earphone");
        item.put("appPackage", "com.syvovan.earphone.platform");
        item.put("appPlatform", "Android");
        item.put("appVersion", String.valueOf(versionCode));
        item.put("appDownloadUrl", "https://api.vendor.example/app/download/" + fileName);
        release = item;
    }

    public void addStartAd(String title, String imageUrl) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", startAds.size() + 1);
        ad.put("title", title);
        ad.put("actionUrl", imageUrl);
        ad.put("status", "1");
        startAds.add(ad);
    }

    void register(PlatformApiServer s) {
        s.route("GET", "/api/start/ad", r -> new ArrayList<>(startAds));
        s.route("GET", "/api/app/upgrade", r -> {
            s.accounts.require(r);
            if (release == null) {
                throw new PlatformApiServer.ApiError(2, "暂无版本信息");
            }
            return release;
        });
        s.files("/app/download/", apks, "application/vnd.android.package-archive");
    }
}
