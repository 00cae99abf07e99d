/*
 * Request body for creating a lesson schedule. Callers set clock times, a repeat mode, a repeat
 * date range, a reminder and range bounds through setters. build() turns the times and the
 * reminder into the serialized time_list and notile, while setRangeStart and setRangeEnd keep
 * target_range up to date. build() needs mLessonStartTime, mLessonEndTime and mRepeatStartDay set,
 * and also mRepeatEndDay for any repeat mode other than 0.
 */
package com.melvilin.school.activity.home.course.model;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class LessonAddBody {

    private String org_id;
    private String coach_id;
    private String lesson_id;
    private String course_id;
    private String lesson_name;
    private String lesson_file;
    private String color;
    private String lesson_address;
    private int course_type;
    private int target_length; // 目标时长
    private int status; // 课程状态
    private String target_range;
    private List<String> dept_name_list;
    private String lesson_remark;
    private int badge_time; //勋章颁发时间
    private List<LessonTime> time_list;

    @Until(0.0)//不参与序列化
    private DateTime mLessonStartTime;//课程开始时间
    @Until(0.0)
    private DateTime mLessonEndTime;//课程结束时间

    @Until(0.0)//不参与序列
    private int mNotifyTime;     //课程提醒时间
    @Until(0.0)
    private long mNotifyTimeUnit;//提醒时常单位  毫秒数

    /**
     * Serialized reminder offset, filled only by build() from mNotifyTime and mNotifyTimeUnit.
     */
    private long notile;//将上面将  提醒时间  时常 单位所得时间赋值

    @Until(0.0)//不参与序列化
    private int mRepeat;         //0 不重复   1 每天  2 每周  3 每月  4 每年

    @Until(0.0)
    private DateTime mRepeatStartDay;//课程重复起始日期
    @Until(0.0)
    private DateTime mRepeatEndDay;  //课程重复结束日期

    /**
     * Range bounds where 0 means unset; target_range is recomputed only while both are non-zero,
     * and otherwise keeps its previous value.
     */
    @Until(0.0)
    private int mRangeStart;
    @Until(0.0)
    private int mRangeEnd;


    public void build() {
        // The int operand is widened to long, so the product does not wrap at int range; for
        // example, 15 and 60000 give 900000.
        notile = mNotifyTime * mNotifyTimeUnit;

        // Replaced on every call, so build() discards a list set earlier through setTime_list.
        time_list = new ArrayList<>();
        if (mRepeat == 0) {
            // Keeps the lesson's time of day and moves it onto the repeat start date by replacing
            // year, month and day; with no repeat, this single pair is the whole list.
            DateTime start = mLessonStartTime.withYear(mRepeatStartDay.getYear())
                    .withMonthOfYear(mRepeatStartDay.getMonthOfYear())
                    .withDayOfMonth(mRepeatStartDay.getDayOfMonth());

            DateTime end = mLessonEndTime.withYear(mRepeatStartDay.getYear())
                    .withMonthOfYear(mRepeatStartDay.getMonthOfYear())
                    .withDayOfMonth(mRepeatStartDay.getDayOfMonth());

            time_list.add(new LessonTime(start.toDate(), end.toDate()));
            return;
        }
        // The first occurrence of a repeating lesson is built the same way, and each pass then
        // advances start and end together.
        DateTime start = mLessonStartTime.withYear(mRepeatStartDay.getYear())
                .withMonthOfYear(mRepeatStartDay.getMonthOfYear())
                .withDayOfMonth(mRepeatStartDay.getDayOfMonth());

        DateTime end = mLessonEndTime.withYear(mRepeatStartDay.getYear())
                .withMonthOfYear(mRepeatStartDay.getMonthOfYear())
                .withDayOfMonth(mRepeatStartDay.getDayOfMonth());

        DateTime firstStart = start;
        DateTime firstEnd = end;
        int months = 0;
        // Inclusive test against the exact instant of mRepeatEndDay, time of day included, so an
        // occurrence is added only if its start is not later than that instant.
        while (start.getMillis() <= mRepeatEndDay.getMillis()) {
            time_list.add(new LessonTime(start.toDate(), end.toDate()));
            if (mRepeat == 1) {//每天
                end = end.plusDays(1);
                start = start.plusDays(1);
            } else if (mRepeat == 2) {//每周
                end = end.plusWeeks(1);
                start = start.plusWeeks(1);
            } else if (mRepeat == 3) {//每月
                // Steps from the first occurrence rather than the last because Joda clamps to
                // month end. From 31 January, adding one month at a time would give 28 February
                // and then 28 March, while firstStart.plusMonths(2) gives 31 March.
                months++;
                end = firstEnd.plusMonths(months);
                start = firstStart.plusMonths(months);
            } else if (mRepeat == 4) {//每年
                end = end.plusYears(1);
                start = start.plusYears(1);
            }
        }
    }

    /**
     * Creates the list lazily; the same id can be added more than once.
     */
    public void addDept(String deptId) {
        if (dept_name_list == null) {
            dept_name_list = new ArrayList<>();
        }
        dept_name_list.add(deptId);
    }

    /**
     * List.remove(Object) drops only the first equal entry, and nothing happens if the id is
     * absent or the list was never created.
     */
    public void removeDept(String deptId) {
        if (dept_name_list != null) {
            dept_name_list.remove(deptId);
        }
    }

    public List<String> getDept_name_list() {
        return dept_name_list;
    }

    public int getRangeStart() {
        return mRangeStart;
    }

    public void setRangeStart(int rangeStart) {
        mRangeStart = rangeStart;
        if (mRangeStart != 0 && mRangeEnd != 0) {
            target_range = buildRangeStr();
        }
    }


    public int getRangeEnd() {
        return mRangeEnd;
    }

    public void setRangeEnd(int rangeEnd) {
        mRangeEnd = rangeEnd;
        if (mRangeStart != 0 && mRangeEnd != 0) {
            target_range = buildRangeStr();
        }
    }

    /**
     * Maps each bound by integer division by 10 minus 5, then lists the integers after the mapped
     * start up to the mapped end. Bounds 60 and 90 map to 1 and 4, giving 2,3,4. If the mapped end
     * is not above the mapped start, the result is an empty string.
     */
    private String buildRangeStr() {
        StringBuilder sb = new StringBuilder();
        int start = mRangeStart / 10 - 5;
        int end = mRangeEnd / 10 - 5;
        for (int i = start + 1; i <= end; i++) {
            sb.append(i + ",");
        }

        // 去掉末尾的逗号
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }

    public DateTime getRepeatStartDay() {
        return mRepeatStartDay;
    }

    /**
     * Formats only the date part of the repeat start.
     */
    public String getRepeatStartDay4Str() {
        return JodaFormatUtils.formatDate(mRepeatStartDay, "yyyy-MM-dd");
    }

    public void setRepeatStartDay(DateTime repeatStartDay) {
        mRepeatStartDay = repeatStartDay;
    }

    public DateTime getRepeatEndDay() {
        return mRepeatEndDay;
    }

    public String getRepeatEndDay4Str() {
        return JodaFormatUtils.formatDate(mRepeatEndDay, "yyyy-MM-dd");
    }

    public void setRepeatEndDay(DateTime repeatEndDay) {
        mRepeatEndDay = repeatEndDay;
    }

    public void setLessonStartTime(DateTime lessonStartTime) {
        mLessonStartTime = lessonStartTime;
    }

    public void setLessonEndTime(DateTime lessonEndTime) {
        mLessonEndTime = lessonEndTime;
    }

    public long getNotifyTimeUnit() {
        return mNotifyTimeUnit;
    }

    public DateTime getLessonStartTime() {
        return mLessonStartTime;
    }

    public DateTime getLessonEndTime() {
        return mLessonEndTime;
    }

    public String getStartTime4Str() {
        return JodaFormatUtils.formatDate(mLessonStartTime, "aaa HH:mm");
    }

    public String getEndTime4Str() {
        return JodaFormatUtils.formatDate(mLessonEndTime, "aaa HH:mm");
    }

    public void setNotifyTimeUnit(long notifyTimeUnit) {
        mNotifyTimeUnit = notifyTimeUnit;
    }

    public int getRepeat() {
        return mRepeat;
    }

    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getLesson_file() {
        return lesson_file;
    }

    public void setLesson_file(String lesson_file) {
        this.lesson_file = lesson_file;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLesson_address() {
        return lesson_address;
    }

    public void setLesson_address(String lesson_address) {
        this.lesson_address = lesson_address;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getTarget_length() {
        return target_length;
    }

    public void setTarget_length(int target_length) {
        this.target_length = target_length;
    }

    public String getTarget_range() {
        return target_range;
    }

    public void setTarget_range(String target_range) {
        this.target_range = target_range;
    }

    public int getBadge_time() {
        return badge_time;
    }

    public void setBadge_time(int badge_time) {
        this.badge_time = badge_time;
    }

    public String getLesson_remark() {
        return lesson_remark;
    }

    public void setLesson_remark(String lesson_remark) {
        this.lesson_remark = lesson_remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LessonTime> getTime_list() {
        return time_list;
    }

    public void setTime_list(List<LessonTime> time_list) {
        this.time_list = time_list;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setNotifyTime(int notifyTime) {
        mNotifyTime = notifyTime;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }
}
