/*
 * Connects a TipMsgDilaog to its inflated layout. The constructor fills the title, content,
 * left-button and right-button fields from views found by id, and the dialog's initView and
 * onClick rely on those fields. unbind nulls all four fields and drops the target, so the dialog
 * must not touch those views afterward.
 */
package com.melvilin.school.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class TipMsgDilaog_ViewBinding implements Unbinder {
  private TipMsgDilaog target;

  @UiThread
  public TipMsgDilaog_ViewBinding(TipMsgDilaog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", Button.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipMsgDilaog target = this.target;
    // The target is nulled after the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
  }
}
