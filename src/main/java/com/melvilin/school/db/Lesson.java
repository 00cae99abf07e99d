/*
 * Holds one lesson's schedule, target zones, summary statistics and the heart-rate samples taken
 * during it, and turns that data into display strings and chart lines. create starts a lesson for
 * the signed-in account. While the lesson runs, takeSample appends each sample to json_data and
 * updates the running peak and total. When setShowLine has turned the live chart on, takeSample
 * also extends the point list that getLine hands to the chart. Chart x positions and the real
 * length are the sample count times the session's sampling interval, so they assume samples arrive
 * at that fixed interval.
 */
package com.melvilin.school.db;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;
import com.melvilin.school.http.model.Data;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.TempUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

import org.joda.time.DateTime;

public class Lesson extends Data {
    /**
     * Values kept in status; setStatus returns this, so a status change can be chained onto other
     * calls.
     */
    public static final int STATUS_UNSTART = 0;
    public static final int STATUS_LESSON_OVER = 1; //已完成
    public static final int STATUS_LESSON_DELETE = 2;   //已删除
    public static final int STATUS_LESSON_EXCEPTION = 3; //未知状态


    /**
     * Percent bounds of the heart-rate zones: zone n spans (n-1)*10+50 to n*10+50 percent, so zone
     * 3 covers 70 to 80, matching getStartRange4Percent and getEndRange4Percent.
     */
    public static final int TARGET_RANGE0 = 50;
    public static final int TARGET_RANGE1 = 60;
    public static final int TARGET_RANGE2 = 70;
    public static final int TARGET_RANGE3 = 80;
    public static final int TARGET_RANGE4 = 90;
    public static final int TARGET_RANGE5 = 100;

    private String coach_id;
    private String course_id;

    private int upload;
    private String dept_name;
    private String dept_remark;
    private String lesson_name;
    private int lesson_member_count;
    private String lesson_id;
    private Date start_time;
    private Date end_time;
    /**
     * Comma-separated zone numbers such as "2,3,4,5"; the range getters read only the first and
     * last entries, and fill in a default when it is empty.
     */
    private String target_range;
    /**
     * Target duration in seconds: getTargetLength4Str formats it with getSecondsFormat and
     * getTargetLength4Minute divides it by 60.
     */
    private int target_length;
    private int status;
    private int real_attend;
    private List<Lesson4Member> lesson_member_list;

    private float avg_reach_length;          //平均到位时长
    /**
     * takeSample overwrites this with the latest heart value rather than a mean, while
     * avg_heart_rate_total keeps the running sum of every sampled value.
     */
    private int avg_heart_rate;
    private long avg_heart_rate_total;
    private float highest_avg_hr;
    private float avg_avg_hr;

    /**
     * Counters grown through appenTime0 to appenTime6; time1 to time5 are also divided by
     * real_attend in the getAvgTime methods.
     */
    private int time0;
    private int time1;
    private int time2;
    private int time3;
    private int time4;
    private int time5;
    private int time6;

    private float avg_heart_ratio;         //平均心率强度百分比

    /**
     * Heart samples in arrival order. Its size times the sampling interval gives both the chart x
     * positions and getLessonRealLength.
     */
    private List<SportData> json_data = new ArrayList<>();

    private int real_reach;
    private float real_reach_rate;
    private int highest_heart_rate;
    private float calorie;
    private String color;
    private String course_name;
    private int course_type;
    private String org_id;

    private List<Stage> stage_data = new ArrayList<>();

    private String lesson_remark;
    private String lesson_address;
    private Date real_start_time;//真实的开始时间
    private Date real_end_time;  //真实的结束时间

    /**
     * Fixed black line colour used by getLine and getReportLine, independent of the lesson's own
     * color string.
     */
    @Until(0)
    private int mColor = ResourceUtils.getColor(R.color.black_000);

    /**
     * Set to true only by create in the shown code, and changed afterwards only through setNew.
     */
    private boolean isNew;

