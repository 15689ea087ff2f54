/*
 * Keeps the EQ index values (current, supported and gaming-mode) as integers in the
 * shared-preferences file named "preferences_eq", through the base class's contains, getInt and
 * set. initialize must run before getInstance, which returns null until then, and later initialize
 * calls keep the first instance.
 */
package com.realsil.sample.audioconnect.eq.spk.v0;

import android.content.Context;

import com.tordalia.sdk.support.toolbox.preference.BaseSharedPrefes;

public class EqPref extends BaseSharedPrefes {
    public static final String PREFERENCE_NAME = "preferences_eq";

    public static final String PREFERENCE_KEY_CURRENT_EQ_INDEX = "current_eq_index";
    public static final String PREFERENCE_KEY_SUPPORTED_EQ_INDEX = "supported_eq_index";
    public static final String PREFERENCE_KEY_GAMING_MODE_EQ_INDEX = "gaming_mode_eq_index";

    /**
     * Volatile so that a thread reading it outside the lock in initialize or getInstance sees the
     * instance only after its constructor has finished.
     */
    private static volatile EqPref instance;

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EqPref.class) {
                if (instance == null) {
                    instance = new EqPref(context, PREFERENCE_NAME);
                }
            }
        }
    }

    public static EqPref getInstance() {
        return instance;
    }

    public EqPref(Context context, String name) {
        super(context, name);
    }

    public int getCurrentEqIndex() {
        // On the first read, with no key stored yet, this stores 1 and returns -1, so callers see
        // -1 once and the stored value on every later call.
        if (!contains(PREFERENCE_KEY_CURRENT_EQ_INDEX)) {
            setCurrentEqIndex(1);
            return -1;
        }
        return getInt(PREFERENCE_KEY_CURRENT_EQ_INDEX, 1);
    }

    public void setCurrentEqIndex(int currentEqIndex) {
        set(PREFERENCE_KEY_CURRENT_EQ_INDEX, currentEqIndex);
    }

    public int getSupportedEqIndex() {
        return getInt(PREFERENCE_KEY_SUPPORTED_EQ_INDEX, 1);
    }

    public void setSupportedEqIndex(int supportedEqIndex) {
        set(PREFERENCE_KEY_SUPPORTED_EQ_INDEX, supportedEqIndex);
    }

    public int getGamingModeEqIndex() {
        // Returns -1 when no gaming-mode index has been stored.
        return getInt(PREFERENCE_KEY_GAMING_MODE_EQ_INDEX, -1);
    }

    public void setGamingModeEqIndex(int gamingModeEqIndex) {
        set(PREFERENCE_KEY_GAMING_MODE_EQ_INDEX, gamingModeEqIndex);
    }
}
