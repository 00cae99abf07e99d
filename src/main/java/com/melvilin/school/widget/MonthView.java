/*
 * Draws one calendar month as a custom view: an optional title, an optional row of weekday labels,
 * then a grid of day cells seven columns wide. init turns styled attributes into paints and
 * heights. onMeasure derives the cell width from the available width and the view height from the
 * number of week rows. onDraw paints the title, labels and days from top to bottom, each band
 * shifted down by the heights above it. The ItemClickListener decides which days get a filled
 * circle and receives taps that getDayFromLocation maps back to a day index; bindData switches the
 * month.
 */
package com.melvilin.school.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;

import org.joda.time.DateTime;

public class MonthView extends View {
    /**
     * Small pixel nudge used to fine-tune text baselines and to shrink the checked circle radius.
     */
    private float textOffset = DensityUtils.dip2pxWithAdpater(2);
    private int defaultColor = ResourceUtils.getColor(R.color.gray_4A4A4A);
    private int dp16 = DensityUtils.dip2px(8);//mTitlePadding_V
    private int dp8 = DensityUtils.dip2px(4);//mWeekLabelPadding_V


    private int mWeekStart;
    private CharSequence[] mWeekLabelArray;
    /**
     * First and last moments of the shown month; grid layout, drawing and hit testing all derive
     * from these two values.
     */
    DateTime mStartMonthTime;
    DateTime mEndMonthTime;

