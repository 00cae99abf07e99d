/*
 * Tracks one member's heart-rate session within a lesson as a greenDAO entity: persisted ids,
 * per-zone seconds, reach time, heart extremes, average, calorie and the sample list, plus
 * runtime-only display state marked with Gson's @Until(0.0). Readings arrive through setHeartValue
 * and lastUpdateTime, and a periodic caller then calls takeSample. takeSample reads
 * getHeartValue4TakeSample, interpolates any missed slots and passes each value to calculate,
 * which updates this object, the shared Lesson zone totals and the live chart points. Percentages
 * are taken against a maximum heart rate derived from the member's BMI and age, with Member and
 * Device loaded lazily through a DaoSession. The attention and detail flags share one point list
 * through setShowLine, take colors from LessonActivity.LINE_COLOR_LIST, and device changes
 * re-register the member with SessionManager under getKey.
 */
package com.melvilin.school.db;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.DeviceUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.DecimalUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.R;
import com.melvilin.school.activity.lesson.LessonActivity;
import com.melvilin.school.greendao.DaoSession;
import com.melvilin.school.greendao.DeviceDao;
import com.melvilin.school.greendao.Lesson4MemberDao;
import com.melvilin.school.greendao.MemberDao;
import com.melvilin.school.http.model.Data;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.utils.TempUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

import org.greenrobot.greendao.DaoException;

