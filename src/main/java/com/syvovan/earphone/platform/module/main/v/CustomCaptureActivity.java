package com.syvovan.earphone.platform.module.main.v;

import androidx.fragment.app.Fragment;

import com.xuexiang.xqrcode.ui.CaptureActivity;

/**
 * The app's QR scan screen: the capture screen in the app's own theme, its result returned to the
 * fragment that started it.
 */
public class CustomCaptureActivity extends CaptureActivity {

    public static void start(Fragment fragment, int requestCode, int theme) {
        start(fragment, CustomCaptureActivity.class, requestCode, theme);
    }
}
