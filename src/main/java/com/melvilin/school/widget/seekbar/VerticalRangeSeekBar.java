package com.melvilin.school.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical {@link RangeSeekBar}: min at the bottom, max at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
