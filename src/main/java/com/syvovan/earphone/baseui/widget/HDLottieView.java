/*
 * Lottie animation view that adds no behaviour; its three constructors pass each argument straight
 * to LottieAnimationView.
 */
package com.syvovan.earphone.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class HDLottieView extends LottieAnimationView {
    public HDLottieView(Context context) {
        super(context);
    }

    public HDLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
