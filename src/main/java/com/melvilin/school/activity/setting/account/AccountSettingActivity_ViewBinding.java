/*
 * Connects AccountSettingActivity to its layout in the Butter Knife pattern. The constructor looks
 * up each view by id in the source view, assigns it to the activity's field, and then attaches
 * click listeners that pass all seven row and button ids to onViewClicked. unbind clears those
 * fields and listeners. It may run only once per binding, and a second call throws.
 */
package com.melvilin.school.activity.setting.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  private AccountSettingActivity target;

  /**
   * These click-target views are kept only so that unbind can detach their listeners; the activity
   * holds no field for them.
   */
  private View layoutAvatarView;

  private View layoutWeichatView;

  private View layoutPhoneView;

  private View layoutEmailView;

  private View layoutAccountNumberView;

  private View layoutPswdView;

  private View btnCorfimView;

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once with an error that names the field if the id is absent or
    // the view has the wrong type, so the layout must contain every bound id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mSwitchWeichat = Utils.findRequiredViewAsType(source, R.id.switch_weichat, "field 'mSwitchWeichat'", Switch.class);
    target.mSwitchPhone = Utils.findRequiredViewAsType(source, R.id.switch_phone, "field 'mSwitchPhone'", Switch.class);
    target.mSwitchEmail = Utils.findRequiredViewAsType(source, R.id.switch_email, "field 'mSwitchEmail'", Switch.class);
    target.mTvPswd = Utils.findRequiredViewAsType(source, R.id.tv_pswd, "field 'mTvPswd'", TextView.class);
    target.mIvAccountNumber = Utils.findRequiredViewAsType(source, R.id.iv_account_number, "field 'mIvAccountNumber'", ImageView.class);
    target.mTvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'mTvAccountNumber'", TextView.class);
    target.mLayoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'mLayoutChange'", LinearLayout.class);
    // Seven separate listeners share the single onViewClicked, which tells the rows apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onViewClicked'");
    layoutAvatarView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weichat, "method 'onViewClicked'");
    layoutWeichatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onViewClicked'");
    layoutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "method 'onViewClicked'");
    layoutEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_account_number, "method 'onViewClicked'");
    layoutAccountNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pswd, "method 'onViewClicked'");
    layoutPswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_corfim, "method 'onViewClicked'");
    btnCorfimView = view;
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
    AccountSettingActivity target = this.target;
    // A second unbind finds target null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references to the destroyed hierarchy.
    target.mToolbar = null;
    target.mIvAvatar = null;
    target.mSwitchWeichat = null;
    target.mSwitchPhone = null;
    target.mSwitchEmail = null;
    target.mTvPswd = null;
    target.mIvAccountNumber = null;
    target.mTvAccountNumber = null;
    target.mLayoutChange = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous class that captured the target.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutWeichatView.setOnClickListener(null);
    layoutWeichatView = null;
    layoutPhoneView.setOnClickListener(null);
    layoutPhoneView = null;
    layoutEmailView.setOnClickListener(null);
    layoutEmailView = null;
    layoutAccountNumberView.setOnClickListener(null);
    layoutAccountNumberView = null;
    layoutPswdView.setOnClickListener(null);
    layoutPswdView = null;
    btnCorfimView.setOnClickListener(null);
    btnCorfimView = null;
  }
}
