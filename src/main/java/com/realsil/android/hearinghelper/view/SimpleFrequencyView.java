/*
 * Draws a fixed grid with a row of filled dots over it. Colors and dp sizes are set once at
 * construction and converted to pixels. onSizeChanged then derives the grid spacing and the dot
 * positions from the new size, and onDraw paints the grid first and the dots on top. The dots sit
 * where each vertical line meets the single inner horizontal line.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.realsil.android.hearinghelper.R;

public class SimpleFrequencyView extends View {

    public static final String TAG = "SimpleFrequencyView";
    private static final int DEFAULT_COLUMN_COUNT = 4;
    private static final int DEFAULT_STROKE_DP = 1;
    private static final int DEFAULT_BOTTOM_DP = 40;
    private static final int DEFAULT_PADDING_DP = 8;
    private static final int DEFAULT_ROW_COUNT = 3;

    private Point[] points;

    private Paint paint;

    private int viewHeight;
    private int viewWidth;

    private int gridWidth;
    private int gridHeight;

    private int rowSpacing;
    private int columnSpacing;
    private int columnCount;
    private int pointColor;
    private int defaultColor;
    private int padding;
    private int rowCount;
    private int lineWidth;
    private int bottomMargin;
    private int lineColor;

    public SimpleFrequencyView(Context context) {
        this(context, null);
    }

    public SimpleFrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaults(context);
    }

    private void initDefaults(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineColor = Color.parseColor("#7B7B7B");
        defaultColor = lineColor;
        pointColor = ContextCompat.getColor(context, R.color.color_primary);
        // The cast truncates the pixel value, so 1 dp on a screen with density 1.5 gives a 1 px
        // stroke.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STROKE_DP, context.getResources().getDisplayMetrics());
        columnCount = DEFAULT_COLUMN_COUNT;
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_DP, context.getResources().getDisplayMetrics());
        rowCount = DEFAULT_ROW_COUNT;
        bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BOTTOM_DP, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGrid(canvas);
        drawPoints(canvas);
    }

    private void drawPoints(Canvas canvas) {
        // The one Paint is shared with drawGrid, so style and color are set again here before each
        // draw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
        for (int i = 0; i < points.length; i++) {
            Point location = points[i];
            // The dot radius reuses padding, so dots in the first column reach exactly to the
            // view's left edge.
            canvas.drawCircle(location.x, location.y, padding, paint);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);

        for (int i = 0; i < columnCount; i++) {
            int x = padding + i * columnSpacing;
            // Vertical lines run from the top padding down to the grid's bottom, which leaves
            // bottomMargin plus padding empty below them.
            canvas.drawLine(x, padding, x, padding + gridHeight, paint);
        }

        // only the inner horizontal lines are drawn
        for (int i = 0; i < rowCount - 2; i++) {
            int y = padding + (i + 1) * rowSpacing;
            canvas.drawLine(padding, y, viewWidth - padding, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Dividing by one less than each count puts the first and last lines on the grid's edges.
        // With w=1080, h=600 and density 1, gridHeight=600-40-16=544 and rowSpacing=272.
        // gridWidth=1064 and columnSpacing=354 after integer truncation, so the vertical lines
        // fall at x=8, 362, 716 and 1070.
        gridHeight = h - bottomMargin - 2 * padding;
        rowSpacing = gridHeight / (rowCount - 1);
        gridWidth = w - 2 * padding;
        columnSpacing = gridWidth / (columnCount - 1);

        points = new Point[columnCount];
        for (int i = 0; i < points.length; i++) {
            Point point = new Point();
            point.x = padding + i * columnSpacing;
            // Every point takes the y of the single inner horizontal line, which is 280 in the
            // example above.
            point.y = padding + rowSpacing;
            points[i] = point;
        }
    }
}
