/*
 * Connects the three buttons of the PicturePickerDialog layout to clickCancel, clickAlbum and
 * clickCamera, and detaches those listeners on unbind. The views are kept in fields only so unbind
 * can reach them again.
 */
package com.melvilin.school.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class PicturePickerDialog_ViewBinding implements Unbinder {
  private PicturePickerDialog target;

  /**
   * Cancel button; the next two fields hold the album and camera buttons in the same way.
   */
  private View view2131296336;

  private View view2131296334;

  private View view2131296335;

  @UiThread
  public PicturePickerDialog_ViewBinding(final PicturePickerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    view2131296336 = view;
    // ButterKnife's debouncing listener, so a quick burst of taps does not run the handler several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'clickAlbum'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'clickCamera'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicturePickerDialog target = this.target;
    // Unbinding twice throws; after the first call the click listeners are removed and the view
    // references released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
  }
}
