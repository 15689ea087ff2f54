/*
 * Holds one public URL field, url_1, and no methods.
 */
package com.syvovan.earphone.platform.bean;

public class ImageUpBean {
    public String url_1;
}
