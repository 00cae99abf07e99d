package com.melvilin.school.widget.seekbar;

/**
 * Callback of {@link RangeSeekBar}: value changes (from a drag or from code) and the start and end of
 * a drag of one thumb.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
