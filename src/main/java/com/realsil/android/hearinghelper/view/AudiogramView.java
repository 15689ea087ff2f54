/*
 * Draws an audiogram: a grid of hearing levels from -10 to 110 dB in 10 dB rows, set against seven
 * test frequencies in columns, with a line and markers for each ear's thresholds and a legend
 * below. onSizeChanged works out row and column spacing from the view size. onDraw draws the grid
 * first, which stores each row's and column's screen position in its AxisLabel; the label, curve
 * and legend steps then read those positions, so that order must be kept. setThresholds copies
 * four values per ear into fixed columns and redraws, and the pulse and move animators are torn
 * down on detach or reset.
 */
package com.realsil.android.hearinghelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudiogramView extends View {
	/**
	 * Stroke widths in dp; setupDefaults converts them to pixels.
	 */
	public static final float THIN_STROKE = 1.0f;
	public static final float THICK_STROKE = 1.5f;

	public static final int GRID_COLOR = 0xFF888888;
	public static final int LABEL_COLOR = 0xFFFFFFFF;
	public static final int TEXT_SIZE_SP = 12;
	public static final int LEVEL_LABEL_GAP = 4;
	public static final int FREQ_LABEL_GAP = 4;
	/**
	 * Added to a threshold so that -10 dB, the first row, maps to zero offset below that row.
	 */
	public static final int LEVEL_OFFSET = 10;
	public static final int LEFT_MARGIN_DP = 40;
	public static final int RIGHT_MARGIN_DP = 40;
	public static final int TOP_MARGIN_DP = 30;
	public static final int BOTTOM_MARGIN_DP = 20;
	public static final int EXTRA_MARGIN_DP = 20;
	public static final int FREQ_LABEL_MARGIN_DP = 20;
	public static final int POINT_RADIUS_DP = 6;

	public Paint paint;

	public float leftMargin;
	public float rightMargin;
	public float topMargin;
	public float bottomMargin;

	public float labelMarginX;
	public float labelOffsetY;
	public float labelGapX;
	public float labelGapY;
	public float pointRadius;

	public float thinStrokeWidth;
	public float thickStrokeWidth;
	public int labelColor;
	public float labelTextSize;
	public int gridColor;

	public int levelCount;
	public int frequencyCount;
	public float levelSpacing;
	public float frequencySpacing;
	public float pixelsPerDb;
	public int width;
	public int height;

	public ValueAnimator translateAnimator;
	public ValueAnimator pulseAnimator;

	/**
	 * Only read through getCurrentDrawingLastPointPos; it starts as null.
	 */
	public PointF[] currentPoints = null;

	/**
	 * Audiogram frequencies in Hz
	 */
	public static final int[] FREQUENCIES = {125, 250, 500, 1000, 2000, 4000, 8000};

	public static final int[] LEVELS = {-10, 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110};

	public static final String LEFT_LABEL = "Left";
	public static final String RIGHT_LABEL = "Right";

	public static final String FREQUENCY_UNIT = "(Hz)";
	public static final String LEVEL_UNIT = "(dB)";

	/**
	 * Marks a frequency with no measured threshold; such columns are left out of the curve and get
	 * no marker.
	 */
	public static final int NO_THRESHOLD = -10000;

	public static final int LEFT_COLOR = Color.parseColor("#0095F2");
	public static final int RIGHT_COLOR = Color.parseColor("#EA4117");

	/**
	 * One slot per entry of FREQUENCIES, with the same index as its column.
	 */
	public final int[] leftThresholds;
	public final int[] rightThresholds;

	/**
	 * Each label holds its axis value and, once the grid has been drawn, the screen point of its
	 * grid line.
	 */
	public AxisLabel[] levelLabels;
	public AxisLabel[] frequencyLabels;

	public AudiogramView(Context context) {
		this(context, null);
	}

	public AudiogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AudiogramView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.leftThresholds = new int[FREQUENCIES.length];
		this.rightThresholds = new int[FREQUENCIES.length];
		currentPoints = null;

		init(context);
	}

	public final void init(Context context) {
		paint = new Paint();

		leftMargin = dpToPx(context, LEFT_MARGIN_DP);
		rightMargin = dpToPx(context, RIGHT_MARGIN_DP);
		topMargin = dpToPx(context, TOP_MARGIN_DP);
		bottomMargin = dpToPx(context, BOTTOM_MARGIN_DP);

		labelMarginX = dpToPx(context, FREQ_LABEL_MARGIN_DP);
		labelOffsetY = dpToPx(context, EXTRA_MARGIN_DP);

		createLabels();

		setupDefaults();

		labelColor = LABEL_COLOR;
		labelTextSize = spToPx(context, TEXT_SIZE_SP);
		labelGapX = dpToPx(context, LEVEL_LABEL_GAP);
		labelGapY = dpToPx(context, FREQ_LABEL_GAP);
		pointRadius = dpToPx(context, POINT_RADIUS_DP);

		// Every threshold starts as NO_THRESHOLD, so nothing is plotted until setThresholds is
		// called.
		resetThresholds();
	}

	public static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public final void setupDefaults() {
		thinStrokeWidth = dpToPx(getContext(), THIN_STROKE);
		thickStrokeWidth = dpToPx(getContext(), THICK_STROKE);
		gridColor = GRID_COLOR;
		levelCount = LEVELS.length;
		frequencyCount = FREQUENCIES.length;
	}

	public final void createLabels() {
		levelLabels = new AxisLabel[LEVELS.length];
		frequencyLabels = new AxisLabel[FREQUENCIES.length];
		for (int i = 0; i < LEVELS.length; i++) {
			AxisLabel label = new AxisLabel();
			label.setValue(LEVELS[i]);
			levelLabels[i] = label;
		}

		for (int i = 0; i < FREQUENCIES.length; i++) {
			AxisLabel label = new AxisLabel();
			label.setValue(FREQUENCIES[i]);
			frequencyLabels[i] = label;
		}
	}

	public final void resetThresholds() {
		Arrays.fill(leftThresholds, NO_THRESHOLD);
		Arrays.fill(rightThresholds, NO_THRESHOLD);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelTranslate();
		// cancelTranslate ends a running move, whose end listener restarts the pulse, so stopPulse
		// must come after it to leave both animations stopped.
		stopPulse();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawAxes(canvas);
		drawCurves(canvas);
		drawChannelLabels(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;

		// 13 levels give 12 gaps, running from labelOffsetY below the top margin down to the
		// bottom margin. At density 3 with h = 800 px this is (800 - 90 - 60 - 60) / 12, about
		// 49.2 px per row.
		levelSpacing = (h - topMargin - bottomMargin - labelOffsetY) / (levelCount - 1);
		// Columns are inset by labelMarginX from both border lines, and seven frequencies give six
		// gaps.
		frequencySpacing = (w - leftMargin - rightMargin - labelMarginX * 2f) / (frequencyCount - 1);
		// Rows are 10 dB apart, so one dB is a tenth of a row.
		pixelsPerDb = levelSpacing / 10f;
	}

	public final void drawAxes(Canvas canvas) {
		drawGridLines(canvas);
		drawLevelLabels(canvas);
		drawFrequencyLabels(canvas);
	}

	public final void drawGridLines(Canvas canvas) {
		drawHorizontalGrid(canvas);
		drawVerticalGrid(canvas);
	}

	public final void drawHorizontalGrid(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(thinStrokeWidth);
		paint.setColor(gridColor);

		float x1 = leftMargin;
		float x2 = width - rightMargin;
		float topY = topMargin;

		// Top border, drawn labelOffsetY above the -10 dB row to leave room for the unit label.
		canvas.drawLine(x1, topY, x2, topY, paint);

		for (int i = 0; i < levelCount; i++) {
			float y = topY + labelOffsetY + i * levelSpacing;
			AxisLabel label = levelLabels[i];
			// The 0 dB row is drawn in the label colour so it stands out, which is why the colour
			// is set again on every row.
			if (label.getValue() == 0) {
				paint.setColor(LABEL_COLOR);
			} else {
				paint.setColor(GRID_COLOR);
			}
			canvas.drawLine(x1, y, x2, y, paint);
			PointF point = new PointF();
			// Level labels are anchored labelGapX to the left of the left border, at the row's
			// height; drawLevelLabels right-aligns the text there.
			point.set(x1 - labelGapX, y);
			label.setPoint(point);
		}
	}

	public final void drawVerticalGrid(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(thinStrokeWidth);
		paint.setColor(gridColor);

		float topY = topMargin;
		float bottomY = height - bottomMargin;

		float x1 = leftMargin;
		canvas.drawLine(x1, topY, x1, bottomY, paint);

		float x2 = width - rightMargin;
		canvas.drawLine(x2, topY, x2, bottomY, paint);

		for (int i = 0; i < frequencyCount; i++) {
			float x = leftMargin + labelMarginX + i * frequencySpacing;
			canvas.drawLine(x, topY, x, bottomY, paint);

			AxisLabel label = frequencyLabels[i];
			PointF point = new PointF();
			// Frequency labels are anchored at the top of their column; the curves add their dB
			// offset to this y.
			point.set(x, topY);
			label.setPoint(point);
		}
	}

	public final void drawLevelLabels(Canvas canvas) {
		// reset drops the grid settings so the text attributes start from defaults; each draw
		// helper resets the shared paint and sets what it needs.
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(labelTextSize);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();

		float x = 0f;
		for (AxisLabel label : levelLabels) {
			PointF point = label.getPoint();
			String levelText = String.valueOf(label.getValue());

			x = point.x;
			// Shifts the baseline so the text's vertical centre sits on the row line: half the
			// font height down, minus the descent.
			float y = point.y + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
			canvas.drawText(levelText, x, y, paint);
		}

		paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		// Sits labelOffsetY above the -10 dB row, which is the top border line, at the same
		// right-aligned x that the last loop pass left in x.
		float y = levelLabels[0].getPoint().y - labelOffsetY;
		canvas.drawText(LEVEL_UNIT, x, y, paint);
	}

	public final void drawFrequencyLabels(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(labelTextSize);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();

		float y = 0f;
		for (AxisLabel label : frequencyLabels) {
			PointF point = label.getPoint();
			String freqText = String.valueOf(label.getValue());

			float x = point.x;
			// The baseline is placed so the descent clears the top border by labelGapY; all labels
			// share this y, and the unit label reuses it.
			y = point.y - fontMetrics.bottom - labelGapY;
			canvas.drawText(freqText, x, y, paint);
		}

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		// The last column plus labelMarginX falls on the right border line, where the unit text
		// starts.
		float x = frequencyLabels[frequencyLabels.length - 1].getPoint().x + labelMarginX;
		canvas.drawText(FREQUENCY_UNIT, x, y, paint);
	}

	public final void drawCurves(Canvas canvas) {
		// The left curve is drawn after the right one, so it lies on top where they cross.
		drawRightCurve(canvas);
		drawLeftCurve(canvas);
	}

	public final void drawRightCurve(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickStrokeWidth);
		paint.setColor(RIGHT_COLOR);

		List<PointF> points = new ArrayList<>();

		for (int i = 0; i < rightThresholds.length; i++) {
			int threshold = rightThresholds[i];
			if (threshold != NO_THRESHOLD) {
				PointF labelPoint = frequencyLabels[i].getPoint();
				PointF point = new PointF();
				point.x = labelPoint.x;
				// Offset from the top border: a threshold of 40 gives (40 + 10) * pixelsPerDb,
				// which is 5 rows below the -10 dB row, landing on the 40 dB row.
				point.y = labelPoint.y + labelOffsetY
						+ (threshold + LEVEL_OFFSET) * pixelsPerDb;
				points.add(point);
			}
		}

		Path path = new Path();
		// The path joins only the columns that have thresholds, so a gap in the data becomes a
		// straight line across the missing columns.
		for (int i = 0; i < points.size(); i++) {
			PointF point = points.get(i);
			if (i == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}

		canvas.drawPath(path, paint);

		// Markers are drawn after the path so they sit on top of it.
		for (int i = 0; i < points.size(); i++) {
			PointF point = points.get(i);

			drawRightMarker(canvas, point.x, point.y);
		}
	}

	/**
	 * Same layout as drawRightCurve, but with leftThresholds, LEFT_COLOR and cross markers.
	 */
	public final void drawLeftCurve(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickStrokeWidth);
		paint.setColor(LEFT_COLOR);

		List<PointF> points = new ArrayList<>();

		for (int i = 0; i < leftThresholds.length; i++) {
			int threshold = leftThresholds[i];
			if (threshold != NO_THRESHOLD) {
				PointF labelPoint = frequencyLabels[i].getPoint();
				PointF point = new PointF();
				point.x = labelPoint.x;
				point.y = labelPoint.y + labelOffsetY
						+ (threshold + LEVEL_OFFSET) * pixelsPerDb;
				points.add(point);
			}
		}

		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			PointF point = points.get(i);
			if (i == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}

		canvas.drawPath(path, paint);

		for (int i = 0; i < points.size(); i++) {
			PointF point = points.get(i);

			drawLeftMarker(canvas, point.x, point.y);
		}
	}

	/**
	 * Draws an X whose arms reach pointRadius from the centre on both axes; it overwrites the
	 * shared paint's colour, style and width.
	 */
	public final void drawLeftMarker(Canvas canvas, float x, float y) {
		paint.setColor(LEFT_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickStrokeWidth);
		canvas.drawLine(x - pointRadius, y - pointRadius,
				x + pointRadius, y + pointRadius, paint);
		canvas.drawLine(x + pointRadius, y - pointRadius,
				x - pointRadius, y + pointRadius, paint);
	}

	/**
	 * Draws an open circle; it changes the shared paint, so code that draws text afterwards must
	 * restore the colour and style.
	 */
	public final void drawRightMarker(Canvas canvas, float x, float y) {
		paint.setColor(RIGHT_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickStrokeWidth);
		canvas.drawCircle(x, y, pointRadius, paint);
	}

	public final void drawChannelLabels(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(labelTextSize);

		float x;
		float y;

		// draw the "Right" label
		x = width - rightMargin;
		// The legend sits labelGapY below the bottom grid line and is right-aligned to the right
		// border.
		float textTop = height - bottomMargin + labelGapY;
		float widthText = paint.measureText(RIGHT_LABEL);
		// The font metrics top value is negative, so subtracting it puts the baseline one ascent
		// below textTop.
		y = textTop - paint.getFontMetrics().top;
		canvas.drawText(RIGHT_LABEL, x, y, paint);

		// draw the round marker before "Right" label
		float markerX = x - widthText - pointRadius - labelGapX;
		// Halfway between textTop and the text's descent line, which centres the marker on the
		// legend text.
		float markerY = (paint.getFontMetrics().bottom + y - textTop) / 2 + textTop;
		drawRightMarker(canvas, markerX, markerY);

		// draw the "Left" label
		paint.setStyle(Paint.Style.FILL);
		// drawRightMarker switched the paint to stroke and the right-ear colour, so fill and label
		// colour are restored before the next text.
		paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		widthText = paint.measureText(LEFT_LABEL);
		paint.setTextSize(labelTextSize);
		// Items are laid out from right to left: label, gap, marker, gap, then the next label's
		// right edge.
		x = markerX - pointRadius - labelGapX;
		canvas.drawText(LEFT_LABEL, x, y, paint);

		// draw the cross marker before "Left" label
		markerX = x - widthText - pointRadius - labelGapX;
		drawLeftMarker(canvas, markerX, markerY);
	}

	/**
	 * Created on first use and reused afterwards; it animates "scale" from 1 to 3.5 and "alpha"
	 * from 0.5 to 0 over 2 seconds, repeating forever. The lock is reentrant, so calls from
	 * animator callbacks inside this view's other synchronized methods do not block.
	 */
	public final synchronized void startPulse() {
		if (pulseAnimator == null) {
			PropertyValuesHolder pvhScale = PropertyValuesHolder.ofFloat(
					"scale", 1.0f, 3.5f);
			PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(
					"alpha", 0.5f, 0.0f);
			pulseAnimator = ValueAnimator.ofPropertyValuesHolder(pvhScale,
					pvhAlpha);
			pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
			pulseAnimator.setDuration(1000 * 2);
		}

		if (!pulseAnimator.isStarted()) {
			// Listeners are cleared before the update listener is added, so repeated starts do not
			// pile them up.
			pulseAnimator.removeAllUpdateListeners();
			pulseAnimator.removeAllListeners();

			pulseAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
						}
					});
			pulseAnimator.start();
		}
	}

	/**
	 * end() jumps to the final values; this animator is kept for the next startPulse, unlike the
	 * move animator.
	 */
	public final synchronized void stopPulse() {
		if (pulseAnimator != null) {
			if (pulseAnimator.isStarted()) {
				pulseAnimator.end();
			}
			pulseAnimator.removeAllUpdateListeners();
			pulseAnimator.removeAllListeners();
		}
	}

	public final synchronized void cancelTranslate() {
		if (translateAnimator != null) {
			if (translateAnimator.isStarted()) {
				// end() sends onAnimationEnd while the listener is still attached, and that
				// callback calls startPulse.
				translateAnimator.end();
			}
			translateAnimator.removeAllListeners();
			translateAnimator.removeAllUpdateListeners();

			// Clearing the field lets startTranslate build a fresh animator each time.
			translateAnimator = null;
		}
	}

	/**
	 * Moves the last drawn point from (fromX, fromY) to (toX, toY); the pulse
	 * stops while moving and restarts when the move ends.
	 */
	public final synchronized void startTranslate(float fromX, float fromY, float toX, float toY) {
		// Ends any move in progress first; its end listener restarts the pulse, and this move's
		// start listener then stops it again.
		cancelTranslate();
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
				"translateX", fromX, toX);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
				"translateY", fromY, toY);
		translateAnimator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
		translateAnimator.setDuration(1000);

		translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Needs currentPoints to be non-null for the whole run, because the animated
				// values are written into its last point.
				PointF lastPoint = getCurrentDrawingLastPointPos();
				lastPoint.x = (float) animation.getAnimatedValue("translateX");
				lastPoint.y = (float) animation.getAnimatedValue("translateY");
				// postInvalidate, unlike invalidate, can be called from any thread to request the
				// redraw.
				postInvalidate();
			}
		});
		translateAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				startPulse();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				stopPulse();
			}
		});
		translateAnimator.start();
	}

	/**
	 * Each non-null array needs at least four entries, placed as follows: input 3 at 500 Hz, input
	 * 0 at 1000 Hz, input 1 at 2000 Hz and input 2 at 4000 Hz. The 125, 250 and 8000 Hz columns
	 * stay NO_THRESHOLD. A null array leaves that ear's earlier values unchanged.
	 */
	public void setThresholds(int[] leftThresholds, int[] rightThresholds) {
		if (leftThresholds != null) {
			Arrays.fill(this.leftThresholds, NO_THRESHOLD);
			this.leftThresholds[2] = leftThresholds[3];
			this.leftThresholds[3] = leftThresholds[0];
			this.leftThresholds[4] = leftThresholds[1];
			this.leftThresholds[5] = leftThresholds[2];
		}

		if (rightThresholds != null) {
			Arrays.fill(this.rightThresholds, NO_THRESHOLD);
			this.rightThresholds[2] = rightThresholds[3];
			this.rightThresholds[3] = rightThresholds[0];
			this.rightThresholds[4] = rightThresholds[1];
			this.rightThresholds[5] = rightThresholds[2];
		}

		invalidate();
	}

	/**
	 * Same teardown order as on detach: ending the move restarts the pulse, so the pulse is
	 * stopped afterwards.
	 */
	public void reset() {
		cancelTranslate();
		stopPulse();
	}

	public PointF getCurrentDrawingLastPointPos() {
		if (currentPoints != null) {
			return this.currentPoints[this.currentPoints.length - 1];
		}

		return null;
	}

	/**
	 * point stays null until the grid has been drawn once.
	 */
	public static class AxisLabel {
		public int value;
		public PointF point;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public PointF getPoint() {
			return point;
		}

		public void setPoint(PointF point) {
			this.point = point;
		}
	}
}
