/*
 * Holds one lesson's details as a Gson-mapped model and derives several stored fields from editor
 * inputs. Slider positions passed to setRangeStart and setRangeEnd become the comma-separated
 * target_range. The getters ending in 4Int and 4Percent read that string back as degree numbers
 * and slider positions. The notify time and its unit are multiplied into notile whenever either
 * one is set. Other getters turn seconds into minutes, parse the color string and format the start
 * and end dates, with empty-string defaults for department and remark.
 */
package com.melvilin.school.activity.home.course.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.http.model.Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessonDetail extends Data {

    private String      course_id;
    private int         course_type;
    private String      lesson_id;
    private String      lesson_name;
    private String      lesson_title;
    private int         notile;//提醒时间
    private String      org_id;
    private Date        start_time;
    private Date        end_time;
    private int         status;
    private int         lesson_length;
    private int         target_length;
    private String      target_range;
    private int         badge_time;
    private String      content;
    private String      dept_name;
    private String      lesson_file;
    private String      lesson_remark;
    private String      lesson_address;
    private String      color;
    private String      evaluation_result;
    private int         lesson_num;

    @Until(0)
    private int         mRangeStart;
    @Until(0)
    private int         mRangeEnd;
    @Until(0)
    private int         mNotifyTime;
    @Until(0)
    private long        mNotifyTimeUnit;

    private List<String>     dept_name_list;//学院

    /**
     * Either range setter may come first, because target_range is rebuilt only once both positions
     * are nonzero. While either position is 0, the previous string stays in place.
     */
    public void setRangeStart(int rangeStart){
        mRangeStart = rangeStart;
        if (mRangeStart != 0 && mRangeEnd != 0)
        {
            target_range = buildRangeStr();
        }
    }

    public void setRangeEnd(int rangeEnd){
        mRangeEnd = rangeEnd;
        if (mRangeStart != 0 && mRangeEnd != 0)
        {
            target_range = buildRangeStr();
        }
    }

    /**
     * Maps slider values to degree numbers by value / 10 - 5, with the start exclusive. For
     * example, 50..100 gives degrees 0..5 and the string "1,2,3,4,5". The trailing comma is
     * stripped only when a value was appended.
     */
    private String buildRangeStr(){
        StringBuilder builder = new StringBuilder();
        int rangeStartDegree = (mRangeStart / 10) - 5;
        int rangeEndDegree = (mRangeEnd / 10) - 5;
        for (int i = rangeStartDegree + 1; i <= rangeEndDegree; i++)
        {
            builder.append(i + ",");
        }
        if (builder.length() > 0)
            builder.delete(builder.length() - 1, builder.length());
        return builder.toString();
    }

    /**
     * Both notify setters recompute notile from the pair, so the order of calls doesn't matter;
     * until the unit is set it is 0 and notile stays 0. For example, time 15 with unit 60 gives
     * notile 900, and getNotileMinute then returns 15.
     */
    public void setNotifyTime(int notifyTime){
        mNotifyTime = notifyTime;
        notile = (int) (mNotifyTime * mNotifyTimeUnit);
    }

    public void setNotifyTimeUnit(long notifyTimeUnit){
        mNotifyTimeUnit = notifyTimeUnit;
        notile = (int) (mNotifyTime * mNotifyTimeUnit);
    }

    /**
     * Any exception from parsing the stored color string, such as an unknown format, is logged and
     * the method falls back to Color.GRAY.
     */
    public int getColor()
    {
        try
        {
            return Color.parseColor(color);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Color.GRAY;
        }
    }

    /**
     * Integer division drops leftover seconds: a target_length of 150 gives 2.
     */
    public int getTargentLengthMinute()
    {
        return target_length / 60;
    }

    public int getNotileMinute()
    {
        return notile / 60;
    }

    /**
     * This reverses buildRangeStr. The first degree d maps back to (d - 1) * 10 + 50 because the
     * start is exclusive there, so degree 1 gives 50; the end degree maps to d * 10 + 50, so 5
     * gives 100.
     */
    public int getStartRange4Percent()
    {
        return ((getStartRange4Int() - 1) * 10) + 50;
    }

    public int getEndRange4Percent()
    {
        return (getEndRange4Int() * 10) + 50;
    }

    public int getStartRange4Int()
    {
        // This getter replaces an empty or null range with the default "1,2,3,4,5". Equal slider
        // values such as 70 and 70 build an empty string, so that range reads back as degrees 1 to
        // 5.
        if(TextUtils.isEmpty(target_range))
            setTarget_range("1,2,3,4,5");
        // Integer.valueOf throws NumberFormatException if the first token isn't a number.
        return Integer.valueOf(target_range.split(",")[0]);
    }

    public int getEndRange4Int()
    {
        if(TextUtils.isEmpty(target_range))
            setTarget_range("1,2,3,4,5");
        // The last token is the end degree; for a single value such as "3", start and end both
        // read 3.
        String[] strings = target_range.split(",");
        return Integer.valueOf(strings[strings.length - 1]);
    }

    /**
     * Creates the list on first use; duplicates are kept.
     */
    public void addDept(String dept)
    {
        if(dept_name_list == null)
        {
            dept_name_list = new ArrayList<>();
        }
        dept_name_list.add(dept);
    }

    /**
     * Removes only the first equal entry, and does nothing before any department was added.
     */
    public void removeDept(String dept)
    {
        if(dept_name_list != null)
        {
            dept_name_list.remove(dept);
        }

    }

    public List<String> getDept_name_list()
    {
        return dept_name_list;
    }

    public String getLesson_id()
    {
        return lesson_id;
    }

    public String getLesson_name()
    {
        return lesson_name;
    }

    public String getCourse_id()
    {
        return course_id;
    }

    public String getLesson_title()
    {
        return lesson_title;
    }

    public int getLesson_num()
    {
        return lesson_num;
    }


    public Date getStart_time()
    {
        return start_time;
    }

    public String getStartDate()
    {
        return JodaFormatUtils.formatDate(start_time, "yyyy-MM-dd");
    }

    /**
     * Start and end times share one pattern, with the AM/PM marker before a 24-hour HH:mm time.
     */
    public String getStartTime()
    {
        return JodaFormatUtils.formatDate(start_time, "aaa HH:mm");
    }

    public String getEndTime()
    {
        return JodaFormatUtils.formatDate(end_time, "aaa HH:mm");
    }

    public Date getEnd_time()
    {
        return end_time;
    }

    public int getLesson_length()
    {
        return lesson_length;
    }

    public String getTarget_range()
    {
        return target_range;
    }

    public int getTarget_length()
    {
        return target_length;
    }


    public int getBadge_time()
    {
        return badge_time;
    }

    public String getContent()
    {
        return content;
    }

    /**
     * A null department name comes back as an empty string, as does a null remark below; the other
     * string getters can return null.
     */
    public String getDept_name()
    {
        return dept_name == null ? "" : dept_name;
    }

    public String getLesson_file()
    {
        return lesson_file;
    }

    public int getNotile()
    {
        return notile;
    }

    public String getLesson_remark()
    {
        return lesson_remark == null ? "" : lesson_remark;
    }


    public String getLesson_address()
    {
        return lesson_address;
    }

    public int getCourse_type()
    {
        return course_type;
    }

    public int getStatus()
    {
        return status;
    }

    public String getEvaluation_result()
    {
        return evaluation_result;
    }

    public void setTarget_range(String target_range)
    {
        this.target_range = target_range;
    }

    public void setOrg_id(String org_id)
    {
        this.org_id = org_id;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTarget_length(int target_length)
    {
        this.target_length = target_length;
    }

    public void setLesson_name(String lesson_name)
    {
        this.lesson_name = lesson_name;
    }

    public void setLesson_address(String lesson_address)
    {
        this.lesson_address = lesson_address;
    }

    public void setLesson_remark(String lesson_remark)
    {
        this.lesson_remark = lesson_remark;
    }

    public void setStart_time(Date start_time)
    {
        this.start_time = start_time;
    }

    public void setEnd_time(Date end_time)
    {
        this.end_time = end_time;
    }

    public void setCourse_id(String course_id)
    {
        this.course_id = course_id;
    }

    public void setCourse_type(int course_type)
    {
        this.course_type = course_type;
    }

    public void setColor(String color)
    {
        this.color = color;
    }
}