public class Lesson4Member extends Data {
    /**
     * Read once when the class loads and compared against millisecond durations after multiplying
     * by 1000, so it is in seconds; a later preference change takes effect only in a new process.
     */
    public static final int HEART_TIMEOUT = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_HEART_TIME_OUT);
    /**
     * Exclusive upper bound of the random offset added to mLastHeart when a reading is between 2
     * seconds old and HEART_TIMEOUT.
     */
    public static final int HEART_FLUTUATION = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_HEART_FLUCTUATION);

    public static final int STATUS_UNSTART = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_ABSENT = 2;
    Long id;
    private int order;
    private String lesson_id;
    private String member_id;
    private String member_name;
    private String device_id;
    private String lesson_member_id;
    private int status;
    private String remark;
    /**
     * Resting heart rate, used as the base in getKcal and as the divisor in getAccDensity; both
     * device setters reset it to 0.
     */
    private int quiet_heart_rate;
    /**
     * Cached result of getMaxHeartRate; 0 means it has not been derived yet.
     */
    private float max_heart_rate;
    private float weight;
    /**
     * Time of the last real reading in milliseconds, compared with System.currentTimeMillis to
     * judge staleness.
     */
    private long lastUpdateTime;
    /**
     * Seconds of samples whose ratio fell inside the lesson's target range.
     */
    private float reach_time;
    private float real_reach_rate;
    /**
     * Seconds per heart-ratio zone as assigned in calculate: time0 below 50%, time1 through time5
     * in 10-point bands from 50% up to 100%, time6 above 100%.
     */
    private int time0;
    private int time1;
    private int time2;
    private int time3;
    private int time4;
    private int time5;
    private int time6;
    private int highest_hr;
    private int lowest_hr;
    private int avg_heart_rate;
    private float calorie;
    private int density;
    /**
     * One SportData per sample interval in order; list index times mTakeInterval gives each
     * point's chart x position.
     */
    private List<SportData> json_data = new ArrayList<>();
    @Until(0.0)
    List<StageData> mReportStageDataList;
    @Until(0.0)
    private float BMI;
    @Until(0.0)
    private long mHeartTotal;
    @Until(0.0)
    private int mHighestHeartRatio;
    @Until(0.0)
    private int mHeart;
    @Until(0.0)
    private int mLastHeart;
    @Until(0.0)
    private boolean isExpanded;
    @Until(0.0)
    private volatile boolean isAttentioned;
    @Until(0.0)
    private volatile boolean isDetailShow;
    @Until(0.0)
    private volatile boolean isShowLine;
    @Until(0.0)
    private Line mDetailLine;
    @Until(0.0)
    private Line mAttentionLine;
    @Until(0.0)
    private Line mReportLine;
    /**
     * -1 means no color is borrowed from the shared pool.
     */
    @Until(0.0)
    private int mColor = -1;
    @Until(0.0)
    private ColorStateList mColorStateList;
    /**
     * Live chart points, non-null only while isShowLine is true and shared by the attention and
     * detail lines.
     */
    @Until(0.0)
    private List<PointValue> mLineValues;
    @Until(0.0)
    Member member;
    @Until(0.0)
    Device device;
    @Until(0.0)
    private int mReportColor;
    /**
     * Sample interval in seconds, captured when the object is built.
     */
    @Until(0.0)
    int mTakeInterval = SessionManager.getInstance().getTakeSampleInterval();
    /**
     * Count of consecutive takeSample calls that found no heart value, filled in by interpolation
     * on the next good sample.
     */
    @Until(0.0)
    private int mLosedCount;
    /**
     * Last value computed by getKey, used by the device setters to unregister the member under its
     * old key.
     */
    private String key;
    private transient DaoSession daoSession;
    private transient Lesson4MemberDao myDao;
    /**
     * The id each cached relation was loaded for; getDevice and getMember reload when the current
     * id differs.
     */
    private transient String device__resolvedKey;
    private transient String member__resolvedKey;

    public Lesson4Member() {
    }

    /**
     * Binds the member through setMember4Obj so member_id is copied too, and strips hyphens from
     * the generated id before storing it as lesson_member_id.
     */
    public static Lesson4Member create(String lesson_id, Member member) {
        Lesson4Member member4Lesson = new Lesson4Member();
        member4Lesson.setLesson_id(lesson_id);
        member4Lesson.setMember4Obj(member);
        member4Lesson.setLesson_member_id(DeviceUtils.generateUuid().replace("-", ""));
        return member4Lesson;
    }

    public List<StageData> getReportStageDataList() {
        return mReportStageDataList;
    }

    /**
     * Builds one StageData per stage from the stage and this member, then offers every sample to
     * every StageData in recording order. With no stages or no samples it returns early and leaves
     * any previous report list in place.
     */
    public void takeSample4Stage(List<Stage> list) {
        if (list == null || list.isEmpty() || json_data == null || json_data.isEmpty()) {
            return;
        }
        List<StageData> stageDataList = new ArrayList<>();
        for (Stage stage : list) {
            stageDataList.add(new StageData().copyStage(stage).copyLesson4Member(this));
        }
        for (SportData data : json_data) {
            for (StageData stageData : stageDataList) {
                stageData.takeSample(data);
            }
        }
        mReportStageDataList = stageDataList;
    }

    /**
     * Returns null and counts a lost slot when no heart value is available; otherwise back-fills
     * the lost slots and records the current value, returning calculate's array.
     */
    public float[] takeSample(long time, Lesson lesson) {
        int hr = getHeartValue4TakeSample();
        if (hr < 0) {
            mLosedCount++;
            return null;
        }
        // fill the samples lost while no heart value was available by interpolating from the last sample
        if (mLosedCount > 0) {
            long lastTime;
            int lastHr;
            // With history, interpolation starts at the last stored sample; without it, it starts
            // at heart 0 at a time mLosedCount intervals before now.
            if (json_data.size() > 0) {
                SportData sportData = json_data.get(json_data.size() - 1);
                lastTime = sportData.getMt();
                lastHr = sportData.getHr();
            } else {
                lastTime = System.currentTimeMillis() - mLosedCount * mTakeInterval * 1000;
                lastHr = 0;
            }
            // Example: last hr 100, new hr 130, three lost slots gives a step of 10, so 110, 120
            // and 130 are stored one interval apart, and the current 130 is then stored again at
            // time.
            float spaceHeart = (hr - lastHr) * 1.0f / mLosedCount;
            for (int i = 1; i <= mLosedCount; i++) {
                calculate((int) (lastHr + (spaceHeart * i)), lastTime + i * mTakeInterval * 1000, lesson);
            }
            mLosedCount = 0;
        }
        return calculate(hr, time, lesson);
    }

    /**
     * Records one sample and returns {hr, reach_time, ratio, calorie, highest_hr, avg_heart_rate}.
     * The ratio is truncated to an integer percent of the maximum heart rate.
     */
    private float[] calculate(int hr, long data_time, Lesson lesson) {
        int ratio = getHeartValueRatio(hr);
        // When the line was just switched on, its points are rebuilt from the recorded history.
        // Then the new point is appended.
        List<PointValue> lineValues = mLineValues;
        // The list is empty only right after setShowLine created it, so the history is copied in
        // once per switch-on.
        if (isShowLine && lineValues != null && lineValues.size() == 0) {
            int index = 0;
            for (SportData sportData : json_data) {
                lineValues.add(new PointValue(index, sportData.getHr()));
                index += mTakeInterval;
            }
        }
        if (isShowLine && lineValues != null) {
            // The x value is taken before the new sample is appended, so it lands one interval
            // after the last history point.
            lineValues.add(new PointValue(json_data.size() * mTakeInterval, hr));
        }
        json_data.add(new SportData(hr, data_time));
        // Example: ratio 85 fails the >100 and >=90 tests and passes >=80, so the interval is
        // added to time4 here and on the lesson.
        if (ratio > 100) {
            lesson.appenTime6(mTakeInterval);
            time6 = time6 + mTakeInterval;
        } else if (ratio >= 90) {
            lesson.appenTime5(mTakeInterval);
            time5 = time5 + mTakeInterval;
        } else if (ratio >= 80) {
            lesson.appenTime4(mTakeInterval);
            time4 = time4 + mTakeInterval;
        } else if (ratio >= 70) {
            lesson.appenTime3(mTakeInterval);
            time3 = time3 + mTakeInterval;
        } else if (ratio >= 60) {
            lesson.appenTime2(mTakeInterval);
            time2 = time2 + mTakeInterval;
        } else if (ratio >= 50) {
            lesson.appenTime1(mTakeInterval);
            time1 = time1 + mTakeInterval;
        } else {
            lesson.appenTime0(mTakeInterval);
            time0 = time0 + mTakeInterval;
        }
        // The range is inclusive at both ends. Example: after 300 seconds in range with a target
        // length of 1200, real_reach_rate becomes 0.25.
        if (ratio >= lesson.getStartRange4Percent() && ratio <= lesson.getEndRange4Percent()) {
            reach_time += mTakeInterval;
            real_reach_rate = reach_time / lesson.getTargetLength();
        }
        mHighestHeartRatio = ratio > mHighestHeartRatio ? ratio : mHighestHeartRatio;
        highest_hr = hr > highest_hr ? hr : highest_hr;
        // A lowest_hr of 0 means unset, so the first positive value fills it and zero readings
        // never lower it.
        if (lowest_hr == 0 && hr > 0) {
            lowest_hr = hr;
        } else if (hr > 0) {
            lowest_hr = hr < lowest_hr ? hr : lowest_hr;
        }
        mHeartTotal += hr;
        avg_heart_rate = (int) (mHeartTotal / json_data.size());
        // Uses the highest heart rate seen so far as the maximum; negative results are added as 0.
        float kcal = getKcal(hr, highest_hr, quiet_heart_rate, (int) weight);
        calorie += kcal < 0 ? 0 : kcal;
        density = 0;
        return new float[]{hr, reach_time, ratio, calorie, highest_hr, avg_heart_rate};
    }

    public String getReachTime4Str() {
        return TempUtils.getSecondsFormat((int) reach_time);
    }

    /**
     * Attaches the application DaoSession when none is set, then loads the device once and caches
     * it in the field.
     */
    public Device getDevice4Obj() {
        if (device == null) {
            if (daoSession == null) {
                __setDaoSession(GreenDaoManager.getInstance().getDaoSession());
            }
            device = getDevice();
        }
        return device;
    }

    /**
     * Uses member_id when no device is bound, otherwise the device's factory id. Any exception,
     * such as a null device from the lookup, unbinds the device id and falls back to member_id.
     */
    public String getKey() {
        if (TextUtils.isEmpty(device_id)) {
            key = member_id;
        } else {
            try {
                key = getDevice4Obj().getDevice_factory_id();
            } catch (Exception e) {
                Log.e("lintest", "device_id=%s", device_id);
                setDevice_id(null);
                key = member_id;
            }
        }
        return key;
    }


    /**
     * Unregisters the member under the old key before touching device_id, because key still holds
     * the value it was registered with. Clears the reading and the bound device, re-registers, and
     * returns the detached device to the caller.
     */
    public Device cleanDevice4Obj() {
        if (key != null) {
            SessionManager.getInstance().removeMember(key);
        }
        setQuiet_heart_rate(0);
        setHeartValue(-1);
        device_id = null;
        Device device = this.device;
        this.device = null;
        SessionManager.getInstance().addMember(this);
        return device;
    }

    /**
     * Follows the same unregister, reset and re-register order as cleanDevice4Obj, but binds the
     * given device through setDevice so device_id follows it.
     */
    public void setDevice4Obj(Device device) {
        if (key != null) {
            SessionManager.getInstance().removeMember(key);
        }
        setQuiet_heart_rate(0);
        setHeartValue(-1);
        setDevice(device);
        SessionManager.getInstance().addMember(this);
    }

    public int getHighestHeartRatio() {
        return mHighestHeartRatio;
    }

    /**
     * A negative value marks the reading as missing without losing mLastHeart.
     */
    public void setHeartValue(int hr) {
        if (hr >= 0) {
            mLastHeart = hr;
        }
        mHeart = hr;
    }

    /**
     * Three cases, by the age of the last reading: older than HEART_TIMEOUT gives -1, from 2
     * seconds up to the timeout gives a jittered copy of mLastHeart, and fresher gives mHeart as
     * is.
     */
    public int getHeartValue4TakeSample() {
        long duration = System.currentTimeMillis() - lastUpdateTime;
        if (duration > HEART_TIMEOUT * 1000) {
            setHeartValue(-1);
            Log.w("PolarScanner", "take sample timeout mHeart=%s", mHeart);
            return mHeart;
        }
        if (duration >= 2000) {
            // Example: mLastHeart 120 and fluctuation 5 give an offset of 0 to 4 with a random
            // sign, so 116 to 124; negative results clamp to 0.
            int processValue = mLastHeart + ((int) (Math.random() * HEART_FLUTUATION)) * (new Random().nextBoolean() ? 1 : -1);
            mHeart = processValue < 0 ? 0 : processValue;
            Log.w("PolarScanner", "take sample mHeart=%s,mLastHeart=%s,processValue=%s", mHeart, mLastHeart, processValue);
            return mHeart;
        } else {
            Log.w("PolarScanner", "take sample mHeart=%s", mHeart);
            return mHeart;
        }
    }

    public int getHeartValue() {
        return mHeart < 0 ? 0 : mHeart;
    }

    /**
     * Shows the placeholder string when the reading is stale or missing, and the number otherwise.
     */
    public String getHeart4Preview() {
        long duration = System.currentTimeMillis() - lastUpdateTime;
        if (duration > HEART_TIMEOUT * 1000) {
            return ResourceUtils.getString(R.string.t374);
        }
        return mHeart < 0 ? ResourceUtils.getString(R.string.t374) : String.valueOf(mHeart);
    }

    public String getAccDensity() {
        return DecimalUtils.format(1f * avg_heart_rate / quiet_heart_rate, DecimalUtils.DecimalFormatEnum.FORMAT_3);
    }

    /**
     * One badge per full 5 minutes of reach time, capped at 9. Example: 1650 seconds is 27.5
     * minutes, which gives 5.
     */
    public int getBadgeCount() {
        int count = (int) (reach_time / 60 / 5);
        if (count > 9) {
            count = 9;
        } else if (count < 0) {
            count = 0;
        }
        return count;
    }

    public String getCalorieStr() {
        return ResourceUtils.getString(R.string.t195, (int) calorie);
    }

    public String getCalorieStr2() {
        return String.valueOf((int) calorie);
    }

    /**
     * Loads the member lazily and refreshes the cached weight and member_name on every call. In
     * debug builds a missing member is replaced by a placeholder named "error", and this entity is
     * written to the log file as JSON.
     */
    public Member getMember4Obj() {
        if (member == null) {
            if (daoSession == null) {
                __setDaoSession(GreenDaoManager.getInstance().getDaoSession());
            }
            member = getMember();
        }
        if (ContextHolder.DEBUG && member == null) {
            member = new Member();
            member.setMember_name("error");
            FileUtils.writeLogToFile(JsonUtils.write(this));
        }
        if (member != null) {
            weight = member.getWeight();
            member_name = member.getMember_name();
        }
        return member;
    }

    public Member setMember4Obj(Member member) {
        setMember(member);
        return member;
    }

    /**
     * Falls back to the member only while no name is cached.
     */
    public String getMemberName4Obje() {
        if (member_name == null) {
            Member member = getMember4Obj();
            if (member != null) {
                member_name = member.getMember_name();
            }
        }
        return member_name;
    }

    /**
     * A weight of 0 counts as unknown and triggers a member lookup.
     */
    public float getMemberWight4Obje() {
        if (weight == 0) {
            Member member = getMember4Obj();
            if (member != null) {
                weight = member.getWeight();
            }
        }
        return weight;
    }

    /**
     * Height is divided by 100, so it is taken in centimetres. Example: 70 kg at 175 cm gives 70 /
     * 3.0625, about 22.86. A nonzero result is cached; on an exception BMI stays 0 and the stack
     * trace is printed.
     */
    private float getBMI() {
        if (BMI != 0) {
            return BMI;
        }
        try {
            Member member = getMember4Obj();
            float tall = member.getHeight() / 100f;
            float weight = member.getWeight();
            BMI = weight / (tall * tall);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BMI;
    }

    /**
     * Picks the formula by BMI: 28 or more gives 200 - 0.5*age, above 0 gives 208 - 0.7*age, and 0
     * (unknown) gives 220 - age. Example: age 20 with BMI 22.86 gives 194. A nonzero result is
     * cached.
     */
    private float getMaxHeartRate() {
        if (max_heart_rate != 0) {
            return max_heart_rate;
        }
        BMI = getBMI();
        try {
            Member member = getMember4Obj();
            if (BMI >= 28) {
                max_heart_rate = 200 - (member.getAge() * 0.5f);
            } else if (BMI > 0) {
                max_heart_rate = 208 - (member.getAge() * 0.7f);
            } else {
                max_heart_rate = 220 - member.getAge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max_heart_rate;
    }

    /**
     * Example: heart 150 against a maximum of 194 gives 77.3, truncated to 77.
     */
    public int getHeartValueRatio(int heart) {
        float value;
        try {
            value = getMaxHeartRate();
        } catch (Exception e) {
            return 0;
        }
        return (int) (heart / value * 100);
    }

    /**
     * Uses the current reading, with -1 counted as 0.
     */
    public int getHeartValueRatio() {
        float heart;
        float value;
        try {
            heart = getHeartValue();
            value = getMaxHeartRate();
        } catch (Exception e) {
            return 0;
        }
        return (int) (heart / value * 100);
    }

    /**
     * Returns a fraction rather than a percent, so 150 of 194 gives about 0.773.
     */
    public float getHeartValueRatio4Float() {
        float heart;
        float value;
        try {
            heart = getHeartValue();
            value = getMaxHeartRate();
        } catch (Exception e) {
            return 0.0f;
        }
        return heart / value;
    }

    /**
     * Color.rgb always sets full alpha, so a generated color is never 0 and stays fixed after the
     * first call.
     */
    public int randomColor() {
        if (mReportColor == 0) {
            Random random = new Random();
            mReportColor = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return mReportColor;
    }

    /**
     * Built once from the samples present at the first call and cached, so later samples do not
     * appear in it.
     */
    public Line getReportLine() {
        if (mReportLine == null) {
            long takeSampleInterval = SessionManager.getInstance().getTakeSampleInterval();
            List<PointValue> values = new ArrayList<>();
            if (json_data != null && json_data.size() > 0) {
                int index = 0;
                for (SportData data : json_data) {
                    values.add(new PointValue(index, data.getHr()));
                    index += takeSampleInterval;
                }
            }
            Line line = new Line().setHasPoints(false).setColor(randomColor()).setCubic(true).setStrokeWidth(DensityUtils.dip2pxWithAdpater(2.0f));
            line.setValues(values);
            mReportLine = line;
        }
        return mReportLine;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Turning attention on takes the first color from the shared pool and is refused, with the
     * flag left false, when the pool is empty. Turning it off puts the color back at the end of
     * the pool and drops the line. The point list is kept when the detail view still needs it.
     */
    public void setAttentioned(boolean isAttentioned) {
        if (this.isAttentioned == isAttentioned) {
            return;
        }
        if (isAttentioned && LessonActivity.LINE_COLOR_LIST.isEmpty()) {
            return;
        }
        this.isAttentioned = isAttentioned;
        if (isAttentioned) {
            mColor = LessonActivity.LINE_COLOR_LIST.remove(0);
            mColorStateList = ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(mColor));
        } else {
            if (mColor != -1) {
                LessonActivity.LINE_COLOR_LIST.add(LessonActivity.LINE_COLOR_LIST.size(), mColor);
            }
            mColor = -1;
            mColorStateList = null;
            mAttentionLine = null;
        }
        if (!isAttentioned && isDetailShow) {
            return;
        }
        setShowLine(isAttentioned);
    }

    /**
     * Mirrors setAttentioned: hiding the detail view drops its line but keeps the points while
     * attention is still on.
     */
    public Lesson4Member setDetailShow(boolean isDetailShow) {
        if (this.isDetailShow == isDetailShow) {
            return this;
        }
        this.isDetailShow = isDetailShow;
        if (!isDetailShow) {
            mDetailLine = null;
        }
        if (!isDetailShow && isAttentioned) {
            return this;
        }
        setShowLine(isDetailShow);
        return this;
    }

    /**
     * mLineValues exists only while the line is shown. calculate reads it once and skips the line
     * while it is null.
     */
    private void setShowLine(boolean isShowLine) {
        // A fresh empty list makes the next calculate rebuild the points from json_data.
        if (this.isShowLine == isShowLine) {
            return;
        }
        this.isShowLine = isShowLine;
        if (!isShowLine) {
            mLineValues = null;
        } else if (mLineValues == null) {
            mLineValues = new ArrayList<>();
        }
    }

    public boolean isAttentioned() {
        return isAttentioned;
    }

    public boolean isDetailShow() {
        return isDetailShow;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public int getColor() {
        return mColor;
    }

    public ColorStateList getColorStateList() {
        return mColorStateList;
    }

    /**
     * Rebinds mLineValues on every call, because setShowLine replaces the list when the line is
     * toggled off and on.
     */
    public Line getAttentionLine() {
        if (mAttentionLine == null) {
            mAttentionLine = new Line().setHasPoints(false).setColor(mColor).setCubic(true).setStrokeWidth(DensityUtils.dip2pxWithAdpater(2.0f));
        }
        mAttentionLine.setValues(mLineValues);
        return mAttentionLine.setColor(mColor);
    }

    /**
     * Like getAttentionLine, but in the fixed accent color.
     */
    public Line getDetailLine() {
        if (mDetailLine == null) {
            mDetailLine = new Line().setHasPoints(false).setColor(ResourceUtils.getColor(R.color.colorAccent)).setCubic(true).setStrokeWidth(DensityUtils.dip2pxWithAdpater(2.0f));
        }
        mDetailLine.setValues(mLineValues);
        return mDetailLine;
    }

    /**
     * The heart rate is scaled between quiet and max to get METs from 1 to 10, then converted
     * using weight. Example: hr 150, max 180, quiet 60, weight 70 gives ratio 0.75 and METs 7.75,
     * so 7.75*18/5*70/12000 ≈ 0.163. A max not above quiet returns 0.
     */
    public static float getKcal(int hr, int max, int quiet, float weight) {
        int delta = max - quiet;
        if (delta <= 0) return 0;
        float ratio = (hr - quiet) / (float) delta;
        float mets = ratio * 9 + 1;
        return mets * 18 / 5 * weight / 12000;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLesson_member_id() {
        return lesson_member_id;
    }

    public void setLesson_member_id(String lesson_member_id) {
        this.lesson_member_id = lesson_member_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getQuiet_heart_rate() {
        return quiet_heart_rate;
    }

    public void setQuiet_heart_rate(int quiet_heart_rate) {
        this.quiet_heart_rate = quiet_heart_rate;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public float getReach_time() {
        return reach_time;
    }

    public void setReach_time(float reach_time) {
        this.reach_time = reach_time;
    }

    public float getMax_heart_rate() {
        return max_heart_rate;
    }

    public void setMax_heart_rate(float max_heart_rate) {
        this.max_heart_rate = max_heart_rate;
    }

    public List<SportData> getJson_data() {
        return json_data;
    }

    public void setJson_data(List<SportData> json_data) {
        this.json_data = json_data;
    }

    public int getHighest_hr() {
        return highest_hr;
    }

    public void setHighest_hr(int highest_hr) {
        this.highest_hr = highest_hr;
    }

    public int getAvg_heart_rate() {
        return avg_heart_rate;
    }

    public void setAvg_heart_rate(int avg_heart_rate) {
        this.avg_heart_rate = avg_heart_rate;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public float getReal_reach_rate() {
        return real_reach_rate;
    }

    public void setReal_reach_rate(float real_reach_rate) {
        this.real_reach_rate = real_reach_rate;
    }

    public int getLowest_hr() {
        return lowest_hr;
    }

    public void setLowest_hr(int lowest_hr) {
        this.lowest_hr = lowest_hr;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Device getDevice() {
        // Loads from DeviceDao when nothing has been resolved or device_id is not the same String
        // object as the resolved key. Device and key are assigned together under the lock.
        String __key = this.device_id;
        if (device__resolvedKey == null || device__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceDao targetDao = daoSession.getDeviceDao();
            Device deviceNew = targetDao.load(__key);
            synchronized (this) {
                device = deviceNew;
                device__resolvedKey = __key;
            }
        }
        return device;
    }

    public void setDevice(Device device) {
        synchronized (this) {
            this.device = device;
            // Keeping the resolved key equal to device_id stops the next getDevice from reloading
            // the device just set.
            device_id = device == null ? null : device.getDevice_id();
            device__resolvedKey = device_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Member getMember() {
        String __key = this.member_id;
        if (member__resolvedKey == null || member__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MemberDao targetDao = daoSession.getMemberDao();
            Member memberNew = targetDao.load(__key);
            synchronized (this) {
                member = memberNew;
                member__resolvedKey = __key;
            }
        }
        return member;
    }

    public void setMember(Member member) {
        synchronized (this) {
            this.member = member;
            // Keeping the resolved key equal to member_id stops the next getMember from reloading
            // the member just set.
            member_id = member == null ? null : member.getMember_id();
            member__resolvedKey = member_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * A null session also clears myDao, so delete, refresh and update then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLesson4MemberDao() : null;
    }
}
