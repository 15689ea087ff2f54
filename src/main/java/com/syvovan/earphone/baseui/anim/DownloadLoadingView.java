package com.syvovan.earphone.baseui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress bar (0-100) drawn over an app icon.
 */
public class DownloadLoadingView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public DownloadLoadingView(Context context) {
        this(context, null);
    }

    public DownloadLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#80000000"));
        bar.setColor(Color.parseColor("#FF1E88E5"));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), track);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), bar);
    }
}
