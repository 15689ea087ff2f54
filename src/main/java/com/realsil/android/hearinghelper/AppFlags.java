/*
 * Holds one process-wide enabled flag, true until setEnabled changes it.
 */
package com.realsil.android.hearinghelper;

public class AppFlags {
    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        AppFlags.enabled = enabled;
    }
}
