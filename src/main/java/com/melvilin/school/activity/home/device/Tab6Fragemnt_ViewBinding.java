/*
 * Binds the views of a Tab6Fragemnt layout into the fragment's fields and routes search-icon
 * clicks to its onViewClicked method, which expands the search field. The constructor looks up
 * each id in the source view and fails if any is missing or of the wrong type. unbind nulls every
 * bound field and detaches the click listener, and it may run only once for each construction.
 */
package com.melvilin.school.activity.home.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.SegmentedRadioGroup;
import com.melvilin.school.widget.loadmore.LoadMoreRecyclerViewContainer;

public class Tab6Fragemnt_ViewBinding implements Unbinder {
  private Tab6Fragemnt target;

  /**
   * Kept so unbind can remove the listener set on the search icon.
   */
  private View view2131296504;

  @UiThread
  public Tab6Fragemnt_ViewBinding(final Tab6Fragemnt target, View source) {
    this.target = target;

    View view;
    target.mSegmentDeviceId = Utils.findRequiredViewAsType(source, R.id.segment_device_id, "field 'mSegmentDeviceId'", RadioButton.class);
    target.mSegmentDeviceNumber = Utils.findRequiredViewAsType(source, R.id.segment_device_number, "field 'mSegmentDeviceNumber'", RadioButton.class);
    target.mSegmentContainer = Utils.findRequiredViewAsType(source, R.id.segment_container, "field 'mSegmentContainer'", SegmentedRadioGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
    target.mIvSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
    // The error message for a missing id names both the field and the click method that depend on
    // it.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    view2131296504 = view;
    // A debouncing listener filters rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab6Fragemnt target = this.target;
    // target is nulled below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentDeviceId = null;
    target.mSegmentDeviceNumber = null;
    target.mSegmentContainer = null;
    target.mRecyclerView = null;
    target.mLoadmoreContainer = null;
    target.mIvSort = null;
    target.mIvSearch = null;
    target.mEditSearch = null;

    // Removing the listener releases the anonymous listener's reference to the fragment.
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
  }
}
