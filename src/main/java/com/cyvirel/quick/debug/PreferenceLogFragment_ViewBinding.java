/*
 * Binds three views of a PreferenceLogFragment by id from a source view into the fragment's
 * fields, and nulls those fields again in unbind. The constructor must run before unbind. unbind
 * clears the stored target before touching the fields, so a second call finds it null and throws
 * IllegalStateException.
 */
package com.cyvirel.quick.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rubensousa.floatingtoolbar.FloatingToolbar;
import com.melvilin.school.R;

public class PreferenceLogFragment_ViewBinding implements Unbinder {
  private PreferenceLogFragment target;

  @UiThread
  public PreferenceLogFragment_ViewBinding(PreferenceLogFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, when the id is absent or the
    // view has another type. The source layout must therefore contain recycler_view, fab_btn and
    // floatingToolbar with these types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFabBtn = Utils.findRequiredViewAsType(source, R.id.fab_btn, "field 'mFabBtn'", FloatingActionButton.class);
    target.mFloatingToolbar = Utils.findRequiredViewAsType(source, R.id.floatingToolbar, "field 'mFloatingToolbar'", FloatingToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferenceLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabBtn = null;
    target.mFloatingToolbar = null;
  }
}
