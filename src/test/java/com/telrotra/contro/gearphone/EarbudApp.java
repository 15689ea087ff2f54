package com.telrotra.contro.gearphone;

import com.telrotra.contro.gearphone.base.BaseApplication;

/**
 * Test application: starts module T the way the platform's application does (the platform's own
 * application class is not in this part's build).
 */
public class EarbudApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        new LiteApp().onCreate(this, this);
    }
}
