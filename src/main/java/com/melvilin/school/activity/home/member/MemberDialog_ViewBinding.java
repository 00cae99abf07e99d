/*
 * Looks up each of the dialog's views by id in the given root view and stores them in the dialog's
 * fields, then clears those fields again in unbind. The constructor has to run before the dialog
 * touches any of these fields. unbind may run only once, because a second call finds the target
 * already null and throws.
 */
package com.melvilin.school.activity.home.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class MemberDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null here is how unbind detects that the
   * bindings were already cleared.
   */
  private MemberDialog target;

  /**
   * Every lookup is required: findRequiredViewAsType throws if the id is absent from source or the
   * found view is not of the stated class. A layout change that drops or retypes any of these ids
   * therefore fails here rather than on first use.
   */
  @UiThread
  public MemberDialog_ViewBinding(MemberDialog target, View source) {
    this.target = target;

    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", TextInputEditText.class);
    target.mEditBirthday = Utils.findRequiredViewAsType(source, R.id.edit_birthday, "field 'mEditBirthday'", TextInputEditText.class);
    target.mEditHeight = Utils.findRequiredViewAsType(source, R.id.edit_height, "field 'mEditHeight'", TextInputEditText.class);
    target.mEditWeight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'mEditWeight'", TextInputEditText.class);
    target.mEditNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'mEditNumber'", TextInputEditText.class);
    target.mEditDept = Utils.findRequiredViewAsType(source, R.id.edit_dept, "field 'mEditDept'", TextInputEditText.class);
    target.mEditGraduationDay = Utils.findRequiredViewAsType(source, R.id.edit_graduation_day, "field 'mEditGraduationDay'", TextInputEditText.class);
    target.mEditMark = Utils.findRequiredViewAsType(source, R.id.edit_mark, "field 'mEditMark'", TextInputEditText.class);
    target.mEditMaxValue = Utils.findRequiredViewAsType(source, R.id.edit_max_value, "field 'mEditMaxValue'", TextInputEditText.class);
    target.mEditDeviceValue = Utils.findRequiredViewAsType(source, R.id.edit_device_value, "field 'mEditDeviceValue'", TextInputEditText.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    target.mRadioMan = Utils.findRequiredViewAsType(source, R.id.radio_man, "field 'mRadioMan'", RadioButton.class);
    target.mRadioWonman = Utils.findRequiredViewAsType(source, R.id.radio_wonman, "field 'mRadioWonman'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mBtnChangeAvatar = Utils.findRequiredViewAsType(source, R.id.btn_change_avatar, "field 'mBtnChangeAvatar'", Button.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local before the field is nulled, so the field clears below
    // still reach the dialog after this binding has let it go.
    MemberDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is cleared here, so the dialog no longer holds its
    // views; code that reads them after unbind sees null.
    target.mEditName = null;
    target.mEditBirthday = null;
    target.mEditHeight = null;
    target.mEditWeight = null;
    target.mEditNumber = null;
    target.mEditDept = null;
    target.mEditGraduationDay = null;
    target.mEditMark = null;
    target.mEditMaxValue = null;
    target.mEditDeviceValue = null;
    target.mIvEdit = null;
    target.mRadioMan = null;
    target.mRadioWonman = null;
    target.mRadioGroup = null;
    target.mIvAvatar = null;
    target.mBtnChangeAvatar = null;
    target.mLayoutContainer = null;
    target.mIvClose = null;
  }
}
