/*
 * Fills a lesson detail page: course, start date and times, remarks, name, target length, range
 * bounds, address and a whole-lesson bar. It then adds one inflated row per stage and one remark
 * row per member. initData resolves an eight-colour palette, initView takes the lesson from
 * mParent, and refresh swaps in a new lesson. Both paths redraw through showPage, which empties
 * the stage and remark containers before adding rows, so repeated calls replace rows instead of
 * stacking them.
 */
package com.melvilin.school.activity.report;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Stage;
import com.melvilin.school.utils.TempUtils;

import java.util.List;

import org.joda.time.DateTime;

public class LessonInfoFragment extends ReportFragment {

    @BindView(R.id.tv_course)
    AppCompatTextView mTvCourse;
    @BindView(R.id.tv_start_date)
    AppCompatTextView mTvStartDate;
    @BindView(R.id.tv_start_time)
    AppCompatTextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    AppCompatTextView mTvEndTime;
    @BindView(R.id.tv_lesson_remork)
    AppCompatTextView mTvLessonRemork;
    @BindView(R.id.input_lesson_name)
    TextInputEditText mInputLessonName;
    @BindView(R.id.tv_targent_length)
    AppCompatTextView mTvTargentLength;
    @BindView(R.id.tv_range_start)
    AppCompatTextView mTvRangeStart;
    @BindView(R.id.tv_range_end)
    AppCompatTextView mTvRangeEnd;
    @BindView(R.id.tv_address)
    AppCompatTextView mTvAddress;
    @BindView(R.id.tv_stage_name)
    TextView mTvStageName;
    @BindView(R.id.tv_stage_start_time)
    TextView mTvStageStartTime;
    @BindView(R.id.progressbar_stage)
    ProgressBar mProgressbarStage;
    @BindView(R.id.tv_stage_time_length)
    TextView mTvStageTimeLength;
    @BindView(R.id.layout_stage_container)
    LinearLayout mLayoutStageContainer;
    @BindView(R.id.tv_remark_name)
    AppCompatTextView mTvRemarkName;
    @BindView(R.id.tv_remark_value)
    AppCompatTextView mTvRemarkValue;
    @BindView(R.id.layout_remark_container)
    LinearLayout mLayoutRemarkContainer;
    /**
     * Resolved colour values, not resource ids. showPage indexes into it, so it must be filled
     * before the first showPage.
     */
    int[] mColorArray;
    private Lesson mLesson;

    public static LessonInfoFragment getInstance() {
        LessonInfoFragment instance = new LessonInfoFragment();
        return instance;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        mColorArray = new int[]{ResourceUtils.getColor(R.color.lesson1_color), ResourceUtils.getColor(R.color.lesson2_color)
                , ResourceUtils.getColor(R.color.lesson3_color), ResourceUtils.getColor(R.color.lesson4_color)
                , ResourceUtils.getColor(R.color.lesson5_color), ResourceUtils.getColor(R.color.lesson6_color)
                , ResourceUtils.getColor(R.color.lesson7_color), ResourceUtils.getColor(R.color.lesson8_color)};
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mLesson = mParent.getLesson();
        if (null != mLesson) {
            showPage(mLesson);
        }
    }

