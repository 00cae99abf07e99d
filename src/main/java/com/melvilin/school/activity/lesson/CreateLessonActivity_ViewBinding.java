/*
 * Binds CreateLessonActivity's four annotated fields to views in its layout and sends clicks on
 * the back and next views to onViewClicked through debouncing listeners. The two clickable views
 * are also kept in private fields so unbind can remove their listeners. unbind clears target first
 * and throws if it runs again.
 */
package com.melvilin.school.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class CreateLessonActivity_ViewBinding implements Unbinder {
  private CreateLessonActivity target;

  private View view7f090426;

  private View view7f0902dc;

  @UiThread
  public CreateLessonActivity_ViewBinding(CreateLessonActivity target) {
    // Searches the whole window by using the decor view as root; a missing id or a wrong view type
    // throws during construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLessonActivity_ViewBinding(final CreateLessonActivity target, View source) {
    this.target = target;

    View view;
    // Both clickable views call the same onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f090426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLessonActivity target = this.target;
    // A null target means unbind already ran; the second call fails here instead of touching
    // keeper views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mBtnNext = null;
    target.mToolbar = null;
    target.mRecyclerView = null;

    view7f090426.setOnClickListener(null);
    view7f090426 = null;
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
  }
}
