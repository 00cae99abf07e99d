/*
 * LinearLayout whose reported height switches between its children's full height and zero.
 * onMeasure measures the children with unlimited height to learn the content height. It reports
 * the animated height while an animator runs, and otherwise the content height or zero according
 * to mExpanded. setExpanded flips the state and, when animating, drives mAnimatedHeight from the
 * current height to the target, requesting a layout on each frame.
 */
package com.melvilin.school.widget.expandlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that folds all its children away (height 0) when collapsed and shows them all when
 * expanded, optionally animating its height between the two.
 */
public class ExpandableLinearLayout extends LinearLayout {
    private static final int DURATION = 300;

    /**
     * Starts false, so the layout shows nothing until it is expanded.
     */
    private boolean mExpanded;
    /**
     * Refreshed on every measure pass; it is 0 before the first one.
     */
    private int mContentHeight;
    private int mAnimatedHeight;
    private ValueAnimator mAnimator;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        setExpanded(!mExpanded, true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        stopAnimation();
        mExpanded = expanded;
        if (animate) {
            // Starting from getHeight keeps a reversal smooth: collapsing at 120 of 200 px
            // animates 120 to 0.
            mAnimator = ValueAnimator.ofInt(getHeight(), expanded ? mContentHeight : 0);
            mAnimator.setDuration(DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimatedHeight = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // stopAnimation nulls mAnimator before cancelling, so a cancelled animator's
                    // end callback finds a mismatch and leaves a newer animator alone.
                    if (mAnimator == animation) {
                        mAnimator = null;
                        // With mAnimator null, the next measure falls back to the height chosen by
                        // mExpanded.
                        requestLayout();
                    }
                }
            });
            // Seeding the value keeps the layout pass before the first frame from using a height
            // left by an earlier animation.
            mAnimatedHeight = getHeight();
            mAnimator.start();
        }
        requestLayout();
    }

    /**
     * For a recycled row that was bound again: drops an animation left from the previous item and
     * measures the new children.
     */
    public void resetInAdapter2() {
        stopAnimation();
        requestLayout();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED height lets the children take their full size, whatever the parent
        // allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContentHeight = getMeasuredHeight();
        int height = mAnimator != null ? mAnimatedHeight : (mExpanded ? mContentHeight : 0);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
