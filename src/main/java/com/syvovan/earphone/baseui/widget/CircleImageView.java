package com.syvovan.earphone.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view (hdodenhof's CircleImageView) under the app's package.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