    /**
     * Reads year and other fields from getStartTime3 and getEndTime3 directly, so the lesson must
     * supply both.
     */
    private void showPage(Lesson lesson) {
        mTvCourse.setText(lesson.getCourse_name());
        DateTime startTime3 = lesson.getStartTime3();
        DateTime endTime3 = lesson.getEndTime3();
        // Joda months run from 1, so the date string gets the calendar month number as it is.
        mTvStartDate.setText(ResourceUtils.getString(R.string.t230, startTime3.getYear(), startTime3.getMonthOfYear(), startTime3.getDayOfMonth()));
        // "aaa" gives the half-day marker and "HH" gives 24-hour clock hours.
        mTvStartTime.setText(JodaFormatUtils.formatDate(startTime3, "aaa HH:mm"));
        mTvEndTime.setText(JodaFormatUtils.formatDate(endTime3, "aaa HH:mm"));
        mTvLessonRemork.setText(lesson.getLesson_remark());
        mInputLessonName.setText(lesson.getLesson_name());
        mTvTargentLength.setText(ResourceUtils.getString(R.string.t171, lesson.getTargetLength4Minute()));
        mTvRangeStart.setText(ResourceUtils.getString(R.string.t168, lesson.getStartRange4Percent()));
        mTvRangeEnd.setText(ResourceUtils.getString(R.string.t168, lesson.getEndRange4Percent()));
        mTvAddress.setText(lesson.getLesson_address());
        mTvStageStartTime.setText(ResourceUtils.getString(R.string.t235, lesson.getRealStartTime2(), lesson.getRealEndTime2()));
        // Reads mLesson rather than the lesson argument. Both callers assign mLesson to the same
        // object before calling, so the two agree.
        int lessonRealLength = mLesson.getLessonRealLength();
        mProgressbarStage.setMax(lessonRealLength);
        // Progress equals max, so this bar is always full. Stage bars use the same max, so they
        // show as shares of it.
        mProgressbarStage.setProgress(lessonRealLength);
        mTvStageTimeLength.setText(TempUtils.getSecondsFormat(lessonRealLength));
        // Cleared so that refresh does not append a second set of stage rows.
        mLayoutStageContainer.removeAllViews();
        List<Stage> stage_data = lesson.getStage_data();
        if (null != stage_data && stage_data.size() > 0) {
            // Position in the list chooses the colour; past eight stages (the length of
            // mColorArray) the colours repeat from the first.
            int sn = 0;
            for (Stage stage : stage_data) {
                addStage(lesson, stage, mColorArray[sn % mColorArray.length]);
                sn++;
            }
        }
        mTvRemarkValue.setText(lesson.getDept_remark());
        // Cleared for the same reason as the stage container.
        mLayoutRemarkContainer.removeAllViews();
        List<Lesson4Member> lesson4MemberList = lesson.getLesson4MemberList();
        // One remark row per member, in list order.
        for(Lesson4Member l:lesson4MemberList){
            addRemark(l);
        }
    }

    /**
     * Inflates a stage row without attaching it and fills in the name and time span. Its bar is
     * scaled to the lesson's real length, with getLength2 as progress. colorRes receives a
     * resolved colour from mColorArray, which is wrapped into a tint list for the bar.
     */
    private void addStage(Lesson lesson, Stage stage, int colorRes) {
        ViewHolder viewHolder = new ViewHolder(getActivity(), mLayoutStageContainer, R.layout.item_stage_report, false, 0);
        viewHolder.setText(R.id.tv_stage_name, stage.getName());
        viewHolder.setText(R.id.tv_stage_start_time, ResourceUtils.getString(R.string.t235, stage.getStartTime(), stage.getEndTime()));
        ProgressBar progressBar = (ProgressBar) viewHolder.getView(R.id.progressbar_stage);
        progressBar.setMax(lesson.getLessonRealLength());
        progressBar.setProgress(stage.getLength2());
        progressBar.setProgressTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(colorRes)));
        viewHolder.setText(R.id.tv_stage_time_length, stage.getLength());

        // The row is attached here, after all fields are set.
        mLayoutStageContainer.addView(viewHolder.getView());
    }

    /**
     * Inflates a remark row with the member's name and remark and appends it to the remark
     * container.
     */
    private void addRemark(Lesson4Member lesson4Member){
        ViewHolder viewHolder = new ViewHolder(getActivity(), mLayoutRemarkContainer, R.layout.item_mark_report, false, 0);
        viewHolder.setText(R.id.tv_remark_name, lesson4Member.getMemberName4Obje());
        viewHolder.setText(R.id.tv_remark_value, lesson4Member.getRemark());
        mLayoutRemarkContainer.addView(viewHolder.getView());
    }
    /**
     * Stores the new lesson, then redraws at once. Unlike initView, there is no null check before
     * showPage.
     */
    @Override
    public void refresh(Lesson lesson) {
        super.refresh(lesson);
        mLesson = lesson;
        showPage(mLesson);
    }

    @Override
    protected int getLayoutId() {
        // The layout supplies every id bound through @BindView above.
        return R.layout.fragment_lesson_info;
    }

}
