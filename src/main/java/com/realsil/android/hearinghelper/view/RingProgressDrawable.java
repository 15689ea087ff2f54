/*
 * Draws a progress indicator as three shapes in one colour: a full background ring, an arc
 * starting at twelve o'clock and spanning sweepAngle, and a filled square in the middle. All three
 * shapes share one Path and one Paint, which are reset or restyled for each shape. Geometry comes
 * from the size field and is then shifted to the origin of the drawable's bounds, so the bounds
 * move the drawing but never scale it.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RingProgressDrawable extends Drawable {
    public static final String SIGNATURE = "view.debug";

    public int alpha = 255;
    public int size;
    public int ringStroke;
    public int progressStroke;
    public int color;
    public Context context;
    /**
     * -90 degrees is twelve o'clock, and positive sweeps run clockwise.
     */
    public float startAngle;
    public float sweepAngle;
    public Paint paint;
    public Path path;
    public RectF ringRect;
    public RectF barRect;

    public RingProgressDrawable(Context context, int size, int progressStroke, int ringStroke, int color) {
        this.size = size;
        this.context = context;

        this.ringStroke = ringStroke;
        this.progressStroke = progressStroke;
        this.color = color;

        this.startAngle = -90;
        this.sweepAngle = 0;
    }

    /**
     * Does not invalidate the drawable; the new angle appears on the next draw.
     */
    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        this.path = this.path == null ? new Path() : this.path;

        this.path.reset();
        this.path.addArc(this.createRingRect(ringStroke), 0, 360);
        this.path.offset(rect.left, rect.top);
        canvas.drawPath(this.path, this.obtainPaint(ringStroke));

        this.path.reset();
        this.path.addArc(this.createRingRect(progressStroke), startAngle, sweepAngle);
        this.path.offset(rect.left, rect.top);
        canvas.drawPath(this.path, this.obtainPaint(progressStroke));

        this.path.reset();
        this.path.addRect(this.createBarRect(), Path.Direction.CCW);
        this.path.offset(rect.left, rect.top);
        // A stroke of 0 makes the paint fill, which gives a solid square.
        canvas.drawPath(this.path, this.obtainPaint(0));
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.alpha) {
            this.alpha = alpha;
            this.invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Shared paint: a stroke of 0 fills, any other value strokes with that width.
     */
    public final Paint obtainPaint(int stroke) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.color);
        }
        // Combines the colour's own alpha with the drawable alpha. A fully opaque colour at alpha
        // 128 paints at 255 * 128 / 255 = 128.
        this.paint.setAlpha(Color.alpha(this.color) * this.alpha / 255);
        if (stroke == 0) {
            this.paint.setStyle(Paint.Style.FILL);
        } else {
            this.paint.setStyle(Paint.Style.STROKE);
            // Width is set only for strokes; a fill ignores whatever width was left from the
            // previous shape.
            this.paint.setStrokeWidth(stroke);
        }

        return this.paint;
    }

    /**
     * Inner square, inset by a third of the size.
     */
    public final RectF createBarRect() {
        int size = getSize();
        // With size 90 the margin is 30, so the square spans 30 to 60 on both axes.
        int margin = size / 3;
        return barRect = new RectF(margin, margin, size - margin, size - margin);
    }

    /**
     * 圈圈的矩形
     */
    public final RectF createRingRect(int stroke) {
        int size = getSize();
        // Insetting by half the stroke keeps the whole line inside size. With size 90 and stroke
        // 6, the ring's centre line runs along 3 to 87.
        int offset = stroke / 2;
        return ringRect = new RectF(offset, offset, size - offset, size - offset);
    }
}
