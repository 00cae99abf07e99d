// Stand-in for Google's FlexboxLayout (library not served): lays children out left to right in
// rows that wrap; a child's flex basis percent sets its width as a share of the row.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rows always wrap when the next child would overflow, whereas the library's FlexboxLayout
 * defaults to flexWrap nowrap; flexGrow, flexShrink, justifyContent and the align attributes have
 * no effect here.
 */
public class FlexboxLayout extends ViewGroup {

    /**
     * The flexbox attributes in attrs are not read here, unlike the library, which takes flexWrap,
     * justifyContent and the like from XML in this constructor.
     */
    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        int lineStart = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int hMargins = lp.leftMargin + lp.rightMargin;
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding + lp.topMargin + lp.bottomMargin, lp.height);
            if (lp.mFlexBasisPercent >= 0 && available != Integer.MAX_VALUE) {
                int width = Math.max(0, Math.min(Math.round(available * lp.mFlexBasisPercent), available - hMargins));
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding + hMargins, lp.width), childHeightSpec);
            }
            int outerWidth = child.getMeasuredWidth() + hMargins;
            if (lineWidth > 0 && lineWidth + outerWidth > available) {
                stretchLine(lineStart, i, lineHeight);
                height += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += outerWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        stretchLine(lineStart, getChildCount(), lineHeight);
        height += lineHeight;
        setMeasuredDimension(resolveSize(maxWidth + horizontalPadding, widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
    }

    /** Children of one row with height match_parent take the row's height. */
    private void stretchLine(int from, int to, int lineHeight) {
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, lineHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int outerWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > 0 && x + outerWidth > available) {
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += outerWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {

        /** Share of the row width this child takes; negative when unset (its own width counts). */
        float mFlexBasisPercent = -1f;

        /**
         * app:layout_flexBasisPercent is not read from attrs, so children inflated from XML keep
         * -1 and use their own width; the library reads that attribute here.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexBasisPercent(float flexBasisPercent) {
            mFlexBasisPercent = flexBasisPercent;
        }
    }
}
