package com.nortanex.androidutils.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.nortanex.httpclient.preferences.HttpCache;

/**
 * Image view that loads a server image (relative paths are resolved against the resource URL).
 */
public class TioImageView extends AppCompatImageView {
    public TioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url) {
        Glide.with(this).load(HttpCache.getResUrl(url)).into(this);
    }
}
