/*
 * Application entry point that passes itself to AppLauncher's singleton init once the multidex
 * base onCreate has run.
 */
package com.fenrovia.chat;

import androidx.multidex.MultiDexApplication;

public class TioApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLauncher.getInstance().init(this);
    }
}
