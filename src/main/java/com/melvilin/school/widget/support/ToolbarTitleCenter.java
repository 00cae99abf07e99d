/*
 * Moves the toolbar's title to the horizontal middle of the bar. The support Toolbar first lays
 * out its children as usual, then this override finds the TextView whose text equals the title and
 * shifts it sideways.
 */
package com.melvilin.school.widget.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A support Toolbar that shows its title in the middle of the bar rather than after the navigation
 * icon.
 */
public class ToolbarTitleCenter extends android.support.v7.widget.Toolbar {

    public ToolbarTitleCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        CharSequence title = getTitle();
        // With no title there is nothing to match, so every child keeps the parent's placement.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(title, ((TextView) child).getText())) {
                // The shift is the centred left edge minus the current left edge: on a 400 px bar,
                // a 100 px title at left 72 moves by (400 - 100) / 2 - 72 = 78 px, ending at left
                // 150.
                child.offsetLeftAndRight((getWidth() - child.getWidth()) / 2 - child.getLeft());
                return;
            }
        }
    }
}
