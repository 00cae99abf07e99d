/*
 * Fills a fixed grid of TextViews in a FlexboxLayout with one month's day numbers and marks the
 * days that have lessons. init inflates the layout and writes the weekday labels into the first
 * seven children. setMonth then walks the remaining children in order: greyed previous-month days
 * first, then each day of the month tagged with its lessons, then blank cells for the rest. Each
 * day cell's tag is the list of lessons that start on that day, or null.
 */
package com.melvilin.school.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.home.course.model.Course4Hour;
import com.melvilin.school.activity.home.course.model.LessonItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class MonthView4Layout extends LinearLayout {

    TextView mTvMonth;
    FlexboxLayout mFlexboxLayout;
    String[] mWeekLabelArray;

    public MonthView4Layout(Context context) {
        super(context);
        init(context);
    }

    public MonthView4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonthView4Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The first seven flexbox children are assumed to be the weekday labels.
        mWeekLabelArray = ResourceUtils.getStringArray(R.array.week_sample_list);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_month_view, this);
        mTvMonth = view.findViewById(R.id.tv_month);
        mFlexboxLayout = view.findViewById(R.id.flexbox_layout);

        for (int i = 0; i < 7; i++) {
            TextView child = (TextView) mFlexboxLayout.getChildAt(i);
            child.setText(mWeekLabelArray[i]);
        }
    }


    DateTime mStartDay;
    DateTime mEndDay;

    /**
     * Cells are rewritten in place, so calling this again for another month fully resets text,
     * tint and tag for every day cell.
     */
    public void setMonth(Course4Hour data) {
        // Matched lessons are removed from this list as they are assigned, so each lesson lands on
        // only one day.
        List<LessonItem> timeList = data.getTimeList();
        mStartDay = JodaFormatUtils.getMonthStartTime(data.getStartDate());
        mEndDay = JodaFormatUtils.getMonthEndTime(data.getStartDate());
        mTvMonth.setText(ResourceUtils.getString(R.string.t233, mStartDay.getMonthOfYear()));

        int dayTextColorUnavailable = ResourceUtils.getColor(R.color.gray_9B9B9B);
        int dayTextColor = ResourceUtils.getColor(R.color.gray_4A4A4A);
        int dayTextColor_checked = ResourceUtils.getColor(R.color.white_FFF);
        ColorStateList itemBackGroundColor_checked = ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid4ColorId(R.color.lesson4_color));

        //week offset
        int weekOffet = JodaFormatUtils.getWeekOffset(mStartDay);
        int weekDay;
        int day;
        // Day cells start after the seven weekday label children.
        int index = 7;
        // Leading cells show previous-month days with no tint and a null tag; for example an
        // offset of 2 shows the 1st minus 2 days, then minus 1.
        if (weekOffet > 0) {
            weekDay = 0;
            while (weekDay < weekOffet) {
                TextView child = (TextView) mFlexboxLayout.getChildAt(index);
                child.setTextColor(dayTextColorUnavailable);
                child.setBackgroundTintList(null);
                child.setText(String.valueOf(mStartDay.minusDays(weekOffet - weekDay).getDayOfMonth()));
                child.setTag(null);
                weekDay++;
                index++;
            }
        }
        // Walks one day at a time from the month start, with day tracking its day of month until
        // the month's last day.
        DateTime rollDate = new DateTime(mStartDay);
        day = rollDate.getDayOfMonth();
        while (day <= mEndDay.getDayOfMonth()) {
            TextView child = (TextView) mFlexboxLayout.getChildAt(index);
            child.setText(String.valueOf(rollDate.getDayOfMonth()));
            index++;

            List<LessonItem> scheduleList = null;
            if (timeList != null && timeList.size() > 0) {
                Iterator<LessonItem> iterator = timeList.iterator();
                LessonItem next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    // A lesson belongs to this day when its start time is between the day's start
                    // and getDayEndTime, both bounds inclusive.
                    if (next.getStart_time().getTime() >= rollDate.getMillis() && next.getStart_time().getTime() <= JodaFormatUtils.getDayEndTime(rollDate).getMillis()) {
                        if (scheduleList == null)
                            scheduleList = new ArrayList<>();
                        scheduleList.add(next);
                        iterator.remove();
                    }
                }
            }
            // The tag holds the day's lessons or null; only days with lessons get the checked text
            // color and tint.
            child.setTag(scheduleList);
            if (scheduleList != null) {
                child.setTextColor(dayTextColor_checked);
                child.setBackgroundTintList(itemBackGroundColor_checked);
            } else {
                child.setTextColor(dayTextColor);
                child.setBackgroundTintList(null);
            }
            rollDate = rollDate.plusDays(1);
            day++;
        }
        // Any children left after the last day are cleared so values from a longer previous month
        // do not remain.
        if (index < mFlexboxLayout.getChildCount()) {
            while (index < mFlexboxLayout.getChildCount()) {
                TextView child = (TextView) mFlexboxLayout.getChildAt(index);
                child.setText((String) null);
                child.setTag(null);
                child.setBackgroundTintList(null);
                index++;
            }
        }
    }
}
