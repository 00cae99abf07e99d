/*
 * Arranges the lessons of a response into calendar layouts: consecutive hour groups, hourly slots
 * for a day or a week, daily cells for a month, and month slots plus a per-day map for a year.
 * Each group method rebuilds its own output and fills it through Course4Hour window checks. The
 * day, week and month methods remove each placed lesson from lesson_list, so a later grouping call
 * sees only the lessons earlier calls left behind. The derived fields carry Gson @Until(0.0),
 * which drops them when Gson is built with any version of 0.0 or above.
 */
package com.melvilin.school.activity.home.course.model;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.http.model.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class Lesson4CourseList extends Data {


    private List<LessonItem>    lesson_list;
    @Until(0.0)
    private List<CourseItem>    mCourseList;
    /**
     * Starts a new CourseItem whenever a lesson's cleanHour value differs from the previous
     * lesson's, so only adjacent lessons merge. Lessons whose values run X, Y, X give three items,
     * not two. A null or empty lesson_list still leaves an empty, non-null mCourseList.
     */
    public void groupByCourse(){
        mCourseList = new ArrayList<>();
        if (lesson_list==null||lesson_list.isEmpty()){
            return;
        }

        DateTime startTime = null;
        CourseItem courseItem = null;
        for (LessonItem lessonItem:lesson_list) {
            DateTime cleanHour = JodaFormatUtils.cleanHour(new DateTime(lessonItem.getStart_time()));
            if (startTime==null||cleanHour.getMillis()!=startTime.getMillis()){
                courseItem=new CourseItem();
                mCourseList.add(courseItem);
                courseItem.setDate(cleanHour);
                courseItem.addLessonItem(lessonItem);
                startTime = cleanHour;
            }else{
                courseItem.addLessonItem(lessonItem);
            }
        }

    }

    @Until(0.0)
    private List<Course4Hour>   mHourList;

    /**
     *根据指定的日进行排队
     * @param day 年月日
     */
    public void groupByDay(String day) {
        mHourList = new ArrayList<>();

        //一天 24 个小时开始
        DateTime timeDate = JodaFormatUtils.getDayStartTime(JodaFormatUtils.parseDate(day, "yyyy-MM-dd"));
        // One slot per hour from the start hour up to 23, so a start hour of 0 gives 24 slots,
        // each from setStart4Day on the advancing time.
        for (int hour=timeDate.getHourOfDay();hour<24;hour++){
            Course4Hour course4Hour = new Course4Hour().setStart4Day(timeDate);
            mHourList.add(course4Hour);

            timeDate = timeDate.plusHours(1);
        }
        int hourOfDay = DateTime.now().getHourOfDay();
        // Rotates the slots so the current hour comes first. At 09:30, with slots starting at
        // midnight, the slots for hours 0 to 8 are cut from the front and appended after 23.
        if (hourOfDay>0){//将多余的时间放到集合最后面
            List<Course4Hour> list = new ArrayList<>();
            Iterator<Course4Hour> iterator = mHourList.iterator();
            for (int i=0;i<hourOfDay;i++){
                list.add(iterator.next());
                iterator.remove();
            }
            mHourList.addAll(list);
        }

        // The slot list is still built when there are no lessons; only the buckets stay null.
        if (lesson_list==null||lesson_list.isEmpty()){
            return;
        }

        // Each lesson is offered to the slots in list order and removed once one accepts it, so it
        // lands in at most one slot. The break stops the scan once every lesson is placed.
        for (Course4Hour mCourse4Hour:mHourList){
            if (lesson_list.isEmpty()){
                break;
            }
            Iterator<LessonItem> iterator = lesson_list.iterator();
            while (iterator.hasNext()){
                LessonItem lessonItem = iterator.next();
                if (mCourse4Hour.isBetweenDay(lessonItem)){
                    iterator.remove();
                }
            }
        }

        // 一天 24 个小时结束
    }


    /**
     * 根据指定的周进行排队
     *
     * @param day 年月日
     */
    public void groupByWeek(String day) {
        // Same rotated hourly slots, but starting from the week start and using week mode, so each
        // slot holds its hour across seven day buckets.
        mHourList = new ArrayList<>();

        DateTime timeDate = JodaFormatUtils.getWeekStartTime(JodaFormatUtils.parseDate(day, "yyyy-MM-dd"));
        for (int hour=timeDate.getHourOfDay();hour<24;hour++){
            Course4Hour course4Hour = new Course4Hour().setStart4Week(timeDate);
            mHourList.add(course4Hour);

            timeDate = timeDate.plusHours(1);
        }
        int hourOfDay = DateTime.now().getHourOfDay();
        if (hourOfDay>0){//将多余的时间放到集合最后面
            List<Course4Hour> list = new ArrayList<>();
            Iterator<Course4Hour> iterator = mHourList.iterator();
            for (int i=0;i<hourOfDay;i++){
                list.add(iterator.next());
                iterator.remove();
            }
            mHourList.addAll(list);
        }

        for (Course4Hour mCourse4Hour:mHourList){
            if (lesson_list==null||lesson_list.isEmpty()){
                break;
            }
            Iterator<LessonItem> iterator = lesson_list.iterator();
            while (iterator.hasNext()){
                LessonItem lessonItem = iterator.next();
                if (mCourse4Hour.isBetweenWeek(lessonItem)){
                    iterator.remove();
                }
            }
        }
    }


    @Until(0.0)
    private List<Course4Hour>   mDayList;
    /**
     * 根据指定的月份进行日排队
     * @param day 年月日
     */
    public void groupByMonth(String day) {
        mDayList = new ArrayList<>();
        DateTime startTime = JodaFormatUtils.getMonthStartTime(JodaFormatUtils.parseDate(day, "yyyy-MM-dd"));
        DateTime endTime = JodaFormatUtils.getMonthEndTime(JodaFormatUtils.parseDate(day, "yyyy-MM-dd"));

        DateTime timeDate = new DateTime(startTime);
        // Steps by day-of-month number from the first day to the last, adding one whole-day cell
        // per day.
        for (int day2=timeDate.getDayOfMonth();day2<=endTime.getDayOfMonth();day2++){
            Course4Hour course4Hour = new Course4Hour().setStart4Month(timeDate);
            mDayList.add(course4Hour);

            timeDate= timeDate.plusDays(1);
        }

        // Inserted in ascending order: with an offset of 3, index 0 gets the 1st minus 3 days,
        // index 1 minus 2 and index 2 minus 1. These cells take lessons like any other cell.
        int weekOffset = JodaFormatUtils.getWeekOffset(startTime);
        if (weekOffset>0){//在集合前面补上月初之前的日期
            for (int i=0;i<weekOffset;i++){
                mDayList.add(i,new Course4Hour().setStart4Month(startTime.minusDays(weekOffset-i)));
            }
        }

        for (Course4Hour mCourse4Hour:mDayList){
            if (lesson_list==null||lesson_list.isEmpty()){
                break;
            }
            Iterator<LessonItem> iterator = lesson_list.iterator();
            while (iterator.hasNext()){
                LessonItem lessonItem = iterator.next();
                if (mCourse4Hour.isBetweenMonth(lessonItem)){
                    iterator.remove();
                }
            }
        }
    }

    @Until(0.0)
    private List<Course4Hour>   mMonthList;
    /**
     * 根据指定的年  进行 月 排队
     * @param day 年月日
     */
    public void groupByYear(String day) {
        mMonthList = new ArrayList<>();

        DateTime startTime = JodaFormatUtils.getYearStartTime(JodaFormatUtils.parseDate(day, "yyyy-MM-dd"));
        DateTime endTime = JodaFormatUtils.getYearEndTime(JodaFormatUtils.parseDate(day, "yyyy-MM-dd"));

        DateTime timeDate = new DateTime(startTime);
        // One whole-month slot per month; this method never fills these slots, and lessons go to
        // mMonthLessonMap instead.
        for (int month=timeDate.getMonthOfYear();month<=endTime.getMonthOfYear();month++){
            Course4Hour course4Hour = new Course4Hour().setStart4Year(timeDate);
            mMonthList.add(course4Hour);

            timeDate = timeDate.plusMonths(1);
        }
        mMonthLessonMap = new HashMap<>();
        if (lesson_list==null||lesson_list.size()<=0){
            return;
        }

        // Keys each lesson by the epoch milliseconds of getDayStartTime of its start, so lessons
        // on one day share a list in input order. lesson_list itself is left intact.
        for (LessonItem lessonItem : lesson_list) {
            DateTime dateTime = JodaFormatUtils.getDayStartTime(new DateTime(lessonItem.getStart_time()));
            List<LessonItem> list = mMonthLessonMap.get(dateTime.getMillis());
            if (list == null){
                list = new ArrayList<>();
                list.add(lessonItem);
                mMonthLessonMap.put(dateTime.getMillis(),list);
            }else{
                list.add(lessonItem);
            }
        }
    }



    public List<LessonItem> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<LessonItem> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public List<CourseItem> getCourseList() {
        return mCourseList;
    }

    public List<Course4Hour> getHourList() {
        return mHourList;
    }


    public List<Course4Hour> getDayList() {
        return mDayList;
    }

    public List<Course4Hour> getMonthList() {
        return mMonthList;
    }


    /**
     * Null until groupByYear runs; each call replaces it with a new map.
     */
    @Until(0.0)
    HashMap<Long, List<LessonItem>> mMonthLessonMap;

    public HashMap<Long, List<LessonItem>> getMonthLessonMap() {
        return mMonthLessonMap;
    }
}
