/*
 * Connects ReportActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view by id, casts it to the field's type, and installs
 * debouncing click listeners that forward to onViewClicked. unbind reverses this by nulling the
 * fields and listeners, and it may run only once.
 */
package com.melvilin.school.activity.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.SegmentedRadioGroup;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View btnStuentCheckView;

  private View ivBackView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Without an explicit root view, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.mSegmentContainer = Utils.findRequiredViewAsType(source, R.id.segment_container, "field 'mSegmentContainer'", SegmentedRadioGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    // This view serves both a field and a click handler, so it is found once, cast, and kept so
    // its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.btn_stuent_check, "field 'mBtnStuentCheck' and method 'onViewClicked'");
    target.mBtnStuentCheck = Utils.castView(view, R.id.btn_stuent_check, "field 'mBtnStuentCheck'", AppCompatTextView.class);
    btnStuentCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // Clearing target first makes a second unbind call fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentContainer = null;
    target.mToolbar = null;
    target.mBtnStuentCheck = null;

    btnStuentCheckView.setOnClickListener(null);
    btnStuentCheckView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
