/*
 * A Glide image target that shows the loaded bitmap, then sets the ImageView's height so the image
 * keeps its aspect ratio at the view's width.
 */
package com.syvovan.earphone.platform.widget;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideRatioScaleTransForm extends ImageViewTarget<Bitmap> {
    public GlideRatioScaleTransForm(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        view.setImageBitmap(bitmap);
        // 获取原图的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 获取imageView的宽
        int imageViewWidth = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Before layout getWidth() is 0, so the width from the layout params is tried next.
        // MATCH_PARENT and WRAP_CONTENT are negative, so they end the resize.
        if (imageViewWidth <= 0) {
            imageViewWidth = params.width;
        }
        if (imageViewWidth <= 0) {
            return;
        }
        // The 0.2 factors cancel, leaving ratio = view width / bitmap width. A 1080-wide view and
        // a 540x300 bitmap give ratio 2 and a height of 600.
        float ratio = (float) ((imageViewWidth * (0.2))) / (float)((width * 0.2));
        params.height = (int) (height * ratio);
        view.setLayoutParams(params);
    }
}
