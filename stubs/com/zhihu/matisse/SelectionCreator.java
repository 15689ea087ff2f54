/* Part of the Matisse stand-in (see Matisse): the picker's options, collected before forResult. */
package com.zhihu.matisse;

import android.app.Activity;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    final Activity activity;
    final Set<MimeType> mimeTypes;
    final List<Filter> filters = new ArrayList<>();
    int maxSelectable = 1;
    OnSelectedListener onSelectedListener;
    boolean countable, capture, showSingleMediaType, originalEnable, autoHideToolbar;
    CaptureStrategy captureStrategy;
    int gridExpectedSize, orientation, maxOriginalSize;
    float thumbnailScale;
    ImageEngine imageEngine;
    OnCheckedListener onCheckedListener;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean v) {
        countable = v;
        return this;
    }

    public SelectionCreator capture(boolean v) {
        capture = v;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy v) {
        captureStrategy = v;
        return this;
    }

    public SelectionCreator maxSelectable(int v) {
        maxSelectable = v;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int v) {
        gridExpectedSize = v;
        return this;
    }

    public SelectionCreator restrictOrientation(int v) {
        orientation = v;
        return this;
    }

    public SelectionCreator thumbnailScale(float v) {
        thumbnailScale = v;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine v) {
        imageEngine = v;
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener v) {
        onSelectedListener = v;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean v) {
        showSingleMediaType = v;
        return this;
    }

    public SelectionCreator originalEnable(boolean v) {
        originalEnable = v;
        return this;
    }

    public SelectionCreator maxOriginalSize(int v) {
        maxOriginalSize = v;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean v) {
        autoHideToolbar = v;
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener v) {
        onCheckedListener = v;
        return this;
    }

    public void forResult(int requestCode) {
        Matisse.start(this, requestCode);
    }
}
