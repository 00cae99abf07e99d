/*
 * Gives the visible children of a radio group segment backgrounds after XML inflation: left for
 * the first, middle for the inner ones and right for the last, or a standalone background when
 * only one shows. Styling runs once, in onFinishInflate, so children added or hidden later keep
 * their earlier backgrounds.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.melvilin.school.R;

public class SegmentedRadioGroup extends RadioGroup {

    boolean isDefaultBackGroud;

    /**
     * This constructor skips init, so the flag stays false and no backgrounds are applied.
     */
    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The attribute is read without a namespace and defaults to true, so XML use styles the
        // buttons unless it is set to false.
        isDefaultBackGroud = attrs.getAttributeBooleanValue(null, "DefaultBackgourd", true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isDefaultBackGroud) {
            changeButtonsImages();
        }
    }

    private void changeButtonsImages() {
        int count = super.getChildCount();
        if (count > 1) {
            View firstRadioButton = null;
            View lastRadioButton = null;

            // Every visible child after the first gets the middle background and the last one is
            // overwritten below, so three visible buttons end as left, middle, right.
            for (int i = 0; i < count; i++) {
                View child = super.getChildAt(i);
                if (child.getVisibility() != GONE) {
                    if (firstRadioButton == null) {
                        firstRadioButton = child;
                        firstRadioButton.setBackgroundResource(R.drawable.segment_radio_left);
                    } else {
                        lastRadioButton = child;
                        lastRadioButton.setBackgroundResource(R.drawable.segment_radio_middle);
                    }
                }
            }

            // When only one of several children is visible it gets the standalone background; when
            // all are GONE nothing changes.
            if (lastRadioButton == null) {
                if (firstRadioButton != null) {
                    firstRadioButton.setBackgroundResource(R.drawable.segment_button);
                }
            } else {
                lastRadioButton.setBackgroundResource(R.drawable.segment_radio_right);
            }
        } else if (count == 1) {
            // A sole child is styled even when GONE, since this branch does not check visibility.
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
        }
    }

}
