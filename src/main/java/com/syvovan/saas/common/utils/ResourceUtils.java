package com.syvovan.saas.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppTrace.getApp(), id);
    }
}
