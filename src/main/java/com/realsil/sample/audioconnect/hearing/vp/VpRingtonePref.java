/*
 * Provides one process-wide preference store named preferences_vp, built on BaseSharedPrefes.
 * getInstance returns null until initialize has run. Later initialize calls keep the first
 * instance and ignore their context.
 */
package com.realsil.sample.audioconnect.hearing.vp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tordalia.sdk.support.toolbox.preference.BaseSharedPrefes;

public class VpRingtonePref extends BaseSharedPrefes {
    public static final String PREFERENCE_NAME = "preferences_vp";
    @SuppressLint("StaticFieldLeak")
    private static volatile VpRingtonePref instance = null;

    /**
     * @param context standard android context
     * @param fileName 配置文件名
     */
    public VpRingtonePref(Context context, String fileName) {
        super(context, fileName);
    }

    public static void initialize(Context context) {
        // Double-checked locking. The volatile field makes sure a thread passing the outer check
        // sees a fully built instance.
        if (instance == null) {
            synchronized (VpRingtonePref.class) {
                if (instance == null) {
                    instance = new VpRingtonePref(context, PREFERENCE_NAME);
                }
            }
        }
    }

    public static VpRingtonePref getInstance() {
        return instance;
    }
}
