/*
 * Finds the fragment's views by id and stores them in its fields, and routes clicks on the
 * department label and the search icon to onViewClicked. unbind clears those fields and removes
 * both click listeners. It may run only once, because a second call throws when the target is
 * already null.
 */
package com.melvilin.school.activity.home.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.SegmentedRadioGroup;

public class Tab5Fragemnt_ViewBinding implements Unbinder {
  private Tab5Fragemnt target;

  /**
   * Both click views are kept so unbind can remove their listeners after the fragment fields are
   * cleared.
   */
  private View deptClickView;
  private View searchClickView;

  @UiThread
  public Tab5Fragemnt_ViewBinding(final Tab5Fragemnt target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_dept, "field 'mTvDept' and method 'onViewClicked'");
    target.mTvDept = Utils.castView(view, R.id.tv_dept, "field 'mTvDept'", TextView.class);
    deptClickView = view;
    // The debouncing listener filters out rapid repeat clicks before handing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSegmentMemberNumber = Utils.findRequiredViewAsType(source, R.id.segment_member_number, "field 'mSegmentMemberNumber'", RadioButton.class);
    target.mSegmentMemberSex = Utils.findRequiredViewAsType(source, R.id.segment_member_sex, "field 'mSegmentMemberSex'", RadioButton.class);
    target.mSegmentContainer = Utils.findRequiredViewAsType(source, R.id.segment_container, "field 'mSegmentContainer'", SegmentedRadioGroup.class);
    target.mIvSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
    // The same pattern is used for the search icon, with both views sharing onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab5Fragemnt target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDept = null;
    target.mSegmentMemberNumber = null;
    target.mSegmentMemberSex = null;
    target.mSegmentContainer = null;
    target.mIvSort = null;
    target.mIvSearch = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mEditSearch = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the fragment.
    deptClickView.setOnClickListener(null);
    deptClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
