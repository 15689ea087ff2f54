package com.nortanex.androidutils.utils;

import java.util.Locale;

public class UrlUtil {
    public static boolean isImageSuffix(String url) {
        String u = lower(url);
        return u.endsWith(".jpg") || u.endsWith(".jpeg") || u.endsWith(".png") || u.endsWith(".webp")
                || u.endsWith(".bmp") || isGifSuffix(url);
    }

    public static boolean isGifSuffix(String url) {
        return lower(url).endsWith(".gif");
    }

    private static String lower(String url) {
        if (url == null) return "";
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase(Locale.ROOT);
    }
}
