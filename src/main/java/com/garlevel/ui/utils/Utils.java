/*
 * Enables or disables a view and sets its alpha in one call.
 */
package com.garlevel.ui.utils;

import android.view.View;

public class Utils {

    /**
     * Enabled views are fully opaque (1.0); disabled views are half transparent (0.5).
     */
    public static void setEnable(View view, boolean enable){
        view.setEnabled(enable);
        if (enable){
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.5f);
        }

    }

    /**
     * Applies the given alpha whichever value enable has.
     */
    public static void setEnable(View view, boolean enable, float alpha){
        view.setEnabled(enable);
        if (enable){
            view.setAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }

    }
}
