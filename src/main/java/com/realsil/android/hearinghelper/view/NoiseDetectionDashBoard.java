package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial of the ambient-noise check: an arc from 0 to 120 dB with the measured level filled in,
 * green up to the 50 dB limit and yellow above it.
 */
public class NoiseDetectionDashBoard extends View {
    public static final int MAX_DB = 120;
    private int db;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public NoiseDetectionDashBoard(Context context) {
        this(context, null);
    }

    public NoiseDetectionDashBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    /** Shows the level (dB), kept within the dial. */
    public void b(int db) {
        this.db = Math.max(0, Math.min(MAX_DB, db));
        invalidate();
    }

    public int getDb() {
        return db;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, 150, 240, false, paint);
        paint.setColor(db > 50 ? Color.rgb(0xE5, 0xB7, 0x3B) : Color.rgb(0x55, 0xBE, 0x92));
        canvas.drawArc(rect, 150, 240f * db / MAX_DB, false, paint);
    }
}
