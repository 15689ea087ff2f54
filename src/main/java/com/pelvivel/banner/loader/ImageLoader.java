package com.pelvivel.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner page's image: the banner hands each entry and its page's ImageView to loadView.
 */
public abstract class ImageLoader<T> {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void loadView(Context context, BannerEntry<?> entry, int position, ImageView imageView);
}