    /**
     * Stamps coach and org ids from the account SessionManager returns, and builds the id from a
     * generated UUID with every dash removed.
     */
    public static Lesson create() {
        User user = SessionManager.getInstance().getReadAccount();
        Lesson lesson = new Lesson();
        lesson.setLesson_id(DeviceUtils.generateUuid().replace("-", ""));
        lesson.setCoach_id(user.getCoach_id());
        lesson.setOrg_id(user.getOrg_id());
        lesson.setNew(true);
        return lesson;
    }

    /**
     * Records one heart sample; pass is stored with it in a new SportData. Besides appending the
     * sample, this method feeds the live chart, the peak and the running total.
     */
    public void takeSample(long pass, int heart) {
        avg_heart_rate = heart;
        // Seconds between samples; each stored sample sits this far right of the one before it on
        // the chart.
        long offset = SessionManager.getInstance().getTakeSampleInterval();
        List<PointValue> lineValues = mLineValues;
        // An empty point list means the chart was just switched on, so the points for earlier
        // samples are first rebuilt. With offset 5 and three stored samples, points go at x 0, 5
        // and 10, and the new heart value at x 15.
        if (isShowLine && lineValues != null && lineValues.size() == 0) {
            int x = 0;
            for (SportData data : json_data) {
                lineValues.add(new PointValue(x, data.getHr()));
                x += offset;
            }
            lineValues.add(new PointValue(x, heart));
        } else if (isShowLine && lineValues != null) {
            // The list already holds every earlier sample, so the new point goes at index times
            // offset; with 4 stored samples and offset 5 that is x 20.
            lineValues.add(new PointValue(json_data.size() * offset, heart));
        }

        // Keeps the highest value seen; it starts at 0, so the first positive sample always
        // becomes the peak.
        highest_heart_rate = heart > highest_heart_rate ? heart : highest_heart_rate;
        avg_heart_rate_total += heart;

        // Appended last so that json_data.size() above still equals the new sample's index.
        json_data.add(new SportData(heart, pass));
    }

