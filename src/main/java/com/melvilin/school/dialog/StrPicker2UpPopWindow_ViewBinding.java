/*
 * Connects a StrPicker2UpPopWindow to its inflated layout. The constructor looks up the recycler
 * view and the container by id and stores them in the target's fields. unbind later clears both
 * fields and drops the target, so each binding can be unbound only once.
 */
package com.melvilin.school.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.MaxHeightRecyclerView;

public class StrPicker2UpPopWindow_ViewBinding implements Unbinder {
  private StrPicker2UpPopWindow target;

  @UiThread
  public StrPicker2UpPopWindow_ViewBinding(StrPicker2UpPopWindow target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails when an id is absent from source or the view has
    // another type, so the layout must contain both views with these types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MaxHeightRecyclerView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrPicker2UpPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutContainer = null;
  }
}
