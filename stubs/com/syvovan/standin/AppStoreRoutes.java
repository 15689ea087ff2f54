/*
 * Part of the platform API stand-in (see PlatformApiServer): the app store's catalogue. Apps (each with
 * its category in `remark`), the home page's banner ads and its tab config, and the APK files the
 * catalogue points at, all held in memory: what a run or test puts here is what the app is served.
 */
package com.syvovan.standin;

import com.syvovan.standin.PlatformApiServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppStoreRoutes {
    /** Host the catalogue's download links name (sent to the stand-in by LoopbackRedirect). */
    public static final String APK_BASE = "https://api.platform.example/apk/";

    public static final class App {
        public long id;
        public String appName;
        public String appIcon;
        public String appPackage;
        public String appStartActivity;
        public String appVersion;
        public String appPlatform;
        public String appDownloadUrl;
        public String orderNo;
        public String status = "1";
        public String remark;
    }

    public static final class Ad {
        public String adImage;
        public String title;
        public String adUrl;

        public Ad(String adImage, String title, String adUrl) {
            this.adImage = adImage;
            this.title = title;
            this.adUrl = adUrl;
        }
    }

    public static final class Tab {
        public String name;
        public String type;

        public Tab(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    private static final List<App> APPS = new CopyOnWriteArrayList<>();
    private static final List<Ad> ADS = new CopyOnWriteArrayList<>();
    private static final List<Tab> TABS = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> APKS = new ConcurrentHashMap<>();

    private AppStoreRoutes() {
    }

    /** Lists an app; it gets the next id. */
    public static App addApp(App app) {
        app.id = APPS.size() + 1;
        app.orderNo = String.valueOf(app.id);
        APPS.add(app);
        return app;
    }

    public static void addAd(Ad ad) {
        ADS.add(ad);
    }

    public static void addTab(Tab tab) {
        TABS.add(tab);
    }

    /** Stores an APK file and returns the download link to list it under. */
    public static String putApk(String fileName, byte[] body) {
        APKS.put(fileName, body);
        return APK_BASE + fileName;
    }

    /** Empties the catalogue (between tests). */
    public static void clear() {
        APPS.clear();
        ADS.clear();
        TABS.clear();
        APKS.clear();
    }

    static void register(PlatformApiServer s) {
        s.route("GET", "/api/app/list", r -> new ArrayList<>(APPS));
        s.route("GET", "/api/app/search", r -> {
            String keyword = r.param("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new ApiError(2, "keyword 不能为空");
            }
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            List<App> found = new ArrayList<>();
            for (App app : APPS) {
                if (app.appName != null && app.appName.toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(app);
                }
            }
            return found;
        });
        s.route("GET", "/api/home/ad", r -> new ArrayList<>(ADS));
        s.route("GET", "/api/home/tab", r -> {
            s.accounts.require(r);
            return Collections.singletonMap("homeTab", new ArrayList<>(TABS));
        });
        s.files("/apk/", APKS, "application/vnd.android.package-archive");
    }
}
