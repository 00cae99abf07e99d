/*
 * View with two thumbs marking a sub-range of [mMin, mMax], drawn left to right or, when
 * isVertical returns true, bottom to top. Every value passes through adjust, which clamps it to
 * the range and snaps it to mStep. This holds whether the value comes from setRange, setValue or
 * touch. A touch picks a thumb on down and moves it on each move and on up. changeValue stores the
 * result and informs the listener. When a time pattern is set, a label band is reserved above the
 * track for each thumb's time text.
 */
package com.melvilin.school.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;

import org.joda.time.DateTime;

/**
 * A seek bar with two thumbs that select [left, right] inside [min, max]. A touch moves the nearer
 * thumb, which stays a step from the other one; values snap to the step given to setRange (1
 * unless given, none when 0), as the lesson's zone bar needs whole zones, one at least.
 * With a time format set, each thumb shows "start + value seconds" above it.
 */
public class RangeSeekBar extends View {
    private static final int THUMB_NONE = 0;
    private static final int THUMB_LEFT = 1;
    private static final int THUMB_RIGHT = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackWidth;
    private final float mLabelGap;
    private final int mActiveColor;
    private final int mTrackColor;

    private float mMin = 0;
    private float mMax = 100;
    /**
     * Stays 0 until setRange is called, so before then values do not snap and the thumbs may meet.
     */
    private float mStep;
    private float mLeft = 0;
    private float mRight = 100;
    /**
     * The thumb being dragged; THUMB_NONE outside a drag.
     */
    private int mTouchThumb = THUMB_NONE;
    private OnRangeChangedListener mOnRangeChangedListener;
    private DateTime mTimeStart;
    private String mTimePattern;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTrackWidth = 3 * density;
        mLabelGap = 4 * density;
        // Text size follows the user's font scale (sp), unlike the dp sizes above.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mActiveColor = ContextCompat.getColor(context, R.color.colorAccent);
        mTrackColor = ContextCompat.getColor(context, R.color.gray_9B9B9B);
    }

    /**
     * True for the vertical variant: the track runs from the bottom (min) to the top (max).
     */
    protected boolean isVertical() {
        return false;
    }

    public void setRange(float min, float max) {
        setRange(min, max, 1);
    }

    public void setRange(float min, float max, float step) {
        mMin = min;
        mMax = max;
        mStep = step;
        // Current values are re-clamped and re-snapped to the new range without notifying the
        // listener.
        mLeft = adjust(mLeft);
        mRight = adjust(mRight);
        invalidate();
    }

    public void setValue(float left, float right) {
        // The arguments are ordered so left never exceeds right; the listener gets isFromUser
        // false.
        changeValue(Math.min(left, right), Math.max(left, right), false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mOnRangeChangedListener = listener;
    }

    /**
     * Shows each thumb's value as the time {@code start} plus that many seconds, in {@code pattern}.
     */
    public void setIndicatorTimeStringFormat(DateTime start, String pattern) {
        mTimeStart = start;
        mTimePattern = pattern;
        // labelHeight changes the measured thickness, so a new layout is needed.
        requestLayout();
        invalidate();
    }

    private void changeValue(float left, float right, boolean isFromUser) {
        mLeft = adjust(left);
        mRight = adjust(right);
        invalidate();
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(this, mLeft, mRight, isFromUser);
        }
    }

    private float adjust(float value) {
        float v = Math.max(mMin, Math.min(mMax, value));
        if (mStep > 0) {
            // With min 0 and step 5, 12 gives round(2.4)=2 and so 10, and 13 gives 15. With max
            // 13, that 15 is capped back to 13.
            v = Math.min(mMax, mMin + Math.round((v - mMin) / mStep) * mStep);
        }
        return v;
    }

    private float labelHeight() {
        if (mTimePattern == null) {
            return 0;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The label band is one text line, descent minus ascent, plus the gap above the thumb.
        return fm.descent - fm.ascent + mLabelGap;
    }

    private float trackStart() {
        // The track is inset by the thumb radius so a thumb at either end stays inside the
        // padding.
        return (isVertical() ? getPaddingBottom() : getPaddingLeft()) + mThumbRadius;
    }

    private float trackEnd() {
        return (isVertical() ? getHeight() - getPaddingTop() : getWidth() - getPaddingRight()) - mThumbRadius;
    }

    private float toPosition(float value) {
        // An empty or inverted range puts both thumbs at the start instead of dividing by zero.
        if (mMax <= mMin) {
            return trackStart();
        }
        // With the track from 20 to 220 px and range 0 to 100, value 25 sits at 20 + 0.25 * 200 =
        // 70.
        return trackStart() + (value - mMin) / (mMax - mMin) * (trackEnd() - trackStart());
    }

    private float toValue(MotionEvent event) {
        // In the vertical variant the position is measured from the bottom edge, matching
        // trackStart's use of bottom padding.
        float position = isVertical() ? getHeight() - event.getY() : event.getX();
        float length = trackEnd() - trackStart();
        float ratio = length <= 0 ? 0 : (position - trackStart()) / length;
        // The ratio is clamped to [0, 1], so touches beyond either end give min or max.
        return mMin + Math.max(0, Math.min(1, ratio)) * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thickness is the thumb diameter plus the label band; at density 2 with no label it is 40
        // px.
        int thickness = (int) Math.ceil(2 * mThumbRadius + labelHeight());
        if (isVertical()) {
            // Vertically the thickness sets the width, and the height follows the parent's spec.
            setMeasuredDimension(resolveSize(thickness + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(thickness + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vertical variant draws the horizontal picture turned by -90 degrees: x runs bottom-up.
        float crossStart;
        float crossEnd;
        if (isVertical()) {
            canvas.save();
            canvas.rotate(-90);
            // After this transform a point (x, y) lands on screen at (y, height - x), so x = 0 is
            // the bottom edge and the cross axis runs left to right.
            canvas.translate(-getHeight(), 0);
            crossStart = getPaddingLeft();
            crossEnd = getWidth() - getPaddingRight();
        } else {
            crossStart = getPaddingTop();
            crossEnd = getHeight() - getPaddingBottom();
        }
        float label = labelHeight();
        // The track is centred in the space below the label band: with a cross span 0 to 60 and a
        // 20 px label, cy = 20 + 20 = 40.
        float cy = crossStart + label + (crossEnd - crossStart - label) / 2;
        float left = toPosition(mLeft);
        float right = toPosition(mRight);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mTrackWidth);
        mPaint.setColor(mTrackColor);
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, mPaint);
        mPaint.setColor(mActiveColor);
        // The active colour is drawn over the grey track only between the two thumbs.
        canvas.drawLine(left, cy, right, cy, mPaint);

        drawThumb(canvas, left, cy, mLeft);
        drawThumb(canvas, right, cy, mRight);
        if (isVertical()) {
            canvas.restore();
        }
    }

    private void drawThumb(Canvas canvas, float x, float cy, float value) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        // The white fill hides the track under the thumb. The ring is inset by half the stroke
        // width so it stays within the radius.
        canvas.drawCircle(x, cy, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mActiveColor);
        canvas.drawCircle(x, cy, mThumbRadius - mTrackWidth / 2, mPaint);
        if (mTimePattern != null && mTimeStart != null) {
            mPaint.setStyle(Paint.Style.FILL);
            // The value is cut to whole seconds, so 90.7 shows as start plus 90 s.
            String text = JodaFormatUtils.formatDate(mTimeStart.plusSeconds((int) value), mTimePattern);
            // The baseline is placed so the text's descent ends mLabelGap above the top of the
            // thumb.
            canvas.drawText(text, x, cy - mThumbRadius - mLabelGap - mPaint.getFontMetrics().descent, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken. On a tie the right one wins unless the touch lies
                // left of the left thumb: with both at 50, a touch at 40 takes the left and one at
                // 60 the right.
                mTouchThumb = Math.abs(value - mLeft) < Math.abs(value - mRight) || value < mLeft
                        ? THUMB_LEFT : THUMB_RIGHT;
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStartTrackingTouch(this, mTouchThumb == THUMB_LEFT);
                }
                // The down itself already moves the chosen thumb to the touch point.
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                // With no thumb chosen, moveThumb changes nothing.
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel that ends no drag is not consumed.
                if (mTouchThumb == THUMB_NONE) {
                    return false;
                }
                // A cancel leaves the thumb where the last move put it; only an up applies the
                // final position.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveThumb(value);
                }
                boolean isLeft = mTouchThumb == THUMB_LEFT;
                mTouchThumb = THUMB_NONE;
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStopTrackingTouch(this, isLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float value) {
        float left = mLeft;
        float right = mRight;
        if (mTouchThumb == THUMB_LEFT) {
            // The left thumb stays a step below the right one: with right 60 and step 5, a touch
            // at 80 gives left 55.
            left = Math.min(adjust(value), mRight - mStep);
        } else if (mTouchThumb == THUMB_RIGHT) {
            right = Math.max(adjust(value), mLeft + mStep);
        }
        // The listener is called only when a value really changes, not on every move event.
        if (left != mLeft || right != mRight) {
            changeValue(left, right, true);
        }
    }
}
