/*
 * Binds the views of the lesson search layout onto the fields of a LessonSearchDialog and sends
 * taps on its six clickable views to onViewClicked. The constructor finds each required view by id
 * under the given root, assigns it, and for clickable ones stores the View and attaches a
 * debouncing forwarder. unbind may be called once, which nulls the eight bound fields and detaches
 * the six listeners. A second call throws.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class LessonSearchDialog_ViewBinding implements Unbinder {
  /**
   * Serves as the bound flag: it is non-null from construction until unbind.
   */
  private LessonSearchDialog target;

  /**
   * Kept only so unbind can detach the listeners it installed.
   */
  private View tvCourseTypeView;
  private View tvDeptView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View tvResetView;
  private View btnSearchView;

  /**
   * Throws IllegalStateException, naming the field in the message, if a listed id is absent or its
   * view has an unexpected class.
   */
  @UiThread
  public LessonSearchDialog_ViewBinding(final LessonSearchDialog target, View source) {
    this.target = target;

    View view;
    // Found and cast separately because the raw View is also stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_course_type, "field 'mTvCourseType' and method 'onViewClicked'");
    target.mTvCourseType = Utils.castView(view, R.id.tv_course_type, "field 'mTvCourseType'", AppCompatTextView.class);
    tvCourseTypeView = view;
    // The debouncing listener swallows a repeat tap arriving before the re-enable posted after a
    // handled click, so a double tap opens one picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lesson name is typed in directly, so it is assigned without a listener or stored
    // reference.
    target.mInputLessonName = Utils.findRequiredViewAsType(source, R.id.input_lesson_name, "field 'mInputLessonName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_dept, "field 'mTvDept' and method 'onViewClicked'");
    target.mTvDept = Utils.castView(view, R.id.tv_dept, "field 'mTvDept'", AppCompatTextView.class);
    tvDeptView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'onViewClicked'");
    target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'", TextView.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_serach, "field 'mBtnSerach' and method 'onViewClicked'");
    target.mBtnSerach = Utils.castView(view, R.id.btn_serach, "field 'mBtnSerach'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container is only assigned. It is looked up last, so a missing container fails after the
    // listeners above are attached.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  /**
   * Subclasses overriding this must call through, or bindings and listeners remain.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessonSearchDialog target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to the views.
    target.mTvCourseType = null;
    target.mInputLessonName = null;
    target.mTvDept = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvReset = null;
    target.mBtnSerach = null;
    target.mLayoutContainer = null;

    // Each listener holds the target, so it is removed from its view before the reference is
    // cleared, leaving no path from a surviving view back to the dialog.
    tvCourseTypeView.setOnClickListener(null);
    tvCourseTypeView = null;
    tvDeptView.setOnClickListener(null);
    tvDeptView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
