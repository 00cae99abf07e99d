/*
 * Binds and releases the views of a WeekChildFragment. The constructor looks up the recycler view,
 * progress spinner and week label container in the given root view and writes them into the
 * fragment's fields, and unbind sets them back to null. The target reference is the only state
 * kept. Unbind clears it first, so a second call throws instead of running again.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;

public class WeekChildFragment_ViewBinding implements Unbinder {
    private WeekChildFragment target;

    @UiThread
    public WeekChildFragment_ViewBinding(WeekChildFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails here, when
        // binding, rather than leaving a null field to fail later.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
        target.mLayoutWeekLabelContainer = Utils.findRequiredViewAsType(source, R.id.layout_week_label_container, "field 'mLayoutWeekLabelContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mLayoutWeekLabelContainer = null;
    }
}
