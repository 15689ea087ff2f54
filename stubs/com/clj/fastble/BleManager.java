package com.clj.fastble;

import android.app.Application;

/**
 * REPLACEMENT (the FastBle library is not served): only init(Application) is called; it keeps the
 * application.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private Application mContext;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (mContext == null) {
            mContext = app;
        }
    }
}
