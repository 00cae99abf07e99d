/*
 * Wires a CourseActivity's views into its fields and click handlers, then undoes that wiring in
 * unbind. The constructor looks up each id under a root view and casts the result into the
 * matching activity field. For each clickable view it also keeps the view in a private field and
 * attaches a debouncing listener that forwards to onViewClicked or onViewClicked2. unbind reads
 * those kept views to detach the listeners, so it must follow construction and run at most once.
 * The target field doubles as the flag that the binding is still live.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.FitImageView;
import com.melvilin.school.widget.seekbar.VerticalRangeSeekBar;

public class CourseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it to detect a second call and
   * throw.
   */
  private CourseActivity target;

  /**
   * Each of the eight View fields like this one holds one clickable view only so unbind can remove
   * its listener; all are set in the constructor and nulled in unbind.
   */
  private View view7f0903d9;

  private View view7f0903d8;

  private View view7f0902de;

  private View view7f0903d7;

  private View view7f0902dc;

  private View view7f0904ff;

  private View view7f090500;

  private View view7f090426;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // Uses the activity window's decor view as the lookup root, so every id below must exist
    // somewhere in the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found once, cast into the activity
    // field, stored in its keeper field, and only then given a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    // The description string is only used in the exception message when the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.iv_range1, "field 'mIvRange1' and method 'onViewClicked'");
    target.mIvRange1 = Utils.castView(view, R.id.iv_range1, "field 'mIvRange1'", FitImageView.class);
    view7f0903d9 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a rapid double
    // tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four range images share onViewClicked, so the activity has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_range2, "field 'mIvRange2' and method 'onViewClicked'");
    target.mIvRange2 = Utils.castView(view, R.id.iv_range2, "field 'mIvRange2'", FitImageView.class);
    view7f0903d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mInputTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'mInputTitle'", TextInputEditText.class);
    target.mTvRangeStart = Utils.findRequiredViewAsType(source, R.id.tv_range_start, "field 'mTvRangeStart'", TextView.class);
    target.mTvRangeEnd = Utils.findRequiredViewAsType(source, R.id.tv_range_end, "field 'mTvRangeEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_range3, "field 'mIvRange3' and method 'onViewClicked'");
    target.mIvRange3 = Utils.castView(view, R.id.iv_range3, "field 'mIvRange3'", FitImageView.class);
    view7f0902de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_range4, "field 'mIvRange4' and method 'onViewClicked'");
    target.mIvRange4 = Utils.castView(view, R.id.iv_range4, "field 'mIvRange4'", FitImageView.class);
    view7f0903d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFocusPoint = Utils.findRequiredViewAsType(source, R.id.focus_point, "field 'mFocusPoint'", LinearLayout.class);
    target.mSeekbarTime = Utils.findRequiredViewAsType(source, R.id.seekbar_time, "field 'mSeekbarTime'", SeekBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLayoutBadge = Utils.findRequiredViewAsType(source, R.id.layout_badge, "field 'mLayoutBadge'", LinearLayout.class);
    target.mSeekbarRange = Utils.findRequiredViewAsType(source, R.id.seekbar_range, "field 'mSeekbarRange'", VerticalRangeSeekBar.class);
    // btn_next, the course-type and lesson-color texts and iv_back go to onViewClicked2 instead,
    // which splits click handling into two methods by id.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked2'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    target.mIvLessonColor = Utils.findRequiredViewAsType(source, R.id.iv_lesson_color, "field 'mIvLessonColor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_course_type, "field 'mTvCourseType' and method 'onViewClicked2'");
    target.mTvCourseType = Utils.castView(view, R.id.tv_course_type, "field 'mTvCourseType'", AppCompatTextView.class);
    view7f0904ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lesson_color, "field 'mTvLessonColor' and method 'onViewClicked2'");
    target.mTvLessonColor = Utils.castView(view, R.id.tv_lesson_color, "field 'mTvLessonColor'", AppCompatTextView.class);
    view7f090500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    // iv_back gets a listener but no activity field, so unbind has no field to clear for it yet
    // still detaches its listener through the kept view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked2'");
    view7f090426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its view references; activity code that reads them after
    // unbind sees null.
    target.mToolbar = null;
    target.mTvCourse = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mIvRange1 = null;
    target.mIvRange2 = null;
    target.mInputTitle = null;
    target.mTvRangeStart = null;
    target.mTvRangeEnd = null;
    target.mIvRange3 = null;
    target.mIvRange4 = null;
    target.mFocusPoint = null;
    target.mSeekbarTime = null;
    target.mTvTime = null;
    target.mLayoutBadge = null;
    target.mSeekbarRange = null;
    target.mBtnNext = null;
    target.mIvLessonColor = null;
    target.mTvCourseType = null;
    target.mTvLessonColor = null;

    // The anonymous listeners capture the final target, so removing them stops the views from
    // keeping the activity reachable.
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
    view7f0903d8.setOnClickListener(null);
    view7f0903d8 = null;
    view7f0902de.setOnClickListener(null);
    view7f0902de = null;
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
    view7f0904ff.setOnClickListener(null);
    view7f0904ff = null;
    view7f090500.setOnClickListener(null);
    view7f090500 = null;
    view7f090426.setOnClickListener(null);
    view7f090426 = null;
  }
}
