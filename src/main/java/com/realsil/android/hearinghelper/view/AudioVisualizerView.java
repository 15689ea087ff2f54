/*
 * Turns raw waveform byte buffers into 36 vertical rounded bars centred on the view's middle line,
 * filled with a top-to-bottom colour gradient. updateWaveform runs computeLevels, which turns byte
 * pairs into decibel values, blends each with the previous frame and normalizes them to 0..1. It
 * then runs layoutBars, which averages those levels into 36 groups and builds one RectF per bar
 * before asking for a redraw. onSizeChanged must have run first, because bar positions, bar
 * heights and the paint's shader all depend on the stored width and height.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class AudioVisualizerView extends View {
    public static final int GRADIENT_START_COLOR = Color.argb(0xFF, 0xFF, 0xC6, 0x45);
    public static final int GRADIENT_MID_COLOR = Color.argb(0xFF, 0xCA, 0xE3, 0x98);
    public static final int GRADIENT_END_COLOR = Color.argb(0xFF, 0x6C, 0xFB, 0xFF);

    /**
     * Number of waveform bars
     */
    public static final int BAR_COUNT = 36;
    /**
     * Dip (width of a bar)
     */
    public static final int BAR_SPACING = 4;

    /**
     * Weight of the previous frame in each new level: 0.2 keeps 20% of the old level and takes 80%
     * from the new one.
     */
    public static final float SMOOTHING_FACTOR = 0.2f;
    public static final int SKIP_COUNT = 2;
    public static final int CHANNEL_COUNT = 2;
    public static final int BYTES_PER_FRAME = 3;

    /**
     * One paint is shared by every bar; its shader is replaced on each size change.
     */
    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public ArrayList<RectF> bars;

    /**
     * Latest normalized levels; computeLevels also reads them back as the previous frame when
     * smoothing.
     */
    public float[] levels;

    /**
     * Pixel size of 4 dp, used as the bar width, as the gap between bars and as the smallest bar
     * height.
     */
    public int barWidth;

    public AudioVisualizerView(Context context) {
        this(context, null);
    }

    public AudioVisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Largest decibel value a byte pair can give: two bytes of -128 give 128*128 + 128*128 =
        // 32768, and 10 * log10(32768) is about 45.15, so dividing by it maps levels into 0..1.
        // The field is static, so all instances share it, but each one assigns the same value.
        NORMALIZER = toDecibels(128, 128);

        bars = new ArrayList<>();
        barWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, BAR_SPACING, context.getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Update the waveform data
     *
     * @param waveformData the audio waveform data
     */
    public void updateWaveform(byte[] waveformData) {
        // Process the data and transform it for display
        levels = computeLevels(waveformData);

        // Layout bars
        layoutBars();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw each bar
        for (int i = 0; i < bars.size(); i++) {
            // The corner radius is a fixed 25 pixels on both axes and is not scaled by screen
            // density.
            canvas.drawRoundRect(bars.get(i), 25, 25, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        int[] gradientColor = new int[]{
                GRADIENT_START_COLOR, GRADIENT_START_COLOR,
                GRADIENT_MID_COLOR, GRADIENT_END_COLOR, GRADIENT_END_COLOR
        };
        // The stops line up with the five colours: the start colour holds to 30% of the height,
        // blends to the mid colour at 50% and to the end colour at 70%, then holds to the bottom.
        float[] gradientPosition = new float[]{
                0.0f, 0.3f, 0.5f, 0.7f, 1.0f
        };
        // Color gradient
        LinearGradient shader = new LinearGradient(viewWidth / 2f, 0, viewWidth / 2f, viewHeight,
                gradientColor, gradientPosition, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public final float[] computeLevels(byte[] data) {
        if (data == null || data.length == 0) {
            return new float[0];
        }

        // Each level comes from one pair of signed bytes starting at index 2, so bytes 0 and 1 are
        // not read. Example: 12 bytes give pointCount 4 and channelCount 2, so the loop below runs
        // only for i = 0, reads bytes 2 and 3, and levels[1] stays 0.
        int pointCount = data.length / BYTES_PER_FRAME;
        int channelCount = pointCount / CHANNEL_COUNT;
        float[] levels = new float[channelCount];
        // Reuses the last frame's levels when they cover every new index; otherwise it starts from
        // a zeroed array, so the first frame is smoothed against silence.
        float[] previousValues = this.levels != null && this.levels.length >= channelCount
                ? this.levels : new float[pointCount];

        for (int i = 0; i < channelCount - 1; i++) {
            int offset = i * 2 + 2;
            float real = data[offset];
            float img = data[offset + 1];
            float level = toDecibels(real, img);
            // The stored previous level is normalized, so it is scaled back to decibels before
            // blending.
            float previousValue = previousValues[i] * NORMALIZER;

            // Same as 0.8 * level + 0.2 * previous: a new 40 dB against a previous 20 dB gives (20
            // - 40) * 0.2 + 40 = 36 dB.
            levels[i] = (previousValue - level) * SMOOTHING_FACTOR + level;
        }

        for (int i = 0; i < channelCount; i++) {
            // Normalizing in a separate pass lets the smoothing above work in decibels; 36 dB
            // becomes 36 / 45.15, about 0.80.
            levels[i] /= NORMALIZER;
        }

        return levels;
    }

    public final void layoutBars() {
        // Clear the list before filling it
        bars.clear();

        // Compute the horizontal offset and interval of bars on the canvas
        int barCount = BAR_COUNT * 2;
        // Room for 72 bar widths (36 bars plus 36 gaps) is centred horizontally: a width of 1080
        // px with 12 px bars gives an offset of (1080 - 864) / 2 = 108 px.
        float offset = (viewWidth - barWidth * barCount) / 2f;

        for (int i = 0; i < BAR_COUNT; i++) {
            // Integer division: with 72 levels each bar averages 2 of them, and any levels past 36
            // * range are ignored.
            int range = levels.length / BAR_COUNT;
            float sum = 0;

            for (int j = i * range; j < i * range + range; j++) {
                sum = sum + levels[j];
            }

            // Get average level for the given range
            float level = sum / range;
            // Scale the level to the view height
            level = level * viewHeight;

            // Keep the bar at least as tall as it is wide
            float levelDp = Math.max(level, barWidth);

            // Bars are two widths apart, so in the example above bar 0 spans 108..120 px and bar
            // 35 starts at 108 + 840 = 948 px.
            float leftX = barWidth * i * 2 + offset;
            // Top and bottom are symmetric about the vertical centre, so a bar grows both up and
            // down.
            float topY = viewHeight / 2f - levelDp / 2f;
            float rightX = leftX + barWidth;
            float bottomY = viewHeight / 2f + levelDp / 2f;
            RectF bar = new RectF(leftX, topY, rightX, bottomY);
            bars.add(bar);
        }

        // Invalidate the view to redraw it on the UI thread
        invalidate();
    }

    /**
     * Returns 10 * log10 of the squared magnitude, treating the two bytes as a complex value. Zero
     * magnitude returns 0 instead of negative infinity. The smallest nonzero integer magnitude, 1,
     * also gives 0 dB, so integer byte input never gives a negative result.
     */
    public static float toDecibels(float real, float imag) {
        if (real != 0 || imag != 0) {
            return (float) (10 * Math.log10(real * real + imag * imag));
        }
        return 0;
    }

    public static float NORMALIZER;
}