    private Paint mLinePaint;
    private Paint mRoundPaint;
    private Paint mTitlePaint;
    private int mDayTextColor = defaultColor;
    private int mDayUnavailableTextColor = ResourceUtils.getColor(R.color.gray_9B9B9B);
    private int mDayCheckedBackgroundColor = ResourceUtils.getColor(R.color.colorAccent);
    private int mDayCheckedTextColor = ResourceUtils.getColor(R.color.white_FFF);
    private Paint mDayTextPaint;
    private Paint mWeekPaint;
    private float mWeekLabelHeight;
    private float mWeekLabelPadding = dp8;
    private float mTitleLabelHeight;
    private float mTitlePadding = dp16;
    private String mTitleFormat;
    private float mDayLabelWidth;
    private float mDayLabelHeight;
    /**
     * Day cell height as set in XML; 0 means cells are made square in onMeasure, while
     * mDayLabelHeight holds the height actually used.
     */
    private float mDayLabelHeightAttr;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors chain down to this one, so init runs exactly once per instance.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Defaults to the current month until bindData is called.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mStartMonthTime = JodaFormatUtils.getMonthStartTime(DateTime.now());
        mEndMonthTime = JodaFormatUtils.getMonthEndTime(mStartMonthTime);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MonthView, defStyleAttr, defStyleRes);
        // Attributes are read by index into R.styleable.MonthView. A title paint is created only
        // when a positive title size is given; otherwise mTitleLabelHeight stays 0, so no space is
        // measured and drawTitle is skipped.
        float titleTextSize = a.getDimension(8, 0);
        if (titleTextSize > 0) {
            CharSequence tempTitelFormat = a.getText(6);
            mTitleFormat = tempTitelFormat == null ? null : tempTitelFormat.toString();

            mTitlePaint = new Paint();
            mTitlePaint.setAntiAlias(true);
            mTitlePaint.setTextSize(titleTextSize);
            mTitlePaint.setColor(a.getColor(7, defaultColor));
            mTitlePaint.setTextAlign(Paint.Align.LEFT);
            mTitlePaint.setStyle(Paint.Style.FILL);
            mTitlePaint.setFakeBoldText(false);

            // Band height is the text height plus padding above and below.
            mTitleLabelHeight = mTitlePaint.getFontMetrics().descent - mTitlePaint.getFontMetrics().ascent + mTitlePadding * 2;
        }

        mWeekStart = a.getInt(12, 1);

        float weekTextSize = a.getDimension(10, 0);
        if (weekTextSize > 0) {
            mWeekPaint = new Paint();
            mWeekPaint.setAntiAlias(true);
            mWeekPaint.setTextSize(weekTextSize);
            mWeekPaint.setColor(a.getColor(9, defaultColor));
            mWeekPaint.setStyle(Paint.Style.FILL);
            mWeekPaint.setTextAlign(Paint.Align.CENTER);
            mWeekPaint.setFakeBoldText(false);

            // A positive height here is what later enables drawWeekLabel, so mWeekLabelArray is
            // only read when it has been checked to hold at least seven entries.
            mWeekLabelHeight = mWeekPaint.getFontMetrics().descent - mWeekPaint.getFontMetrics().ascent + mWeekLabelPadding * 2;

            mWeekLabelArray = a.getTextArray(11);
            if (mWeekLabelArray == null || mWeekLabelArray.length < 7) {
                throw new InitializationException("MonthView must be set attribute app:weekLabels=\"@array/week_sample_list\"");
            }
        }


        // Both copies keep the XML value; onMeasure may overwrite mDayLabelHeight but falls back
        // on mDayLabelHeightAttr.
        mDayLabelHeight = a.getDimensionPixelOffset(2, 0);
        mDayLabelHeightAttr = mDayLabelHeight;
        mDayTextColor = a.getColor(5, defaultColor);
        mDayUnavailableTextColor = a.getColor(5, mDayUnavailableTextColor);
        mDayCheckedBackgroundColor = a.getColor(0, mDayCheckedBackgroundColor);
        mDayCheckedTextColor = a.getColor(1, mDayCheckedTextColor);

        mDayTextPaint = new Paint();
        mDayTextPaint.setAntiAlias(true);
        mDayTextPaint.setTextSize(a.getDimensionPixelOffset(4, 0));
        mDayTextPaint.setColor(mDayTextColor);
        mDayTextPaint.setStyle(Paint.Style.FILL);
        mDayTextPaint.setTextAlign(Paint.Align.CENTER);

        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setColor(mDayCheckedBackgroundColor);
        mRoundPaint.setStyle(Paint.Style.FILL);

        a.recycle();

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(defaultColor);
        mLinePaint.setStrokeWidth(1);
    }

    /**
     * Width is the parent's size for AT_MOST or EXACTLY, else the full window width. Example:
     * width 1080 gives 1080 / 7 = 154 per column (integer division). With 3 leading cells and a
     * 31-day month, (3 + 31) / 7 = 4.86, rounded up to 5 rows, so height = 5 * 154 + week band +
     * title band when cells are square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = DensityUtils.getWindowWH().x;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        }

        mDayLabelWidth = desiredWidth / 7;

        mDayLabelHeight = (mDayLabelHeightAttr == 0) ? mDayLabelWidth : mDayLabelHeightAttr;

        //week offset
        int weekOffet = JodaFormatUtils.getWeekOffset(mWeekStart, mStartMonthTime);
        int monthDays = mEndMonthTime.getDayOfMonth();

        double weekNum = ((float)(weekOffet + monthDays)) / 7;

        weekNum = (double) Math.ceil(weekNum);

        int height = (int) (weekNum * mDayLabelHeight + mWeekLabelHeight + mTitleLabelHeight);

        setMeasuredDimension(desiredWidth, height);
    }


    /**
     * Bands are drawn only when their height is positive, which also means their paints exist.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTitleLabelHeight > 0) {
            drawTitle(canvas);
        }
        if (mWeekLabelHeight > 0) {
            drawWeekLabel(canvas);
        }
        drawDay(canvas);
    }

    private void drawTitle(Canvas canvas) {
        String month;
        // Without a custom format, the platform formats month and year, then the result is
        // lowercased and its first character capitalized.
        if (mTitleFormat == null) {
            month = DateUtils.formatDateRange(getContext(), mStartMonthTime.getMillis(), mStartMonthTime.getMillis(),
                    DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_NO_MONTH_DAY);
            StringBuilder sb = new StringBuilder(month.toLowerCase());
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            month = sb.toString();
        } else {
            month = JodaFormatUtils.formatDate(mStartMonthTime, mTitleFormat);
        }
        // x is inset slightly past the padding; y places the baseline one padding above the bottom
        // of the title band.
        canvas.drawText(month, mTitlePadding * 1.2f, mTitleLabelHeight - mTitlePadding - textOffset * 1.2f, mTitlePaint);
    }

    private void drawWeekLabel(Canvas canvas) {
        canvas.save();
        // Shift the origin below the title so each label can be centered in its column starting at
        // half a cell width.
        canvas.translate(0, mTitleLabelHeight);
        float weekXCenter = mDayLabelWidth / 2;
        float weekYCenter = mWeekLabelHeight - mWeekLabelPadding - textOffset * 1.2f;
        for (int i = 0; i < mWeekLabelArray.length; i++, weekXCenter += mDayLabelWidth) {
            canvas.drawText(mWeekLabelArray[i].toString(), weekXCenter, weekYCenter, mWeekPaint);
        }
        canvas.restore();
    }

    /**
     * Leading cells show the previous month's last days in the unavailable color, then each day of
     * the month is drawn, wrapping to a new row after every seventh cell.
     */
    private void drawDay(Canvas canvas) {
        canvas.save();
        canvas.translate(0, mTitleLabelHeight + mWeekLabelHeight);
        float txtHeight = mDayTextPaint.getFontMetrics().descent - mDayTextPaint.getFontMetrics().ascent;
        // Baseline that vertically centers the text in a cell, less a small nudge.
        float txtBaseLineY = (mDayLabelHeight + txtHeight) / 2 - textOffset * 1.9f;
        float dayXCenter = mDayLabelWidth / 2;
        float dayYCenter = 0;

        int day = 1;
        int weekOffet = JodaFormatUtils.getWeekOffset(mWeekStart, mStartMonthTime);
        if (weekOffet > 0) {
            int weekDay = 0;
            mDayTextPaint.setColor(mDayUnavailableTextColor);
            while (weekDay < weekOffet) {
                // Counts back from the 1st. Example: an offset of 3 draws the 1st minus 3, 2, then
                // 1 days, such as 28, 29, 30 after a 30-day month.
                canvas.drawText(String.valueOf(mStartMonthTime.minusDays(weekOffet - weekDay).getDayOfMonth()), dayXCenter, dayYCenter + txtBaseLineY, mDayTextPaint);
                dayXCenter += mDayLabelWidth;
                weekDay++;
            }
        }
        // Continue in the column right after the leading cells.
        int weekDay = weekOffet > 0 ? weekOffet : 0;
        mDayTextPaint.setColor(mDayTextColor);
        while (day <= mEndMonthTime.getDayOfMonth()) {
            if (weekDay == 7) {
                weekDay = 0;
                dayXCenter = mDayLabelWidth / 2;
                dayYCenter += mDayLabelHeight;
            }
            // isChecked draws checked days itself, so plain text is drawn only when it returns
            // false.
            if (!isChecked(dayXCenter, dayYCenter, mStartMonthTime.plusDays(day - 1), canvas, txtBaseLineY)) {
                canvas.drawText(String.valueOf(day), dayXCenter, dayYCenter + txtBaseLineY, mDayTextPaint);
            }
            dayXCenter += mDayLabelWidth;
            day++;
            weekDay++;
        }
        canvas.restore();
    }

    /**
     * Asks the listener about each day on every draw; for a checked day it draws the circle
     * centered in the cell and the day number in the checked color. It then restores the day text
     * color for the next cell.
     */
    private boolean isChecked(float centerX, float centerY, DateTime date, Canvas canvas, float txtBaseLineY) {

        if (mItemClickListener != null && mItemClickListener.isChecked(date)) {
            mDayTextPaint.setColor(mDayCheckedTextColor);
            canvas.drawCircle(centerX, centerY + mDayLabelHeight / 2, getRadius(), mRoundPaint);
            canvas.drawText(String.valueOf(date.getDayOfMonth()), centerX, centerY + txtBaseLineY, mDayTextPaint);
            mDayTextPaint.setColor(mDayTextColor);
            return true;
        }
        return false;
    }

    /**
     * Half the shorter cell side, minus a small inset, so the circle fits inside the cell.
     */
    private float getRadius() {
        return (mDayLabelWidth > mDayLabelHeight ? mDayLabelHeight : mDayLabelWidth) / 2 - textOffset * 0.8f;
    }

    /**
     * Returning true on every event keeps this view receiving the gesture through ACTION_UP, where
     * a hit day is reported as a zero-based index plus its date.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int dayIndex = getDayFromLocation(event.getX(), event.getY());
            if (dayIndex > -1 && mItemClickListener != null) {
                mItemClickListener.onItemClick(dayIndex, mStartMonthTime.plusDays(dayIndex));
            }
        }
        return true;
    }

    /**
     * 是否点中日期内
     *
     * @param x
     * @param y
     * @return -1 未点中日期，否则为点中日期距本月第一天的天数
     */
    public int getDayFromLocation(float x, float y) {
        // Coordinates are made relative to the day grid; taps on the title or label bands return
        // -1.
        y = y - mTitleLabelHeight - mWeekLabelHeight;
        if (y < 0) return -1;

        int collumn = (int) (y / mDayLabelHeight);//行坐标

        int row = (int) (x / mDayLabelWidth);//列坐标
        // Converts grid position to a day index. Example: offset 3, grid row 1, column 2 gives 7 +
        // 2 - 3 = 6, which is the 7th. Leading cells and cells after the last day fall outside 0
        // to month length - 1 and return -1.
        int dayNum = collumn * 7 + row - JodaFormatUtils.getWeekOffset(mWeekStart, mStartMonthTime);
        if (dayNum < 0 || dayNum >= mEndMonthTime.getDayOfMonth()) return -1;

        //计算日期条目中心点
        float radius = getRadius();
        // Only taps inside a square of side 2 * radius around the cell center count, matching the
        // drawn circle's bounds.
        float centerX = row * mDayLabelWidth + mDayLabelWidth / 2;
        float centerY = collumn * mDayLabelHeight + mDayLabelHeight / 2;
        //判断点中坐标是否在 点击区域
        if (x > centerX - radius && x < centerX + radius && y > centerY - radius && y < centerY + radius) {
            return dayNum;
        } else return -1;
    }

    /**
     * Row count, and so the height, depends on the month, hence the new layout request.
     */
    public void bindData(DateTime date) {
        mStartMonthTime = JodaFormatUtils.getMonthStartTime(date);
        mEndMonthTime = JodaFormatUtils.getMonthEndTime(date);
        requestLayout();
    }

    public MonthView setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    private ItemClickListener mItemClickListener;

    /**
     * Callbacks that decide which days are drawn as checked and that are told which day was
     * tapped.
     */
    public interface ItemClickListener {
        void onItemClick(int position, DateTime dateTime);

        /**
         * 是否满足条件
         */
        boolean isChecked(DateTime dateTime);
    }
}