    /**
     * Parses the stored color string; when parsing throws for any reason, Color.GRAY is returned
     * instead. getLessonColor repeats the same logic.
     */
    public int getColor4Lesson() {
        try {
            int colorInt = Color.parseColor(color);
            return colorInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.GRAY;
    }

    /**
     * volatile makes a change made by setShowLine on one thread visible to another thread running
     * takeSample or getLine.
     */
    @Until(0)
    private volatile boolean isShowLine;

    public boolean isShowLine() {
        return isShowLine;
    }

    /**
     * Turning the chart off drops the point list and the Line. Turning it on creates an empty
     * list, and takeSample then rebuilds the earlier points on the next sample.
     */
    public void setShowLine(boolean showLine) {
        this.isShowLine = showLine;
        if (!isShowLine) {
            mLineValues = null;
            mLine = null;
        } else if (mLineValues == null) {
            mLineValues = new ArrayList<>();
        }
    }

    @Until(0)
    private Line mLine;
    @Until(0)
    private List<PointValue> mLineValues;

    /**
     * Builds the Line once and reuses it. Because it binds the live mLineValues list, later
     * takeSample calls show up without building a new Line.
     */
    public Line getLine() {
        if (mLine == null) {
            mLine = new Line()
                    .setHasPoints(false)
                    .setColor(mColor)
                    .setCubic(true)
                    .setStrokeWidth(DensityUtils.dip2pxWithAdpater(2));
        }
        // Rebound on every call because setShowLine may have replaced or cleared the list; while
        // the chart is off this binds null.
        mLine.setValues(mLineValues);

        return mLine;
    }

    /**
     * Builds a fresh Line from all stored samples on each call and never touches the live chart
     * state, so it works whether or not isShowLine is set.
     */
    public Line getReportLine(){
        long offset = SessionManager.getInstance().getTakeSampleInterval();
        List<PointValue> list = new ArrayList<>();
        if(json_data != null && json_data.size()>0){
            int x = 0;
            for (SportData data : json_data) {
                list.add(new PointValue(x, data.getHr()));
                // x is an int, so this compound assignment narrows the long offset back to int.
                x += offset;
            }
        }
        Line line = new Line()
                .setHasPoints(false)
                .setColor(mColor)
                .setCubic(true)
                .setStrokeWidth(DensityUtils.dip2pxWithAdpater(2));
        line.setValues(list);
        return line;
    }

    //带上午下午
    public String getStartTime() {
        return JodaFormatUtils.formatDate(start_time, "aaa HH:mm");
    }

    //带上午下午
    public String getEndTime() {
        return JodaFormatUtils.formatDate(end_time, "aaa HH:mm");
    }

    public String getStartTime2() {
        // The start string carries the date and the end string only the time of day.
        return JodaFormatUtils.formatDate(start_time, "yyyy.MM.dd HH:mm");
    }

    public String getEndTime2() {
        return JodaFormatUtils.formatDate(end_time, "HH:mm");
    }

    public DateTime getStartTime3() {
        // Joda treats a null Date as the current instant, so an unset start_time yields now.
        return new DateTime(start_time);

    }

    public DateTime getEndTime3() {
        return new DateTime(end_time);
    }

    public int getLessonLength() {
        // Whole minutes between start and end converted to seconds, e.g. a difference of 45
        // minutes gives 2700.
        int length = TempUtils.getMinuteBetween(new DateTime(start_time), new DateTime(end_time)) * 60;
        return length;
    }

    public int getTargetLength() {
        return target_length;
    }

    public String getTargetLength4Str() {
        return TempUtils.getSecondsFormat(target_length);
    }

    public int getTargetLength4Minute() {
        return target_length / 60;
    }

    public String getTargetRange4Str() {
        // An empty range is replaced with "2,3,4,5" and written back into target_range, so later
        // reads see that stored value.
        if (TextUtils.isEmpty(target_range)) {
            setTarget_range("2,3,4,5");
        }
        return target_range;
    }

    public int getStartRange4Percent() {
        // The first zone gives the lower percent: "2,3,4,5" starts at zone 2, so (2-1)*10+50 = 60.
        int range = (getStartRange4Int() - 1) * 10;
        range += 50;
        return range;
    }

    public int getEndRange4Percent() {
        // The last zone gives the upper percent: zone 5 gives 5*10+50 = 100.
        int range = getEndRange4Int() * 10;
        range += 50;
        return range;
    }

    public int getStartRange4Int() {
        // Here an empty range defaults to "1,2,3,4,5" and is stored. Integer.valueOf throws
        // NumberFormatException if an entry is not a plain integer.
        if (TextUtils.isEmpty(target_range)) {
            setTarget_range("1,2,3,4,5");
        }

        String[] result = target_range.split(",");
        return Integer.valueOf(result[0]);
    }

    public int getEndRange4Int() {
        if (TextUtils.isEmpty(target_range)) {
            setTarget_range("1,2,3,4,5");
        }

        String[] result = target_range.split(",");
        // The last entry is taken as the upper zone, so the list is expected in ascending order.
        return Integer.valueOf(result[result.length - 1]);
    }

    public String getAvgReachLength() {
        // The fractional part of the seconds is dropped before formatting.
        return TempUtils.getSecondsFormat((int) avg_reach_length);
    }

    /**
     * Adds to the counter rather than replacing it; each appenTime method works the same way on
     * its own field.
     */
    public void appenTime0(int times) {
        time0 += times;
    }

    public void appenTime1(int times) {
        time1 += times;
    }

    public void appenTime2(int times) {
        time2 += times;
    }

    public void appenTime3(int times) {
        time3 += times;
    }

    public void appenTime4(int times) {
        time4 += times;
    }

    public void appenTime5(int times) {
        time5 += times;
    }

    public void appenTime6(int times) {
        time6 += times;
    }

    public float getHeartValueRatioFloat() {
        // Converts the stored percent to a fraction, e.g. 75 becomes 0.75.
        return avg_heart_ratio * 0.01f;
    }

    public void restoreStage() {
        List<Stage> stageList = stage_data;
        // A null or empty stage list leaves nothing to name.
        if (stageList == null || stageList.isEmpty()) {
            return;
        }
        // Each stage gets a name formatted from R.string.t289 with its 1-based position.
        int index = 1;
        for (Stage stage : stageList) {
            stage.setName(ResourceUtils.getString(R.string.t289, index++));
        }
    }

    public List<Lesson4Member> getLesson4MemberList() {
        // Loads the lesson's members from the local database by lesson_id on first use and caches
        // them. A list set through setLesson_member_list is returned as is, without a lookup.
        if (lesson_member_list == null) {
            lesson_member_list = GreenDaoManager.getInstance().findLesson4Member(lesson_id);
        }
        return lesson_member_list;
    }

    public void realStart() {
        // Only the first call records a time, so restarting keeps the original start.
        if (real_start_time == null) {
            real_start_time = DateTime.now().toDate();
        }

    }

    public void realEnd() {
        // Unlike realStart, each call overwrites the end time with the current instant.
        real_end_time = DateTime.now().toDate();
    }
    public int getLessonColor(){
        try {
            int colorInt = Color.parseColor(color);
            return colorInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.GRAY;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
    public DateTime getRealStartTime() {
        // A null real_start_time becomes the current instant, as with getStartTime3.
        return new DateTime(real_start_time);
    }

    public DateTime getRealEndTime() {
        return new DateTime(real_end_time);
    }

    //带上午下午
    public String getRealStartTime2() {
        return JodaFormatUtils.formatDate(real_start_time, "aaa HH:mm");
    }

    public String getRealEndTime2() {
        return JodaFormatUtils.formatDate(real_end_time, "HH:mm");
    }

    public int getLessonRealLength() {
        // Null or no samples means a real length of 0 seconds.
        if(json_data == null || json_data.isEmpty()){
            return 0;
        }

        long offset = SessionManager.getInstance().getTakeSampleInterval();
        // Sample count times interval, e.g. 120 samples at 5 seconds gives 600.
        return (int) (json_data.size() * offset);
    }

    public String getLessonRealLength4Str() {
        return TempUtils.getSecondsFormat(getLessonRealLength());
    }

    public String getCalorieStr() {
        // The calorie value is cut to a whole number before it is put into the string resource.
        return ResourceUtils.getString(R.string.t195, (int) calorie);
    }

    public float getAvgTime1() {
        try {
            // Both operands are int, so the division truncates before widening to float: 7 over 2
            // attendees gives 3.0. When real_attend is 0 the ArithmeticException is caught and 0
            // is returned; the other getAvgTime methods follow the same rule.
            return time1 / real_attend;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getAvgTime2() {
        try {
            return time2 / real_attend;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getAvgTime3() {
        try {
            return time3 / real_attend;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getAvgTime4() {
        try {
            return time4 / real_attend;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getAvgTime5() {
        try {
            return time5 / real_attend;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getHighest_avg_hr() {
        return highest_avg_hr;
    }

    public void setHighest_avg_hr(float highest_avg_hr) {
        this.highest_avg_hr = highest_avg_hr;
    }

    public float getAvg_avg_hr() {
        return avg_avg_hr;
    }

    public void setAvg_avg_hr(float avg_avg_hr) {
        this.avg_avg_hr = avg_avg_hr;
    }

    public String getDept_remark() {
        return dept_remark;
    }

    public void setDept_remark(String dept_remark) {
        this.dept_remark = dept_remark;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public int getLesson_member_count() {
        return lesson_member_count;
    }

    public void setLesson_member_count(int lesson_member_count) {
        this.lesson_member_count = lesson_member_count;
    }

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public String getTarget_range() {
        return target_range;
    }

    public void setTarget_range(String target_range) {
        this.target_range = target_range;
    }

    public int getTarget_length() {
        return target_length;
    }

    public void setTarget_length(int target_length) {
        this.target_length = target_length;
    }

    public int getStatus() {
        return status;
    }

    public Lesson setStatus(int status) {
        // Returns this so callers can chain it onto other calls on the same lesson.
        this.status = status;
        return this;
    }

    public int getReal_attend() {
        return real_attend;
    }

    /**
     * Divisor in every getAvgTime method; 0 makes each of them return 0.
     */
    public void setReal_attend(int real_attend) {
        this.real_attend = real_attend;
    }

    public int getAvg_heart_rate() {
        return avg_heart_rate;
    }

    public void setAvg_heart_rate(int avg_heart_rate) {
        this.avg_heart_rate = avg_heart_rate;
    }

    public long getAvg_heart_rate_total() {
        return avg_heart_rate_total;
    }

    /**
     * Running sum that takeSample adds every heart value to; setting it resets or restores that
     * sum.
     */
    public void setAvg_heart_rate_total(long avg_heart_rate_total) {
        this.avg_heart_rate_total = avg_heart_rate_total;
    }

    public float getAvg_heart_ratio() {
        return avg_heart_ratio;
    }

    /**
     * Stored as a percent; getHeartValueRatioFloat scales it to a fraction.
     */
    public void setAvg_heart_ratio(float avg_heart_ratio) {
        this.avg_heart_ratio = avg_heart_ratio;
    }

    public int getTime0() {
        return time0;
    }

    public void setTime0(int time0) {
        this.time0 = time0;
    }

    public int getTime1() {
        return time1;
    }

    public void setTime1(int time1) {
        this.time1 = time1;
    }

    public int getTime2() {
        return time2;
    }

    public void setTime2(int time2) {
        this.time2 = time2;
    }

    public int getTime3() {
        return time3;
    }

    public void setTime3(int time3) {
        this.time3 = time3;
    }

    public int getTime4() {
        return time4;
    }

    public void setTime4(int time4) {
        this.time4 = time4;
    }

    public int getTime5() {
        return time5;
    }

    public void setTime5(int time5) {
        this.time5 = time5;
    }

    public int getTime6() {
        return time6;
    }

    public void setTime6(int time6) {
        this.time6 = time6;
    }

    public float getAvg_reach_length() {
        return avg_reach_length;
    }

    public void setAvg_reach_length(float avg_reach_length) {
        this.avg_reach_length = avg_reach_length;
    }

    public List<SportData> getJson_data() {
        return json_data;
    }

    /**
     * Replaces the sample list read by takeSample, getReportLine and getLessonRealLength. The live
     * chart points are not rebuilt until the point list is empty again.
     */
    public void setJson_data(List<SportData> json_data) {
        this.json_data = json_data;
    }

    public List<Lesson4Member> getLesson_member_list() {
        return lesson_member_list;
    }

    /**
     * Replaces the cached member list, so getLesson4MemberList skips the database while this is
     * non-null.
     */
    public void setLesson_member_list(List<Lesson4Member> lesson_member_list) {
        this.lesson_member_list = lesson_member_list;
    }

    public int getReal_reach() {
        return real_reach;
    }

    public void setReal_reach(int real_reach) {
        this.real_reach = real_reach;
    }

    public float getReal_reach_rate() {
        return real_reach_rate;
    }

    public void setReal_reach_rate(float real_reach_rate) {
        this.real_reach_rate = real_reach_rate;
    }

    public int getHighest_heart_rate() {
        return highest_heart_rate;
    }

    public void setHighest_heart_rate(int highest_heart_rate) {
        this.highest_heart_rate = highest_heart_rate;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public String getColor() {
        return color;
    }

    /**
     * Parsed by getColor4Lesson and getLessonColor, which fall back to gray when the string cannot
     * be parsed.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public List<Stage> getStage_data() {
        return stage_data;
    }

    /**
     * Stage names are not set here; restoreStage renumbers them from the list order.
     */
    public void setStage_data(List<Stage> stage_data) {
        this.stage_data = stage_data;
    }

    public String getLesson_remark() {
        return lesson_remark;
    }

    public void setLesson_remark(String lesson_remark) {
        this.lesson_remark = lesson_remark;
    }

    public String getLesson_address() {
        return lesson_address;
    }

    public void setLesson_address(String lesson_address) {
        this.lesson_address = lesson_address;
    }

    public Date getReal_start_time() {
        return real_start_time;
    }

    /**
     * Setting a non-null value here makes later realStart calls keep it.
     */
    public void setReal_start_time(Date real_start_time) {
        this.real_start_time = real_start_time;
    }

    public Date getReal_end_time() {
        return real_end_time;
    }

    public void setReal_end_time(Date real_end_time) {
        this.real_end_time = real_end_time;
    }
}
