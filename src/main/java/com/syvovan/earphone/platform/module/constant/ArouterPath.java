/*
 * Holds the route path string for the H5 web view screen.
 */
package com.syvovan.earphone.platform.module.constant;

public class ArouterPath {

    public static final String ACTIVITY_WEB_H5 = "/h5/WebViewActivity";

}
