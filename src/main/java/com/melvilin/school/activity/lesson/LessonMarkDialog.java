/*
 * Lets the user split the running lesson into up to eight timed stages and edit a lesson remark,
 * inside a dialog hosted by LessonActivity. onAttach keeps the activity. initArguments reads its
 * Lesson and measures the seconds elapsed since the lesson's real start. initView sizes the range
 * seek bar to that span and draws one row per existing stage. The add icon builds a Stage from the
 * range held in the seek bar's tags, each row's remove icon deletes its stage and renumbers the
 * rest, and confirm writes the remark and mStageList back to the Lesson, while cancel, back or an
 * outside touch call restoreStage instead.
 */
package com.melvilin.school.activity.lesson;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.SoftKeyboardUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.ui.adapter.ViewHolder;
import com.melvilin.school.R;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Stage;
import com.melvilin.school.dialog.TipDialog;
import com.melvilin.school.widget.SegmentedRadioGroup;
import com.melvilin.school.widget.seekbar.OnRangeChangedListener;
import com.melvilin.school.widget.seekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class LessonMarkDialog extends TipDialog<LessonMarkDialog> implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static LessonMarkDialog getInstance() {
        return new LessonMarkDialog();
    }

    /**
     * Host activity, set in onAttach and read by initArguments, so onAttach has to run first.
     */
    LessonActivity mParent;
    Lesson mLesson;
    /**
     * Stages currently shown in the container; a stage's index here decides its row color and
     * number, and confirm hands this list to the Lesson.
     */
    List<Stage> mStageList;
    DateTime mLessonStartTime;
    /**
     * Seconds from the lesson's real start to when the arguments were read; it is the seek bar's
     * upper bound and every stage progress bar's maximum, and it does not grow while the dialog
     * stays open.
     */
    int mStartLong;

    @BindView(R.id.seekbar_time)
    RangeSeekBar mSeekbarTime;
    @BindView(R.id.tv_lesson_start_time)
    TextView mTvLessonStartTime;
    @BindView(R.id.layout_stage)
    LinearLayout mLayoutStage;
    @BindView(R.id.scroview_stage)
    ScrollView mScroviewStage;
    @BindView(R.id.layout_stage_container)
    LinearLayout mLayoutStageContainer;
    @BindView(R.id.iv_add_stage)
    ImageView mIvAddStage;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_comfir)
    TextView mTvComfir;
    @BindView(R.id.edit_lesson_mark)
    EditText mEditLessonMark;
    @BindView(R.id.segment_stage)
    RadioButton mSegmentStage;
    @BindView(R.id.segment_mark)
    RadioButton mSegmentMark;
    @BindView(R.id.segment_container)
    SegmentedRadioGroup mSegmentContainer;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    /**
     * Eight stage colors indexed by a stage's position in mStageList; the add button's limit of
     * eight keeps new stages inside it.
     */
    int[] mColorArray;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the dialog can only be attached to a LessonActivity; any other host
        // throws ClassCastException.
        mParent = (LessonActivity) context;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        mLesson = mParent.getLesson();
        mLessonStartTime = mLesson.getRealStartTime();
        // Whole seconds only, e.g. a lesson started at 10:00:00 and arguments read at 10:05:30.8
        // give 330.
        mStartLong = Seconds.secondsBetween(mLessonStartTime, DateTime.now()).getSeconds();


        mStageList = new ArrayList<>();
        mColorArray = new int[] {
                ResourceUtils.getColor(R.color.lesson1_color),
                ResourceUtils.getColor(R.color.lesson2_color),
                ResourceUtils.getColor(R.color.lesson3_color),
                ResourceUtils.getColor(R.color.lesson4_color),
                ResourceUtils.getColor(R.color.lesson5_color),
                ResourceUtils.getColor(R.color.lesson6_color),
                ResourceUtils.getColor(R.color.lesson7_color),
                ResourceUtils.getColor(R.color.lesson8_color),
        };
    }

    @Override
    protected void initView(View view) {
        // Tapping outside or pressing back cancels the dialog, which reaches onCancel and its
        // restoreStage call.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        mTvLessonStartTime.setText(JodaFormatUtils.formatDate(mLessonStartTime, "HH:mm:ss"));
        mSeekbarTime.setIndicatorTimeStringFormat(mLessonStartTime, "HH:mm:ss");
        mSeekbarTime.setRange(0, mStartLong, 1);
        // Both thumbs start at the ends, so a stage added without moving them spans the whole
        // elapsed lesson.
        mSeekbarTime.setValue(0, mStartLong);
        // The selected range (in seconds from lesson start) is kept in the seek bar's tags
        mSeekbarTime.setTag(R.id.target_key_a, 0);
        mSeekbarTime.setTag(R.id.target_key_b, mStartLong);
        // The thumbs report floats; the casts truncate them, e.g. 42.9 becomes 42 seconds, before
        // they reach the tags the add button reads.
        mSeekbarTime.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                mSeekbarTime.setTag(R.id.target_key_a, (int)leftValue);
                mSeekbarTime.setTag(R.id.target_key_b, (int)rightValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // Cleared first so the stage rows built next are the only ones in the container.
        mLayoutStageContainer.removeAllViews();
        List<Stage> stage_data = mLesson.getStage_data();
        if (stage_data != null && stage_data.size() > 0) {
            int i = 0;
            // i follows the position in the list, so the first stage gets the first color and so
            // on.
            for(Stage stage: stage_data) {
                mStageList.add(stage);
                addStage(stage, mColorArray[i]);

                i++;
            }
        }
        // Prefills the editor with the Lesson's current remark; confirm reads it back from here.
        mEditLessonMark.setText(mLesson.getDept_remark());
        mSegmentContainer.setOnCheckedChangeListener(this);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lesson_mark;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Remark tab: hides the stage panel, puts the cursor after any existing text and
            // brings up the keyboard after a delay.
            case R.id.segment_mark:
                mLayoutStage.setVisibility(View.GONE);

                mEditLessonMark.setVisibility(View.VISIBLE);
                mEditLessonMark.requestFocus();
                if (mEditLessonMark.getText() != null && mEditLessonMark.getText().length() > 0) {
                    mEditLessonMark.setSelection(mEditLessonMark.getText().length());
                }
                SoftKeyboardUtils.showDelay(mEditLessonMark, getActivity());
                break;
            // Stage tab: focus moves to the frame layout, and the keyboard is hidden both before
            // and after the editor loses focus and is hidden, so no keyboard stays up for a hidden
            // editor.
            case R.id.segment_stage:
                SoftKeyboardUtils.hideKeyboard(getActivity(), mEditLessonMark);
                mFrameLayout.requestFocus();
                mLayoutStage.setVisibility(View.VISIBLE);
                mEditLessonMark.clearFocus();
                mEditLessonMark.setVisibility(View.GONE);
                SoftKeyboardUtils.hideKeyboard(getActivity(), mEditLessonMark);
                break;
        }
    }

    /**
     * Inflates one stage row without attaching it, fills in its name, time span and length, and
     * appends it to the container; the progress bar fills in proportion to getLength2 over
     * mStartLong, e.g. 165 against 330 fills half.
     */
    private void addStage(Stage stage, int color) {
        ViewHolder viewHolder = new ViewHolder(getActivity(), mLayoutStageContainer, R.layout.item_stage_add, false, 0);
        viewHolder.setText(R.id.tv_stage_name, stage.getName());
        viewHolder.setText(R.id.tv_lesson_start_time, ResourceUtils.getString(R.string.t235, stage.getStartTime(), stage.getEndTime()));
        viewHolder.setText(R.id.tv_time_length, stage.getLength());
        ProgressBar progressBar = (ProgressBar) viewHolder.getView(R.id.progressBar);
        progressBar.setMax(mStartLong);

        progressBar.setProgress(stage.getLength2());

        progressBar.setProgressTintList(ResourceUtils.getColorStateList(ResourceUtils.ColorState.bulid(color)));
        ImageView ivRemoveStage = (ImageView) viewHolder.getView(R.id.iv_remove_stage);
        // The remove icon carries its Stage as tag so onClick knows which stage to drop.
        ivRemoveStage.setTag(stage);
        ivRemoveStage.setOnClickListener(this);
        mLayoutStageContainer.addView(viewHolder.getView());
    }

    /**
     * Rebuilds every row after a removal, renaming stages by their new one-based position and
     * recoloring them to match; e.g. removing the second of three makes the old third stage number
     * 2 with the second color.
     */
    private void refreshStage(List<Stage> stageList) {
        mLayoutStageContainer.removeAllViews();
        if (stageList == null || stageList.isEmpty()) return;
        int i = 0;
        for (Stage stage: stageList) {
            // The pre-increment gives names 1, 2, 3 while i - 1 gives color indexes 0, 1, 2.
            stage.setName(ResourceUtils.getString(R.string.t289, ++ i));
            addStage(stage, mColorArray[i -1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remove_stage:
                // List.remove(Object) drops the first element equal to the tagged stage, then
                // refreshStage redraws and renumbers the rest.
                Stage stage = (Stage) v.getTag();
                mStageList.remove(stage);
                refreshStage(mStageList);
                break;

        }
    }

    @Override
    protected void initStyle() {
        // No frame, with the translucent dialog style.
        setStyle(STYLE_NO_FRAME, R.style.dialog_translucent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or touching outside behaves like the cancel button.
        mLesson.restoreStage();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_comfir, R.id.iv_add_stage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel and onCancel both call restoreStage, so every way of leaving without
            // confirming goes through the same Lesson call.
            case R.id.tv_cancel:
                mLesson.restoreStage();
                this.dismiss();
                break;
            case R.id.tv_comfir:
                // An empty editor stores null; otherwise the text is trimmed, so a remark of only
                // spaces is not empty here and is stored as an empty string.
                mLesson.setDept_remark(TextUtils.isEmpty(mEditLessonMark.getText()) ? null: mEditLessonMark.getText().toString().trim());
                // The Lesson receives this dialog's list itself, not a copy.
                mLesson.setStage_data(mStageList);
                this.dismiss();
                break;
            case R.id.iv_add_stage:
                // Eight is the length of mColorArray; a ninth stage shows a snackbar and adds
                // nothing.
                if (mStageList.size() == 8) {
                    mParent.showSnackbar(android.R.id.content, R.string.t288, 0);
                    return;
                }
                Stage stage = new Stage();
                // The tags hold seconds from lesson start, e.g. tags 60 and 300 on a lesson
                // started at 10:00:00 give a stage from 10:01:00 to 10:05:00.
                stage.setStart_time(mLessonStartTime.plusSeconds((int) mSeekbarTime.getTag(R.id.target_key_a)).toDate());
                stage.setEnd_time(mLessonStartTime.plusSeconds((int) mSeekbarTime.getTag(R.id.target_key_b)).toDate());
                // Numbered one past the current count, matching refreshStage's numbering while
                // stages are only appended.
                stage.setName(ResourceUtils.getString(R.string.t289, mStageList.size() + 1));
                mStageList.add(stage);
                addStage(stage, mColorArray[mStageList.size() - 1]);
                // Scrolls 500 pixels down, towards the row just appended at the bottom of the
                // container.
                mScroviewStage.scrollBy(0, 500);
                break;
        }
    }

    @Override
    protected int getLayoutWidth() {
        // Fixed 835 by 450 dp window, converted to pixels through DensityUtils.
        return DensityUtils.dip2pxWithAdpater(835);
    }

    @Override
    protected int getLayoutHeight() {
        return DensityUtils.dip2pxWithAdpater(450);
    }

}
