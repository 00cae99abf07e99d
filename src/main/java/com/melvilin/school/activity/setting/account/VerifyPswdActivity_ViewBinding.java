/*
 * Binds VerifyPswdActivity's toolbar, two password fields with their layouts, and the next button
 * by id, and sends button clicks to onViewClicked. unbind nulls those fields and detaches the
 * click listener. Lookups fail with the quoted field description when a view is missing or has
 * another type.
 */
package com.melvilin.school.activity.setting.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class VerifyPswdActivity_ViewBinding implements Unbinder {
  private VerifyPswdActivity target;

  private View btnNextView;

  @UiThread
  public VerifyPswdActivity_ViewBinding(VerifyPswdActivity target) {
    // Without a source view, lookups use the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPswdActivity_ViewBinding(final VerifyPswdActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", TextInputEditText.class);
    target.mInputLayoutAccount = Utils.findRequiredViewAsType(source, R.id.input_layout_account, "field 'mInputLayoutAccount'", TextInputLayout.class);
    target.mInputAgain = Utils.findRequiredViewAsType(source, R.id.input_again, "field 'mInputAgain'", TextInputEditText.class);
    target.mInputLayoutAgain = Utils.findRequiredViewAsType(source, R.id.input_layout_again, "field 'mInputLayoutAgain'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    // The button is kept so that unbind can remove its listener.
    btnNextView = view;
    // Debounced clicks call onViewClicked without the view, because that handler takes no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPswdActivity target = this.target;
    // The first unbind clears the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mInputAccount = null;
    target.mInputLayoutAccount = null;
    target.mInputAgain = null;
    target.mInputLayoutAgain = null;
    target.mBtnNext = null;

    // Removing the listener stops the button from keeping a reference to the activity through the
    // anonymous listener.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
