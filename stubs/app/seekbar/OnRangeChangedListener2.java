// Stand-in for the range seek bar library (v3 API) the hearing helper vendors, which no registry here serves:
// written from its callers, members they call only.
package app.seekbar;

import com.realsil.android.hearinghelper.widget.RangeSeekBar;

public interface OnRangeChangedListener2 {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
