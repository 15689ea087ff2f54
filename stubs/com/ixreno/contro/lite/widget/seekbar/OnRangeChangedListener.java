package com.ixreno.contro.lite.widget.seekbar;

/**
 * STAND-IN for the renamed RangeSeekBar widget library (not served): its change listener.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
