/*
 * Stand-in for XQRCode (com.xuexiang.xqrcode, served on JitPack only): the result keys its capture
 * screen returns, as the app reads them. See ui/CaptureActivity for the screen.
 */
package com.xuexiang.xqrcode;

public final class XQRCode {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_DATA = "result_data";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private XQRCode() {
    }
}
