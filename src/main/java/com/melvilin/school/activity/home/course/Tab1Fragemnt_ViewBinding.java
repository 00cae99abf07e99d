/*
 * Wires the tab's toolbar, picker and search views into Tab1Fragemnt's fields and sends clicks on
 * the today, pick, search, add and cancel views to its single onViewClicked switch. The
 * constructor runs on the UI thread with the inflated source view. Every view it looks up is
 * required, so a layout missing one of these ids fails at bind time. unbind reverses the work: it
 * nulls the fragment's view fields and detaches the five click listeners, and it may be called
 * only once.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class Tab1Fragemnt_ViewBinding implements Unbinder {
  private Tab1Fragemnt target;

  /**
   * These five views are kept only so unbind can remove the click listeners it attached. The
   * fragment's own fields are nulled separately.
   */
  private View todayClick;
  private View pickClick;
  private View searchClick;
  private View addClick;
  private View cancelClick;

  @UiThread
  public Tab1Fragemnt_ViewBinding(final Tab1Fragemnt target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click source are found once and then cast, so the same
    // View object is stored in the field, in the listener holder and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_today, "field 'mTvToday' and method 'onViewClicked'");
    target.mTvToday = Utils.castView(view, R.id.tv_today, "field 'mTvToday'", AppCompatTextView.class);
    todayClick = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one is handled, then passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick, "field 'mTvPick' and method 'onViewClicked'");
    target.mTvPick = Utils.castView(view, R.id.tv_pick, "field 'mTvPick'", AppCompatTextView.class);
    pickClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, toolbar, search input and search layout are field-only bindings with no click
    // handling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    searchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab1Fragemnt target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToday = null;
    target.mTvPick = null;
    target.mTvTitle = null;
    target.mIvSearch = null;
    target.mIvAdd = null;
    target.mToolbar = null;
    target.mInputSearch = null;
    target.mTvCancel = null;
    target.mLayoutSearch = null;

    // The listeners are anonymous inner classes that capture target, so removing them breaks the
    // view's reference back to the fragment.
    todayClick.setOnClickListener(null);
    todayClick = null;
    pickClick.setOnClickListener(null);
    pickClick = null;
    searchClick.setOnClickListener(null);
    searchClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;
  }
}
