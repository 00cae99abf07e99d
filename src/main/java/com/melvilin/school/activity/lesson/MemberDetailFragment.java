/*
 * Shows one member's lesson detail: avatar, name and code, heart-rate figures, calories, zone
 * times against the lesson average, and a heart-rate chart. refresh passes the first member of the
 * list to showPage, but only while the fragment is visible and resumed. showPage reads mLesson,
 * which initView takes from the parent, so initView must run before any refresh that gets that
 * far. Clicks on the picker and close icons are handed back to the parent.
 */
package com.melvilin.school.activity.lesson;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.OnClick;

import com.shehuan.niv.NiceImageView;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.PicassoUtils;
import com.melvilin.school.widget.LineChart;
import com.melvilin.school.widget.RangeTimeView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;

public class MemberDetailFragment extends LessonFragment {
  @BindView(R.id.iv_picker_member)
  ImageView mIvPickerMember;
  @BindView(R.id.iv_avatar)
  NiceImageView mIvAvatar;
  @BindView(R.id.tv_name)
  TextView mTvName;
  @BindView(R.id.iv_close)
  ImageView mIvClose;
  @BindView(R.id.tv_heart_value)
  AppCompatTextView mTvHeartValue;
  @BindView(R.id.tv_avg_heart)
  AppCompatTextView mTvAvgHeart;
  @BindView(R.id.tv_max_heart_radio)
  AppCompatTextView mTvMaxHeartRadio;
  @BindView(R.id.tv_max_heart)
  AppCompatTextView mTvMaxHeart;
  @BindView(R.id.tv_quite_heart)
  AppCompatTextView mTvQuiteHeart;
  @BindView(R.id.tv_kcal)
  AppCompatTextView mTvKcal;
  @BindView(R.id.tv_radio)
  AppCompatTextView mTvRadio;
  @BindView(R.id.circle_progress)
  CircleProgressView mCircleProgress;
  @BindView(R.id.range_time_view)
  RangeTimeView mRangeTimeView;
  @BindView(R.id.line_chart)
  LineChart mLineChart;

  /**
   * Takes no arguments; the member data only arrives later through refresh.
   */
  public static MemberDetailFragment getInstance() {
    MemberDetailFragment fragment = new MemberDetailFragment();
    return fragment;
  }

  /**
   * Shared lesson used by showPage for lesson length, average zone times, the reference line and
   * the sample count; null until initView runs.
   */
  Lesson mLesson;

  @Override
  protected void initView(View view) {
    super.initView(view);

    mLesson = mParent.getLesson();
  }

  /**
   * Fills every widget from one member record; mLesson must already be set.
   */
  private void showPage(Lesson4Member lesson4Member) {

    Member member = lesson4Member.getMember4Obj();

    PicassoUtils.showPic4Member(member.getAvatar(), mIvAvatar, member.getMember_gender());

    // Puts the name and the member code on two separate lines of one text view.
    mTvName.setText(member.getMember_name() + "\n" + member.getMember_code());

    mTvHeartValue.setText(lesson4Member.getHeart4Preview());
    mTvAvgHeart.setText(String.valueOf(lesson4Member.getAvg_heart_rate()));//平均心率

    mTvMaxHeart.setText(String.valueOf(lesson4Member.getHighest_hr()));
    mTvKcal.setText(lesson4Member.getCalorieStr2());
    mTvMaxHeartRadio.setText(String.valueOf(lesson4Member.getHighestHeartRatio()));//最大心率 百分比

    mTvQuiteHeart.setText(String.valueOf(lesson4Member.getQuiet_heart_rate()));//安静心率
    mTvRadio.setText(lesson4Member.getAccDensity());

    // The circle gets the raw reach time as its value and the string form as its label.
    mCircleProgress.setValue(lesson4Member.getReach_time());
    mCircleProgress.setText(lesson4Member.getReachTime4Str());

    //energy ranges duration

    float[] lesson4MemberTimes = new float[]{lesson4Member.getTime5(), lesson4Member.getTime4(), lesson4Member.getTime3()
        , lesson4Member.getTime2(), lesson4Member.getTime1()};
    //lesson4Member percents
    float[] lesson4MemberPercents = new float[]{lesson4MemberTimes[0] / mLesson.getLessonLength(), lesson4MemberTimes[1] / mLesson.getLessonLength(), lesson4MemberTimes[2] / mLesson.getLessonLength(), lesson4MemberTimes[3] / mLesson.getLessonLength(),
        lesson4MemberTimes[4] / mLesson.getLessonLength()};

    //record percents
    float[] lesson4RecordPercents = new float[]{mLesson.getAvgTime5() / mLesson.getLessonLength(), mLesson.getAvgTime4() / mLesson.getLessonLength(), mLesson.getAvgTime3() / mLesson.getLessonLength(),
        mLesson.getAvgTime2() / mLesson.getLessonLength(), mLesson.getAvgTime1() / mLesson.getLessonLength()};

    // Zone arrays run from time5 down to time1. Each member percent is its time divided by the
    // lesson length, so 300 in a 1200 lesson gives 0.25. The block percents divide the lesson's
    // average times by the same length, for comparison.
    mRangeTimeView.setTimeValues(lesson4MemberTimes);
    mRangeTimeView.setTimePercents(lesson4MemberPercents);
    mRangeTimeView.setBlockPrcents(lesson4RecordPercents);

    // The lesson line is always drawn first; the member's detail line is added only when
    // isDetailShow is true.
    List<Line> lines = new ArrayList<>();
    lines.add(mLesson.getLine());
    if (lesson4Member.isDetailShow())
      lines.add(lesson4Member.getDetailLine());
    LineChartData lineChartData = mLineChart.getInitLineChartData().setLines(lines);

    // The x-axis span is the sample count times the sampling interval, so 120 samples at an
    // interval of 5 give 600.
    long lastTime = mLesson.getJson_data().size() * SessionManager.getInstance().getTakeSampleInterval();
    lineChartData.setAxisXBottom(mLineChart.createXaxis((int) lastTime));

    mLineChart.setLineChartData(lineChartData);
    // The viewport ends one unit before lastTime.
    mLineChart.setViewport(lastTime - 1);
  }

  @Override
  public void refresh(List<Lesson4Member> members) {
    super.refresh(members);

    // The base refresh still runs, but the widgets are only filled while the fragment is both
    // visible and resumed.
    if (!isVisible()) return;
    if (!isResumed()) return;

    // An empty list leaves the previous display unchanged; otherwise only the first member is
    // shown.
    if (members.isEmpty()) return;

    Lesson4Member lesson4Member = members.get(0);

    showPage(lesson4Member);
  }

  @OnClick({R.id.iv_picker_member, R.id.iv_close})
  public void onViewClicked(View view) {
    // Both icons defer to the parent, which decides what picking a member or closing means.
    switch (view.getId()) {
      case R.id.iv_picker_member:
        mParent.onViewClicked();
        break;
      case R.id.iv_close:
        mParent.closeMemberDetaiFragment();
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    // Layout inflated by the base class; it must contain every id bound in the binding class.
    return R.layout.fragment_member_detail;
  }

}
