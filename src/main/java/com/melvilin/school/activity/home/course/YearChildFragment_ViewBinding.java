/*
 * Binds the recycler view and progress spinner of a YearChildFragment from its root view, and
 * clears both fields in unbind. Both lookups are required, so a missing id or a view of another
 * type fails while binding. The target reference is nulled before the fields, so a second unbind
 * throws IllegalStateException.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;

public class YearChildFragment_ViewBinding implements Unbinder {
    private YearChildFragment target;

    @UiThread
    public YearChildFragment_ViewBinding(YearChildFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", SpinKitView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YearChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressView = null;
    }
}
