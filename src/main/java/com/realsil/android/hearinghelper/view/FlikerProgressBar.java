/*
 * Draws a rounded, bordered progress bar with a centred label and a shimmer image that sweeps
 * across the filled part while loading. Paints, bitmaps and the thread are created in onMeasure
 * once a usable size is known. A background thread (this Runnable) advances flickerOffset every 20
 * ms and posts invalidates. onDraw renders the border, the fill and shimmer through an off-screen
 * cache bitmap, the label in the state colour, and the label again in white, clipped to the filled
 * region. setStop starts or interrupts the thread, and reaching maxProgress marks completion and
 * stops it.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.realsil.android.hearinghelper.R;

public class FlikerProgressBar extends View implements Runnable {
    public static final String DEFAULT_LOADING_TEXT = "Loading";
    public static final String DEFAULT_PAUSE_TEXT = "Pause";
    public static final String DEFAULT_COMPLETED_TEXT = "Completed";

    public Paint borderPaint;
    public Paint fillPaint;
    public Paint textPaint;

    /**
     * Inner area inset by borderWidth on every side; both the border and the filled shape are
     * drawn on it.
     */
    public RectF progressRect;

    /**
     * Off-screen layer where the fill and shimmer are composed before being painted through a
     * shader into the rounded rect.
     */
    public Bitmap cacheBitmap;
    public Canvas cacheCanvas;

    public Bitmap flickerBitmap;
    public BitmapShader cacheShader;

    public Rect textBounds;

    /**
     * Current shimmer thread; setStop replaces it on resume and interrupts it on stop.
     */
    public Thread flickerThread;

    public int borderWidth;
    public int radius;

    /**
     * x position of the shimmer image's left edge in the cache, advanced by the thread and wrapped
     * back to minus the image width.
     */
    public float flickerOffset;
    /**
     * The fill fraction is progress / maxProgress; setProgress caps values at or above this and
     * then marks completion.
     */
    public float maxProgress = 100;
    public float progress;

    public int textSize; // 进度文本大小
    public int loadingColor; // 加载中颜色
    public int stopColor; // 暂停颜色
    public int currentColor; // 当前颜色

    public boolean completed; // 完成状态
    public boolean stopped; // 暂停状态

    public String progressText; // 进度显示的文本
    public String loadingText; // 加载中显示的文本
    public String completedText; // 完成状态显示的文本
    public String pauseText; // 暂停状态显示的文本

    /**
     * Height in dp used when the parent gives an AT_MOST height spec.
     */
    public int defaultSize = 35;

    /**
     * SRC_ATOP draws the shimmer only where the cache already holds fill, so it never shows past
     * the progress edge.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    /**
     * 获取暂停状态
     * @return true已暂停，false未暂停
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * 重置进度条
     */
    public void reset() {
        // Stopping first interrupts the running thread; stopped is then cleared directly so the
        // new thread started below can loop. Needs initPaints to have run, since flickerBitmap and
        // the measured size are used.
        setStop(true);
        progress = 0;
        completed = false;
        stopped = false;
        currentColor = loadingColor;
        progressText = "";
        flickerOffset = -flickerBitmap.getWidth();
        startFlickerThread();
    }

    /**
     * 切换暂停状态
     */
    public void toggleStop() {
        // A completed bar ignores toggling. Otherwise each call flips between paused (stop colour,
        // thread interrupted) and running (loading colour, new thread).
        if (!completed) {
            if (stopped) setStop(false);
            else setStop(true);
        }
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度值
     */
    public float getProgress() {
        return progress;
    }

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * 初始化自定义属性
     *
     * @param attrs 属性集
     */
    public final void initAttributes(AttributeSet attrs) {
        // Unset attributes fall back to defaults: 12 px text, 1 px border, 0 radius and the
        // built-in colours. The dimensions are truncated to int.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FlikerProgressBar);
        try {
            // 初始化属性
            textSize = (int) ta.getDimension(R.styleable.FlikerProgressBar_textSize, 12);
            loadingColor = ta.getColor(R.styleable.FlikerProgressBar_loadingColor,
                    Color.parseColor("#40c4ff"));
            stopColor = ta.getColor(R.styleable.FlikerProgressBar_stopColor,
                    Color.parseColor("#ff9800"));
            radius = (int) ta.getDimension(R.styleable.FlikerProgressBar_radius, 0);
            borderWidth = (int) ta.getDimension(R.styleable.FlikerProgressBar_borderWidth, 1);

             String customLoadingText=ta.getString(R.styleable.FlikerProgressBar_loadingText);
             String customPauseText=ta.getString(R.styleable.FlikerProgressBar_pauseText);
             String customCompletedText=ta.getString(R.styleable.FlikerProgressBar_completedText);

             // An empty or missing string attribute falls back to the matching DEFAULT_ constant.
             if (TextUtils.isEmpty(customLoadingText)){
                 loadingText=DEFAULT_LOADING_TEXT;
             }else {
                 loadingText=customLoadingText;
             }

             if (TextUtils.isEmpty(customPauseText)){
                 pauseText=DEFAULT_PAUSE_TEXT;
             }else {
                 pauseText=customPauseText;
             }
             
            if (TextUtils.isEmpty(customCompletedText)){
                completedText=DEFAULT_COMPLETED_TEXT;
            }else {
                completedText=customCompletedText;
            }
            
        } finally {
            // Recycled even if a lookup throws, as TypedArray requires.
            ta.recycle();
        }
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // 边框画笔
        borderPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // 填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // 文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();
        // 进度条区域
        progressRect = new RectF(borderWidth,
                borderWidth,
                getMeasuredWidth() - borderWidth,
                getMeasuredHeight() - borderWidth);
        // 初始化颜色
        if (stopped) {
            currentColor = stopColor;
        } else {
            currentColor = loadingColor;
        }
        // 闪烁图片
        flickerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_progress_bar_flicker);
        // Starting at minus the bitmap width places the shimmer just off the left edge, so it
        // slides in.
        flickerOffset = -flickerBitmap.getWidth();
        // 启动闪烁进度条线程
        startFlickerThread();
    }

    /**
     * 启动闪烁进度条线程
     */
    public final void startFlickerThread() {
        // Sized to the measured size minus one borderWidth. The shader samples it from the canvas
        // origin, so it exactly covers progressRect, which ends at the measured size minus
        // borderWidth.
        cacheBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth,
                getMeasuredHeight() - borderWidth,
                Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        flickerThread = new Thread(this);
        flickerThread.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the white overlay text must come after the coloured label and the fill so
        // it paints on top of them.
        super.onDraw(canvas);
        // 绘制背景边框
        drawBackground(canvas);
        // 绘制进度条和闪烁效果
        drawProgress(canvas);
        // 绘制进度文本
        drawText(canvas);
        // 绘制覆盖文本
        drawOverlayText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width always takes the spec size, whatever the mode.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;
        // AT_MOST, as with wrap_content, uses defaultSize dp: 35 dp at density 2.0 gives 70 px.
        // EXACTLY and UNSPECIFIED take the spec size.
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
                height = dpToPx(defaultSize);
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                height = heightSpecSize;
                break;
        }
        setMeasuredDimension(widthSpecSize, height);
        // Paints, bitmaps and the thread are built on the first measure that gives a size larger
        // than borderWidth both ways, since they need the measured size. Later size changes
        // re-size them in onSizeChanged.
        if (cacheBitmap == null && widthSpecSize > borderWidth && height > borderWidth) {
            initPaints();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The running flicker thread is kept; only the rect and the cache follow the new size.
        if (cacheBitmap != null && w > borderWidth && h > borderWidth) {
            progressRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
            cacheBitmap = Bitmap.createBitmap(w - borderWidth, h - borderWidth, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flicker thread would otherwise keep posting invalidates and hold the view.
        if (flickerThread != null) {
            flickerThread.interrupt();
        }
    }

    @Override
    public void run() {
        // Reads flickerBitmap once, so the thread must not start before initPaints has decoded it.
        int flickerBitmapWidth = flickerBitmap.getWidth();
        try {
            // Ends when stopped is set or the thread held in flickerThread is interrupted; an
            // interrupt during sleep ends it through the catch below.
            while (!stopped && !flickerThread.isInterrupted()) {
                // 5 dp per 20 ms tick: at density 2.0 that is 10 px, about 500 px per second.
                flickerOffset += dpToPx(5); // 闪烁速度
                float progressFraction = progress / maxProgress;
                float progressWidth = progressFraction * getMeasuredWidth();
                // Once the image's left edge passes the filled width, it restarts off-screen to
                // the left. For example, a 300 px view at 40% fills 120 px, so the offset wraps
                // after reaching 120.
                if (flickerOffset >= progressWidth) {
                    flickerOffset = -flickerBitmapWidth;
                }
                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // 忽略中断异常
        }
    }

    /**
     * 设置当前进度
     *
     * @param progress 进度值
     */
    public void setProgress(float progress) {
        // Updates are dropped while paused or completed, so progress cannot change after
        // completion until reset.
        if (!stopped) {
            if (progress < maxProgress) {
                this.progress = progress;
            } else {
                // Any value at or above maxProgress is clamped to it and ends the run.
                this.progress = maxProgress;
                markCompleted();
            }
            invalidate();
        }
    }

    /**
     * 设置暂停状态
     *
     * @param stopped true已暂停，false未暂停
     */
    public void setStop(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            currentColor = stopColor;
            // Resuming always starts a new thread, because a finished Thread cannot be started
            // again. Before the first measure there is no thread yet.
            if (flickerThread != null) {
                flickerThread.interrupt();
            }
        } else {
            currentColor = loadingColor;
            flickerThread = new Thread(this);
            flickerThread.start();
        }
        invalidate();
    }

    /**
     * 绘制进度条和闪烁效果
     *
     * @param canvas 画布
     */
    public final void drawProgress(Canvas canvas) {
        fillPaint.setColor(currentColor);
        float progressFraction = progress / maxProgress;
        // Fill width is a fraction of the full measured width; for example, 25 of 100 on a 400 px
        // view fills 100 px of the cache.
        float progressWidth = progressFraction * getMeasuredWidth();
        // The cache is cleared first, so a lower progress leaves no fill beyond its width.
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        cacheCanvas.save();
        cacheCanvas.clipRect(0, 0, progressWidth, getMeasuredHeight());
        // The clip limits the solid colour to the progress width; restore removes the clip before
        // the shimmer is drawn.
        cacheCanvas.drawColor(currentColor);
        cacheCanvas.restore();
        // The shimmer is left out while paused or completed, leaving a flat fill.
        if (!stopped) {
            fillPaint.setXfermode(xfermode);
            cacheCanvas.drawBitmap(flickerBitmap, flickerOffset, 0, fillPaint);
            fillPaint.setXfermode(null);
        }
        // 将缓存绘制到屏幕
        cacheShader = new BitmapShader(cacheBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(cacheShader);
        canvas.drawRoundRect(progressRect, radius, radius, fillPaint);
    }

    /**
     * 绘制进度文本
     *
     * @param canvas 画布
     */
    public final void drawText(Canvas canvas) {
        // The label uses the state colour; drawOverlayText later repaints the part over the fill
        // in white.
        textPaint.setColor(currentColor);
        progressText = getProgressText();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // Centres the text by its bounds: width 400 and text width 100 give x 150. textY adds half
        // the text height to the half height, so the baseline sits about half a text height below
        // the middle.
        float textX = (getMeasuredWidth() - textWidth) / 2;
        float textY = (getMeasuredHeight() + textHeight) / 2;
        canvas.drawText(progressText, textX, textY, textPaint);
    }

    /**
     * 绘制覆盖文本
     *
     * @param canvas 画布
     */
    public final void drawOverlayText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        // Reuses the textBounds and progressText that drawText measured in this frame, so it must
        // run after drawText.
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        float textX = (getMeasuredWidth() - textWidth) / 2;
        float textY = (getMeasuredHeight() + textHeight) / 2;
        float progressFraction = progress / maxProgress;
        float progressWidth = progressFraction * getMeasuredWidth();
        // White text is drawn only once the fill reaches the label's left edge. It is clipped to
        // the fill's end or to 1.1 times the text width, whichever is smaller. For example, textX
        // 150, text width 100 and fill 180 clip it to 150..180.
        if (progressWidth > textX) {
            canvas.save();
            canvas.clipRect(textX, 0, Math.min(progressWidth, textX + (textWidth * 1.1f)), getMeasuredHeight());
            canvas.drawText(progressText, textX, textY, textPaint);
            canvas.restore();
        }
    }

    /**
     * 获取进度文本
     *
     * @return 进度文本
     */
    private String getProgressText() {
        // Completed wins over paused, because markCompleted also sets stopped. The loading label
        // truncates progress, so 99.9 shows 99%.
        if (completed) {
            return completedText;
        } else {
            if (stopped) {
                return pauseText;
            } else {
                return loadingText + " " + (int) progress + "%";
            }
        }
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    public final void drawBackground(Canvas canvas) {
        borderPaint.setColor(currentColor);
        canvas.drawRoundRect(progressRect, radius, radius, borderPaint);
    }

    /**
     * 标记进度已完成
     */
    public void markCompleted() {
        completed = true;
        // setStop(true) interrupts the thread and switches to the stop colour; setProgress then
        // ignores later values.
        setStop(true);
    }

    /**
     * 判断进度是否完成
     *
     * @return true已完成，false未完成
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * dp单位转px
     *
     * @param dip dp值
     * @return int px
     */
    public final int dpToPx(int dip) {
        // Truncates rather than rounds: 5 dp at density 1.5 gives 7 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale);
    }
}
