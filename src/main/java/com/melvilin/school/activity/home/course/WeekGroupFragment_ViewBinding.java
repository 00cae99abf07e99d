/*
 * Binds the ViewPager of a WeekGroupFragment from its root view into mViewpager, and clears that
 * field in unbind. The target is nulled first, so calling unbind twice throws
 * IllegalStateException.
 */
package com.melvilin.school.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class WeekGroupFragment_ViewBinding implements Unbinder {
    private WeekGroupFragment target;

    @UiThread
    public WeekGroupFragment_ViewBinding(WeekGroupFragment target, View source) {
        this.target = target;

        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewpager = null;
    }
}
