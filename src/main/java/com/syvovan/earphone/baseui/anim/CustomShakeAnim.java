package com.syvovan.earphone.baseui.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A horizontal shake: the view swings left and right a few times with a shrinking amplitude and
 * ends where it started.
 */
public class CustomShakeAnim extends Animation {
    private static final float AMPLITUDE_PX = 20f;
    private static final int SWINGS = 4;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float dx = (float) (Math.sin(interpolatedTime * Math.PI * 2 * SWINGS) * AMPLITUDE_PX * (1 - interpolatedTime));
        t.getMatrix().setTranslate(dx, 0);
    }
}
