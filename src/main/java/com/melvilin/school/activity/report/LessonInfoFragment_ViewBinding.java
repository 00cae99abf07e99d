/*
 * Ties LessonInfoFragment's view fields to views in an inflated layout. The constructor looks up
 * each id in source and assigns the result to the matching field. unbind later clears every field
 * and the stored target. Each lookup is required, so the layout must contain every id with a
 * compatible view class. unbind can succeed only once per binding.
 */
package com.melvilin.school.activity.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

/**
 * As an Unbinder, its owner can call unbind when the fragment's views go away.
 */
public class LessonInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private LessonInfoFragment target;

    @UiThread
    public LessonInfoFragment_ViewBinding(LessonInfoFragment target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when the id is missing or the view has
        // the wrong class.
        target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", AppCompatTextView.class);
        target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", AppCompatTextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", AppCompatTextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", AppCompatTextView.class);
        target.mTvLessonRemork = Utils.findRequiredViewAsType(source, R.id.tv_lesson_remork, "field 'mTvLessonRemork'", AppCompatTextView.class);
        // The field wants a TextInputEditText, so the view under that id must be one.
        target.mInputLessonName = Utils.findRequiredViewAsType(source, R.id.input_lesson_name, "field 'mInputLessonName'", TextInputEditText.class);
        target.mTvTargentLength = Utils.findRequiredViewAsType(source, R.id.tv_targent_length, "field 'mTvTargentLength'", AppCompatTextView.class);
        target.mTvRangeStart = Utils.findRequiredViewAsType(source, R.id.tv_range_start, "field 'mTvRangeStart'", AppCompatTextView.class);
        target.mTvRangeEnd = Utils.findRequiredViewAsType(source, R.id.tv_range_end, "field 'mTvRangeEnd'", AppCompatTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", AppCompatTextView.class);
        // These fields are typed as plain TextView, so any TextView subclass in the layout passes
        // the check.
        target.mTvStageName = Utils.findRequiredViewAsType(source, R.id.tv_stage_name, "field 'mTvStageName'", TextView.class);
        target.mTvStageStartTime = Utils.findRequiredViewAsType(source, R.id.tv_stage_start_time, "field 'mTvStageStartTime'", TextView.class);
        target.mProgressbarStage = Utils.findRequiredViewAsType(source, R.id.progressbar_stage, "field 'mProgressbarStage'", ProgressBar.class);
        target.mTvStageTimeLength = Utils.findRequiredViewAsType(source, R.id.tv_stage_time_length, "field 'mTvStageTimeLength'", TextView.class);
        target.mLayoutStageContainer = Utils.findRequiredViewAsType(source, R.id.layout_stage_container, "field 'mLayoutStageContainer'", LinearLayout.class);
        target.mTvRemarkName = Utils.findRequiredViewAsType(source, R.id.tv_remark_name, "field 'mTvRemarkName'", AppCompatTextView.class);
        target.mTvRemarkValue = Utils.findRequiredViewAsType(source, R.id.tv_remark_value, "field 'mTvRemarkValue'", AppCompatTextView.class);
        target.mLayoutRemarkContainer = Utils.findRequiredViewAsType(source, R.id.layout_remark_container, "field 'mLayoutRemarkContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the fragment reachable for clearing after this.target is set to null.
        LessonInfoFragment target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to views from the layout passed to
        // the constructor.
        target.mTvCourse = null;
        target.mTvStartDate = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvLessonRemork = null;
        target.mInputLessonName = null;
        target.mTvTargentLength = null;
        target.mTvRangeStart = null;
        target.mTvRangeEnd = null;
        target.mTvAddress = null;
        target.mTvStageName = null;
        target.mTvStageStartTime = null;
        target.mProgressbarStage = null;
        target.mTvStageTimeLength = null;
        target.mLayoutStageContainer = null;
        target.mTvRemarkName = null;
        target.mTvRemarkValue = null;
        target.mLayoutRemarkContainer = null;
    }
}
