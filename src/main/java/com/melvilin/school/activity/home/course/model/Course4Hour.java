/*
 * Holds one time window, from mStartDate to mEndData, and collects the lessons whose start time
 * falls inside it, with both bounds included. A caller first fixes the window with a setStart4
 * method, which returns this for chaining. It then offers lessons one at a time to the matching
 * isBetween method, and true means the lesson was stored here. Day, month and year modes share
 * mTimeList, while week mode spreads lessons over seven per-day lists. Every list stays null until
 * its first lesson arrives.
 */
package com.melvilin.school.activity.home.course.model;

import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Course4Hour {

    /**
     * Window start, which every isBetween method reads, so a setStart4 method has to run before
     * any of them or a NullPointerException follows.
     */
    private DateTime                mStartDate;
    /**
     * Inclusive window end, computed from the already cleaned mStartDate rather than from the raw
     * argument.
     */
    private DateTime                mEndData;

    /**
     * Shared bucket for the day, month and year checks; the week check never writes to it.
     */
    private List<LessonItem>        mTimeList;
    /**
     * Week-mode buckets, one per day offset 0 to 6 from the window date; this one takes lessons in
     * the unshifted window.
     */
    private List<LessonItem>        mWeekFirstList;
    private List<LessonItem>        mWeekSecondList;
    private List<LessonItem>        mWeekThirdList;
    private List<LessonItem>        mWeekFourList;
    private List<LessonItem>        mWeekFiveList;
    private List<LessonItem>        mWeekSixList;
    private List<LessonItem>        mWeekSevenList;

    /**
     * Gives an hour-sized window: the start goes through cleanSecond, and the end comes from
     * getHourEndTime of that start. The body is the same as setStart4Week, so the two modes differ
     * only in how lessons are bucketed.
     */
    public Course4Hour setStart4Day(DateTime start4Hour) {
        mStartDate = JodaFormatUtils.cleanSecond(start4Hour);
        mEndData = JodaFormatUtils.getHourEndTime(mStartDate);
        return this;
    }

    public boolean isBetweenDay(LessonItem lessonItem) {
        // Comparing epoch milliseconds ignores the DateTime zone, and both tests are inclusive, so
        // a lesson starting exactly on a bound is accepted.
        long time = lessonItem.getStart_time().getTime();
        if (time <= mEndData.getMillis() && time >= mStartDate.getMillis()) {
            if (mTimeList == null) {
                mTimeList = new ArrayList<>();
            }
            mTimeList.add(lessonItem);

            return true;
        }
        return false;
    }


    public Course4Hour setStart4Week(DateTime date4Hour) {
        mStartDate = JodaFormatUtils.cleanSecond(date4Hour);
        mEndData = JodaFormatUtils.getHourEndTime(mStartDate);
        return this;
    }

    /**
     * Tests the same window on seven consecutive days by shifting both bounds by 0 to 6 days, and
     * stores the lesson in the list for the first shift that matches. With a 09:00 window, a
     * lesson at 09:15 four days later lands in mWeekFiveList. A lesson is stored at most once, and
     * false means it missed all seven windows.
     */
    public boolean isBetweenWeek(LessonItem lessonItem) {
        long time = lessonItem.getStart_time().getTime();
        if (time <= mEndData.getMillis() && time >= mStartDate.getMillis()) {
            if (mWeekFirstList == null) {
                mWeekFirstList = new ArrayList<>();
            }
            mWeekFirstList.add(lessonItem);

            return true;
        }

        //周二 星期2
        if (time <= mEndData.plusDays(1).getMillis()
                && time >= mStartDate.plusDays(1).getMillis()) {
            if (mWeekSecondList == null) {
                mWeekSecondList = new ArrayList<>();
            }
            mWeekSecondList.add(lessonItem);

            return true;
        }

        //周三 星期3
        if (time <= mEndData.plusDays(2).getMillis()
                && time >= mStartDate.plusDays(2).getMillis()) {
            if (mWeekThirdList == null) {
                mWeekThirdList = new ArrayList<>();
            }
            mWeekThirdList.add(lessonItem);

            return true;
        }

        //周四 星期4
        if (time <= mEndData.plusDays(3).getMillis()
                && time >= mStartDate.plusDays(3).getMillis()) {
            if (mWeekFourList == null) {
                mWeekFourList = new ArrayList<>();
            }
            mWeekFourList.add(lessonItem);

            return true;
        }

        //周五 星期5
        if (time <= mEndData.plusDays(4).getMillis()
                && time >= mStartDate.plusDays(4).getMillis()) {
            if (mWeekFiveList == null) {
                mWeekFiveList = new ArrayList<>();
            }
            mWeekFiveList.add(lessonItem);

            return true;
        }

        //周六 星期6
        if (time <= mEndData.plusDays(5).getMillis()
                && time >= mStartDate.plusDays(5).getMillis()) {
            if (mWeekSixList == null) {
                mWeekSixList = new ArrayList<>();
            }
            mWeekSixList.add(lessonItem);

            return true;
        }

        //周日 星期7
        if (time <= mEndData.plusDays(6).getMillis()
                && time >= mStartDate.plusDays(6).getMillis()) {
            if (mWeekSevenList == null) {
                mWeekSevenList = new ArrayList<>();
            }
            mWeekSevenList.add(lessonItem);
            return true;
        }

        return false;
    }

    /**
     * Month mode widens the window to a whole day, from getDayStartTime to getDayEndTime of that
     * start.
     */
    public Course4Hour setStart4Month(DateTime date4Hour) {
        mStartDate = JodaFormatUtils.getDayStartTime(date4Hour);
        mEndData = JodaFormatUtils.getDayEndTime(mStartDate);
        return this;
    }

    public boolean isBetweenMonth(LessonItem lessonItem) {
        long time = lessonItem.getStart_time().getTime();
        if (time <= mEndData.getMillis() && time >= mStartDate.getMillis()) {
            if (mTimeList == null) {
                mTimeList = new ArrayList<>();
            }
            mTimeList.add(lessonItem);

            return true;
        }
        return false;
    }


    /**
     * Year mode widens the window to a whole month, using getMonthStartTime and getMonthEndTime.
     */
    public Course4Hour setStart4Year(DateTime date4Hour) {
        mStartDate = JodaFormatUtils.getMonthStartTime(date4Hour);
        mEndData = JodaFormatUtils.getMonthEndTime(mStartDate);
        return this;
    }

    public boolean isBetweenYear(LessonItem lessonItem) {
        long time = lessonItem.getStart_time().getTime();
        if (time <= mEndData.getMillis() && time >= mStartDate.getMillis()) {
            if (mTimeList == null) {
                mTimeList = new ArrayList<>();
            }
            mTimeList.add(lessonItem);

            return true;
        }
        return false;
    }

    public DateTime getStartDate() {
        return mStartDate;
    }

    /**
     * Returns the live list, not a copy, and null when nothing matched.
     */
    public List<LessonItem> getTimeList() {
        return mTimeList;
    }

    public List<LessonItem> getWeekFirstList() {
        return mWeekFirstList;
    }

    public List<LessonItem> getWeekSecondList() {
        return mWeekSecondList;
    }

    public List<LessonItem> getWeekThirdList() {
        return mWeekThirdList;
    }

    public List<LessonItem> getWeekFourList() {
        return mWeekFourList;
    }

    public List<LessonItem> getWeekFiveList() {
        return mWeekFiveList;
    }

    public List<LessonItem> getWeekSixList() {
        return mWeekSixList;
    }

    public List<LessonItem> getWeekSevenList() {
        return mWeekSevenList;
    }
}
