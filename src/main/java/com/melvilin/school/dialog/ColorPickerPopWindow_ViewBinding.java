/*
 * Binds the two ColorPickerPopWindow views from the inflated layout to its fields and clears them
 * again on unbind.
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

public class ColorPickerPopWindow_ViewBinding implements Unbinder {
  private ColorPickerPopWindow target;

  @UiThread
  public ColorPickerPopWindow_ViewBinding(ColorPickerPopWindow target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the expected type, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MaxHeightRecyclerView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickerPopWindow target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutContainer = null;
  }
}
