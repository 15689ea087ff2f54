/*
 * Describes one banner item: a path of type T, indicator text and an ad URL.
 */
package com.pelvivel.banner.loader;

public interface BannerEntry<T> {
    T getBannerPath();
    String getIndicatorText();
    String adUrl();
}
