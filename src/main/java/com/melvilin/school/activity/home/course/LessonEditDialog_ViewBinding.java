/*
 * Binds the views of the lesson edit layout onto the fields of a LessonEditDialog and sends their
 * clicks to the dialog's single onViewClicked handler. The constructor looks up each view by id
 * under the given root and assigns it to the matching field on the target. For the twelve
 * clickable views, it keeps a private reference and attaches a debouncing listener that forwards
 * the clicked View. The constructor must run once, after the layout is inflated. unbind must then
 * be called exactly once, which nulls every bound field and detaches every listener.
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

public class LessonEditDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind clears it first and uses null to detect a second call.
   */
  private LessonEditDialog target;

  /**
   * These references exist only so unbind can remove the click listeners later. Non-clickable
   * views get no such field.
   */
  private View tvStartDateView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View tvNotifyTimeUnitView;
  private View tvCourseView;
  private View tvCourseTypeView;
  private View layoutLessonColorView;
  private View tvRangeStartView;
  private View tvRangeEndView;
  private View tvAttachmentView;
  private View btnSaveView;
  private View ivCloseView;

  /**
   * Any id missing from the source hierarchy, or a view of the wrong class, makes ButterKnife's
   * Utils throw IllegalStateException. The quoted description string is what appears in that
   * message.
   */
  @UiThread
  public LessonEditDialog_ViewBinding(final LessonEditDialog target, View source) {
    this.target = target;

    View view;
    // The title field is assigned only and gets no listener, so the one-step find-and-cast is
    // enough.
    target.mInputTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'mInputTitle'", TextInputEditText.class);
    // Clickable views are found and cast in separate steps because the uncast View is also needed
    // for the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate' and method 'onViewClicked'");
    target.mTvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'mTvStartDate'", AppCompatTextView.class);
    tvStartDateView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before its re-enable,
    // which is posted after a handled click, so a fast double tap reaches onViewClicked once. The
    // handler must use the view's id to tell the sources apart, since all of them share the one
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onViewClicked'");
    target.mTvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartTime'", AppCompatTextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onViewClicked'");
    target.mTvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'mTvEndTime'", AppCompatTextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The notify amount is a plain editable field, while its unit beside it is clickable.
    target.mTvNotifyTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_time, "field 'mTvNotifyTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_notify_time_unit, "field 'mTvNotifyTimeUnit' and method 'onViewClicked'");
    target.mTvNotifyTimeUnit = Utils.castView(view, R.id.tv_notify_time_unit, "field 'mTvNotifyTimeUnit'", AppCompatTextView.class);
    tvNotifyTimeUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'onViewClicked'");
    target.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", AppCompatTextView.class);
    tvCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_type, "field 'mTvCourseType' and method 'onViewClicked'");
    target.mTvCourseType = Utils.castView(view, R.id.tv_course_type, "field 'mTvCourseType'", AppCompatTextView.class);
    tvCourseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The colour label and swatch are bound without listeners. Taps on the colour row are taken by
    // the enclosing frame bound next.
    target.mTvLessonColor = Utils.findRequiredViewAsType(source, R.id.tv_lesson_color, "field 'mTvLessonColor'", AppCompatTextView.class);
    target.mIvLessonColor = Utils.findRequiredViewAsType(source, R.id.iv_lesson_color, "field 'mIvLessonColor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_lesson_color, "field 'mLayoutLessonColor' and method 'onViewClicked'");
    target.mLayoutLessonColor = Utils.castView(view, R.id.layout_lesson_color, "field 'mLayoutLessonColor'", FrameLayout.class);
    layoutLessonColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Address and range fields are typed into directly, so they are assigned but not stored for
    // unbinding.
    target.mInputAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'mInputAddress'", EditText.class);
    target.mInputRangeTime = Utils.findRequiredViewAsType(source, R.id.input_range_time, "field 'mInputRangeTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_range_start, "field 'mTvRangeStart' and method 'onViewClicked'");
    target.mTvRangeStart = Utils.castView(view, R.id.tv_range_start, "field 'mTvRangeStart'", AppCompatTextView.class);
    tvRangeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_range_end, "field 'mTvRangeEnd' and method 'onViewClicked'");
    target.mTvRangeEnd = Utils.castView(view, R.id.tv_range_end, "field 'mTvRangeEnd'", AppCompatTextView.class);
    tvRangeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mInputMark = Utils.findRequiredViewAsType(source, R.id.input_mark, "field 'mInputMark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_attachment, "field 'mTvAttachment' and method 'onViewClicked'");
    target.mTvAttachment = Utils.castView(view, R.id.tv_attachment, "field 'mTvAttachment'", AppCompatTextView.class);
    tvAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a LinearLayout with no listener, so any selection handling lives in the dialog
    // itself.
    target.mRadiogroupDept = Utils.findRequiredViewAsType(source, R.id.radiogroup_dept, "field 'mRadiogroupDept'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress spinner and container are the last lookups. If either is missing, the
    // constructor throws after all listeners above are already attached.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonEditDialog target = this.target;
    // A second unbind fails here instead of dereferencing the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked unbound even if a later step throws.
    this.target = null;

    // Nulling the target's fields lets the views be collected while the dialog object itself is
    // still referenced.
    target.mInputTitle = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvNotifyTime = null;
    target.mTvNotifyTimeUnit = null;
    target.mTvCourse = null;
    target.mTvCourseType = null;
    target.mTvLessonColor = null;
    target.mIvLessonColor = null;
    target.mLayoutLessonColor = null;
    target.mInputAddress = null;
    target.mInputRangeTime = null;
    target.mTvRangeStart = null;
    target.mTvRangeEnd = null;
    target.mInputMark = null;
    target.mTvAttachment = null;
    target.mBtnSave = null;
    target.mRadiogroupDept = null;
    target.mIvClose = null;
    target.mProgressView = null;
    target.mLayoutContainer = null;

    // Each listener captures the target, so it is removed before the reference is dropped.
    // Otherwise a view that outlives the binding could still call onViewClicked on a stale dialog.
    tvStartDateView.setOnClickListener(null);
    tvStartDateView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    tvNotifyTimeUnitView.setOnClickListener(null);
    tvNotifyTimeUnitView = null;
    tvCourseView.setOnClickListener(null);
    tvCourseView = null;
    tvCourseTypeView.setOnClickListener(null);
    tvCourseTypeView = null;
    layoutLessonColorView.setOnClickListener(null);
    layoutLessonColorView = null;
    tvRangeStartView.setOnClickListener(null);
    tvRangeStartView = null;
    tvRangeEndView.setOnClickListener(null);
    tvRangeEndView = null;
    tvAttachmentView.setOnClickListener(null);
    tvAttachmentView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
