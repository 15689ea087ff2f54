/*
 * An image button that reports a long press and its end to a single registered listener. Each
 * touch goes to a GestureDetector whose long-press callback sets a flag and notifies the listener.
 * A later lift or cancel while the flag is set clears it and reports the release.
 */
package com.realsil.android.module.hearingtest.activity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class HearingTestButton extends AppCompatImageButton implements View.OnTouchListener {
    public static final String TAG = "jd.doe";

    public GestureDetector gestureDetector;
    /**
     * Set by the long-press callback and cleared on release, so each onRelease pairs with exactly
     * one preceding onLongPress2.
     */
    public boolean longPressed;
    public UserActionListener listener;

    public HearingTestButton(Context context) {
        this(context, null);
    }

    public interface UserActionListener {
        void onLongPress2();

        void onRelease();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns both callbacks off.
     */
    public void setOnUserActionChangeListener(UserActionListener listener) {
        this.listener = listener;
    }

    public HearingTestButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here; the gestureListener field initializer has already run
     * once super returns, so initView builds the detector with a non-null listener.
     */
    public HearingTestButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setClickable(true);
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            longPressed = true;
            if (listener != null) {
                listener.onLongPress2();
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // onRelease fires only for a lift or cancel that follows a long press; short taps report nothing.
        if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) && longPressed) {
            longPressed = false;
            if (listener != null) {
                listener.onRelease();
            }
        }

        // Returning false leaves the event to the button's own touch handling, so clicks and the
        // pressed state still work.
        return false;
    }
}
