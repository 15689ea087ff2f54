/*
 * Holds one banner slide: an image source, an indicator caption and an ad link. The banner library
 * reads them through the BannerEntry getters, and the setters change them.
 */
package com.syvovan.earphone.platform.bean;

import com.pelvivel.banner.loader.BannerEntry;

public class BannerItem implements BannerEntry {
    /**
     * 用以加载图像的标志（也就是图像的Url或本地资源ID）。
     */
    private Object path;
    /**
     * 指示器显示的文字。
     */
    private String indicatorText;
    /**
     * 广告链接。
     */
    private String adUrl;

    /**
     * Stores all three values as given; none is checked for null.
     */
    public BannerItem(Object path, String indicatorText, String adUrl) {
        this.path = path;
        this.indicatorText = indicatorText;
        this.adUrl = adUrl;
    }

    /**
     * @return 这个数据对应图像的标志，这个标志将会被用以显示图像。
     */
    @Override
    public Object getBannerPath() {
        return path;
    }

    /**
     * @return 这张图对应的指示器文字
     */
    @Override
    public String getIndicatorText() {
        return indicatorText;
    }

    /**
     * 得到广告链接。
     */
    @Override
    public String adUrl() {
        // Returns the same field as getAdUrl, so both names agree, including after setAdUrl.
        return adUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public Object getPath() {
        return path;
    }

    /**
     * Nothing checks the type here; whatever is stored goes unchanged to the banner library
     * through getBannerPath.
     */
    public void setPath(Object path) {
        this.path = path;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
    }
}
