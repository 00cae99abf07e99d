/*
 * Connects a StrPickerPopWindow to its inflated layout by storing the recycler view and container
 * found by id in the target's fields. unbind sets those fields back to null and drops the target,
 * so a later second unbind is refused.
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

public class StrPickerPopWindow_ViewBinding implements Unbinder {
  private StrPickerPopWindow target;

  @UiThread
  public StrPickerPopWindow_ViewBinding(StrPickerPopWindow target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MaxHeightRecyclerView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrPickerPopWindow target = this.target;
    // Because target was nulled by the first unbind, a second call throws here rather than
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutContainer = null;
  }
}
