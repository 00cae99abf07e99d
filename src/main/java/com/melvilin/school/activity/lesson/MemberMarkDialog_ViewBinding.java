/*
 * Assigns MemberMarkDialog's single edit field from the given root view, and nulls it again in
 * unbind, which may be called only once.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class MemberMarkDialog_ViewBinding implements Unbinder {
  private MemberMarkDialog target;

  @UiThread
  public MemberMarkDialog_ViewBinding(MemberMarkDialog target, View source) {
    this.target = target;

    target.mEditMemberMark = Utils.findRequiredViewAsType(source, R.id.edit_member_mark, "field 'mEditMemberMark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberMarkDialog target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMemberMark = null;
  }
}
