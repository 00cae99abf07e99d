/*
 * Looks up Tab3Fragemnt's recycler view and new button in the inflated layout and assigns them to
 * its fields. Clicks on btn_new and iv_sync are routed to onViewClicked through debouncing
 * listeners. Both clickable views are kept in fields so unbind can detach their listeners. unbind
 * nulls the target first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.melvilin.school.activity.home.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class Tab3Fragemnt_ViewBinding implements Unbinder {
  private Tab3Fragemnt target;

  private View view2131296343;

  private View view2131296507;

  @UiThread
  public Tab3Fragemnt_ViewBinding(final Tab3Fragemnt target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // btn_new is looked up once and serves both as the mBtnNew field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_new, "field 'mBtnNew' and method 'onViewClicked'");
    target.mBtnNew = Utils.castView(view, R.id.btn_new, "field 'mBtnNew'", Button.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_sync has no field on the fragment. Only its listener is bound, and the view is kept
    // solely so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.iv_sync, "method 'onViewClicked'");
    view2131296507 = view;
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
    Tab3Fragemnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnNew = null;

    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
