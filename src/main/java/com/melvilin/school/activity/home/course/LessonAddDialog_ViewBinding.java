/*
 * Connects a LessonAddDialog to its layout. The constructor looks up each required view in the
 * source root and stores it in the dialog's field with the declared type. For the clickable views
 * it also attaches a debouncing listener that forwards the clicked view to onViewClicked, where
 * the dialog tells them apart by id. unbind reverses this and may run only once: it drops the
 * target, clears all 24 view fields, then detaches and forgets the 14 clickable views kept here.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;

public class LessonAddDialog_ViewBinding implements Unbinder {
  private LessonAddDialog target;

  /**
   * Each clickable view is kept here, apart from the dialog's field, so unbind can still remove
   * its listener after the dialog fields are set to null.
   */
  private View mTvRepeatView;
  private View mTvStartTimeView;
  private View mTvEndTimeView;
  private View mTvCourseView;
  private View mLayoutLessonColorView;
  private View mTvNotifyTimeUnitView;
  private View mTvRangeStartView;
  private View mTvRangeEndView;
  private View mTvAttachmentView;
  private View mBtnSaveView;
  private View mIvCloseView;
  private View mTvRepeatStartDayView;
  private View mTvRepeatEndDayView;
  private View mTvCourseTypeView;

  /**
   * The root must contain every listed id; a missing view makes the lookup throw, with the quoted
   * text naming the field and method, and nothing after that point is bound.
   */
  @UiThread
  public LessonAddDialog_ViewBinding(final LessonAddDialog target, View source) {
    // Kept so unbind can clear the same dialog's fields; it is also the object every click
    // listener below calls.
    this.target = target;

    // Reused for each clickable view: looked up once as a plain View, cast for the dialog's field,
    // kept for unbind, then given its listener.
    View view;
    target.mInputTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'mInputTitle'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat' and method 'onViewClicked'");
    // The cast also fails with the quoted message if the view under this id is not an
    // AppCompatTextView.
    target.mTvRepeat = Utils.castView(view, R.id.tv_repeat, "field 'mTvRepeat'", AppCompatTextView.class);
    mTvRepeatView = view;
    // The debouncing base class drops taps that arrive before its posted re-enable has run, so a
    // fast double tap reaches onViewClicked once; the flag is shared by all such listeners, so it
    // also blocks a tap on another view in that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onViewClicked'");
    target.mTvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartTime'", AppCompatTextView.class);
    mTvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onViewClicked'");
    target.mTvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'mTvEndTime'", AppCompatTextView.class);
    mTvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'onViewClicked'");
    target.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", AppCompatTextView.class);
    mTvCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A FrameLayout rather than a text view, so the whole color row is the click target; the color
    // label and icon are bound separately below with no listener of their own.
    view = Utils.findRequiredView(source, R.id.layout_lesson_color, "field 'mLayoutLessonColor' and method 'onViewClicked'");
    target.mLayoutLessonColor = Utils.castView(view, R.id.layout_lesson_color, "field 'mLayoutLessonColor'", FrameLayout.class);
    mLayoutLessonColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The notify amount is a typed entry with no listener; only the unit field bound next is
    // clickable.
    target.mTvNotifyTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_time, "field 'mTvNotifyTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_notify_time_unit, "field 'mTvNotifyTimeUnit' and method 'onViewClicked'");
    target.mTvNotifyTimeUnit = Utils.castView(view, R.id.tv_notify_time_unit, "field 'mTvNotifyTimeUnit'", AppCompatTextView.class);
    mTvNotifyTimeUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Address and range-time inputs are plain edit fields with no click handling.
    target.mInputAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'mInputAddress'", EditText.class);
    target.mInputRangeTime = Utils.findRequiredViewAsType(source, R.id.input_range_time, "field 'mInputRangeTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_range_start, "field 'mTvRangeStart' and method 'onViewClicked'");
    target.mTvRangeStart = Utils.castView(view, R.id.tv_range_start, "field 'mTvRangeStart'", AppCompatTextView.class);
    mTvRangeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_range_end, "field 'mTvRangeEnd' and method 'onViewClicked'");
    target.mTvRangeEnd = Utils.castView(view, R.id.tv_range_end, "field 'mTvRangeEnd'", AppCompatTextView.class);
    mTvRangeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attachment, "field 'mTvAttachment' and method 'onViewClicked'");
    target.mTvAttachment = Utils.castView(view, R.id.tv_attachment, "field 'mTvAttachment'", AppCompatTextView.class);
    mTvAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save and close go through the same onViewClicked as the pickers, so the dialog decides by id
    // what each click does.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    mBtnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    mIvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_repeat_start_day, "field 'mTvRepeatStartDay' and method 'onViewClicked'");
    target.mTvRepeatStartDay = Utils.castView(view, R.id.tv_repeat_start_day, "field 'mTvRepeatStartDay'", AppCompatTextView.class);
    mTvRepeatStartDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repeat_end_day, "field 'mTvRepeatEndDay' and method 'onViewClicked'");
    target.mTvRepeatEndDay = Utils.castView(view, R.id.tv_repeat_end_day, "field 'mTvRepeatEndDay'", AppCompatTextView.class);
    mTvRepeatEndDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLessonColor = Utils.findRequiredViewAsType(source, R.id.tv_lesson_color, "field 'mTvLessonColor'", AppCompatTextView.class);
    target.mIvLessonColor = Utils.findRequiredViewAsType(source, R.id.iv_lesson_color, "field 'mIvLessonColor'", ImageView.class);
    target.mInputMark = Utils.findRequiredViewAsType(source, R.id.input_mark, "field 'mInputMark'", EditText.class);
    // The progress spinner is bound only so the dialog can show or hide it; it gets no listener.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.tv_course_type, "field 'mTvCourseType' and method 'onViewClicked'");
    target.mTvCourseType = Utils.castView(view, R.id.tv_course_type, "field 'mTvCourseType'", AppCompatTextView.class);
    mTvCourseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up as a LinearLayout despite the radiogroup name, so the dialog sees only
    // LinearLayout methods on it.
    target.mRadiogroupDept = Utils.findRequiredViewAsType(source, R.id.radiogroup_dept, "field 'mRadiogroupDept'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first so the field can be nulled before the dialog's views are
    // cleared.
    LessonAddDialog target = this.target;
    // A second unbind finds the target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the dialog drop its view references; any dialog code that reads
    // them after this gets null.
    target.mInputTitle = null;
    target.mTvRepeat = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvCourse = null;
    target.mLayoutLessonColor = null;
    target.mTvNotifyTime = null;
    target.mTvNotifyTimeUnit = null;
    target.mInputAddress = null;
    target.mInputRangeTime = null;
    target.mTvRangeStart = null;
    target.mTvRangeEnd = null;
    target.mTvAttachment = null;
    target.mBtnSave = null;
    target.mIvClose = null;
    target.mLayoutContainer = null;
    target.mTvRepeatStartDay = null;
    target.mTvRepeatEndDay = null;
    target.mTvLessonColor = null;
    target.mIvLessonColor = null;
    target.mInputMark = null;
    target.mProgressView = null;
    target.mTvCourseType = null;
    target.mRadiogroupDept = null;

    // Each stored listener holds the final target, so removing it stops a late click from calling
    // onViewClicked on a dialog whose fields are now null.
    mTvRepeatView.setOnClickListener(null);
    mTvRepeatView = null;
    mTvStartTimeView.setOnClickListener(null);
    mTvStartTimeView = null;
    mTvEndTimeView.setOnClickListener(null);
    mTvEndTimeView = null;
    mTvCourseView.setOnClickListener(null);
    mTvCourseView = null;
    mLayoutLessonColorView.setOnClickListener(null);
    mLayoutLessonColorView = null;
    mTvNotifyTimeUnitView.setOnClickListener(null);
    mTvNotifyTimeUnitView = null;
    mTvRangeStartView.setOnClickListener(null);
    mTvRangeStartView = null;
    mTvRangeEndView.setOnClickListener(null);
    mTvRangeEndView = null;
    mTvAttachmentView.setOnClickListener(null);
    mTvAttachmentView = null;
    mBtnSaveView.setOnClickListener(null);
    mBtnSaveView = null;
    mIvCloseView.setOnClickListener(null);
    mIvCloseView = null;
    mTvRepeatStartDayView.setOnClickListener(null);
    mTvRepeatStartDayView = null;
    mTvRepeatEndDayView.setOnClickListener(null);
    mTvRepeatEndDayView = null;
    mTvCourseTypeView.setOnClickListener(null);
    mTvCourseTypeView = null;
  }
}
