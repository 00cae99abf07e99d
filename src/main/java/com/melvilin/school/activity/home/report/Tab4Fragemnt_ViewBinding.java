/*
 * Connects Tab4Fragemnt's annotated fields to views found by id in the given layout, and routes
 * taps on the search icon to the fragment's onViewClicked. The constructor fills every field and
 * fails if a required view is missing. unbind then clears those fields and removes the click
 * listener. It can run only once per binding.
 */
package com.melvilin.school.activity.home.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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

public class Tab4Fragemnt_ViewBinding implements Unbinder {
    private Tab4Fragemnt target;

    /**
     * Keeps the search icon view so unbind can detach the click listener attached to it.
     */
    private View view2131296504;

    @UiThread
    public Tab4Fragemnt_ViewBinding(final Tab4Fragemnt target, View source) {
        this.target = target;

        View view;
        target.mSegmentLesson = Utils.findRequiredViewAsType(source, R.id.segment_lesson, "field 'mSegmentLesson'", RadioButton.class);
        target.mSegmentTime = Utils.findRequiredViewAsType(source, R.id.segment_time, "field 'mSegmentTime'", RadioButton.class);
        target.mSegmentClass = Utils.findRequiredViewAsType(source, R.id.segment_class, "field 'mSegmentClass'", RadioButton.class);
        target.mSegmentContainer = Utils.findRequiredViewAsType(source, R.id.segment_container, "field 'mSegmentContainer'", SegmentedRadioGroup.class);
        target.mIvSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ConstraintLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadmoreContainer = Utils.findRequiredViewAsType(source, R.id.loadmore_container, "field 'mLoadmoreContainer'", LoadMoreRecyclerViewContainer.class);
        // The search icon is looked up untyped first because the same view both fills the field
        // and receives the click listener; castView then checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        view2131296504 = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked isn't started twice by
        // a quick double tap.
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
        Tab4Fragemnt target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSegmentLesson = null;
        target.mSegmentTime = null;
        target.mSegmentClass = null;
        target.mSegmentContainer = null;
        target.mIvSort = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mLoadmoreContainer = null;
        target.mIvSearch = null;
        target.mEditSearch = null;

        // Removing the listener drops the reference the inner click listener holds to the
        // fragment.
        view2131296504.setOnClickListener(null);
        view2131296504 = null;
    }
}
