/*
 * Accumulates heart-rate statistics for one stage of one member. copyStage fixes the time window,
 * and copyLesson4Member fixes the member's maximum heart rate, resting heart rate and weight. Both
 * must run before takeSample, which reads those fields for every SportData it is given. Each
 * sample inside the window adds the session's sampling interval to the stage length and to one of
 * seven zone totals. It also updates the highest, lowest and average heart rate and the calorie
 * sum, and the getters expose these running totals at any point.
 */
package com.melvilin.school.db;

import com.cyvirel.quick.base_library.utils.java.DecimalUtils;
import com.melvilin.school.manager.SessionManager;

import java.util.Date;

public class StageData {

    //1.阶段对象不能为null，不能为空
    //2.会员身高体重，最大心率数据不能为空,不能为0-0
    //3.接受测量数据，要先判断时间是否在阶段时间内，否则默认不处理改测量点

    //阶段信息
    private String mStageName;
    private Date mStartTime;
    private Date mEndTime;

    //会员信息
    private float mMaxHrRate;
    private int mQuietHr;
    private float mWeight;

    //阶段各心率区间合计时长
    private int mStageLength;
    private int mHrTotal;
    private int mHighestHr;
    private int mAvgHr;
    private int mLowestHr;
    private int mTime0;//0-50%
    private int mTime1;//50%-60%
    private int mTime2;//60%-70%
    private int mTime3;//70%-80%
    private int mTime4;//80%-90%
    private int mTime5;//90%-100%
    private int mTime6;//>100%
    private float mCalorie;

    public StageData() {
    }

    public void takeSample(SportData sportData) {
        //时间必须在阶段期间之内才要，否则返回不做任何修改
        if (sportData.getMt()<mStartTime.getTime()||sportData.getMt()>mEndTime.getTime()) {
            return;
        }

        int hr=sportData.getHr();

        //计算心率占最大心率比例
        int bl = (int) (hr / mMaxHrRate * 100f);
        // The interval, not the sample count, is what accumulates, and the average is scaled back
        // by it: samples 120, 130 and 140 at interval 5 give total 390 and length 15, so 390*5/15
        // = 130. Integer division drops any remainder.
        int interval=SessionManager.getInstance().getTakeSampleInterval();

        //阶段时长增加
        mStageLength+=interval;

        // The zone uses the truncated integer percent of the maximum: hr 153 with max 180 gives
        // 85, counted in mTime4. Exactly 100 lands in mTime5; only values above 100 reach mTime6.
        if (bl > 100) {
            mTime6+=interval;
        } else if (bl >= 90) {
            mTime5+=interval;
        } else if (bl >= 80) {
            mTime4+=interval;
        } else if (bl >= 70) {
            mTime3+=interval;
        } else if (bl >= 60) {
            mTime2+=interval;
        } else if (bl >= 50) {
            mTime1+=interval;
        } else {
            mTime0+=interval;
        }

        //心率合计累加
        mHrTotal+=hr;

        //最高心率处理
        mHighestHr=hr>mHighestHr?hr:mHighestHr;

        //平均心率处理
        mAvgHr=mHrTotal*interval/mStageLength;

        //最低心率处理 (0 until the stage's first sample)
        mLowestHr=mLowestHr==0||hr<mLowestHr?hr:mLowestHr;

        //本次卡路里计算
        float kcal=Lesson4Member.getKcal(hr,mHighestHr,mQuietHr,mWeight);
        // Lesson4Member.getKcal is passed the running highest heart rate, the resting rate and the
        // weight; a negative estimate adds nothing to the sum.
        mCalorie+=kcal<0?0:kcal;

    }

    public StageData copyStage(Stage stage){
        this.mStageName=stage.getName();
        // The new Date copies keep this window fixed even if the Stage's Date objects are changed
        // later.
        this.mStartTime=new Date(stage.getStart_time().getTime());
        this.mEndTime=new Date(stage.getEnd_time().getTime());
        return this;
    }
    public StageData copyLesson4Member(Lesson4Member lesson4Member){
        this.mMaxHrRate=lesson4Member.getMax_heart_rate();
        this.mQuietHr=lesson4Member.getQuiet_heart_rate();
        this.mWeight=lesson4Member.getMemberWight4Obje();
        return this;
    }

    public Date getStartTime() {
        return mStartTime;
    }

    public Date getEndTime() {
        return mEndTime;
    }


    public String getStageName() {
        return mStageName;
    }

    public float getMaxHrRate() {
        return mMaxHrRate;
    }

    public int getQuietHr() {
        return mQuietHr;
    }

    public float getWeight() {
        return mWeight;
    }

    public int getStageLength() {
        return mStageLength;
    }

    public int getHrTotal() {
        return mHrTotal;
    }

    public int getHighestHr() {
        return mHighestHr;
    }

    public int getAvgHr() {
        return mAvgHr;
    }

    public int getLowestHr() {
        return mLowestHr;
    }

    public int getTime0() {
        return mTime0;
    }

    public int getTime1() {
        return mTime1;
    }

    public int getTime2() {
        return mTime2;
    }

    public int getTime3() {
        return mTime3;
    }

    public int getTime4() {
        return mTime4;
    }

    public int getTime5() {
        return mTime5;
    }

    public int getTime6() {
        return mTime6;
    }

    public float getCalorie() {
        return mCalorie;
    }


    public String getCalorieStr2(){
        return DecimalUtils.format(mCalorie, DecimalUtils.DecimalFormatEnum.FORMAT_4);
    }

}
