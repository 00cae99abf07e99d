/*
 * Binds StrCheckPopWindow's recycler view and container fields, and puts a debouncing click
 * listener on the confirm view that calls onViewClicked. The window has no field for the confirm
 * view, so it is held here in viewConfirm until unbind. unbind nulls the two bound fields and
 * removes the listener. Because target is cleared on the first call, a second unbind throws
 * IllegalStateException.
 */
package com.melvilin.school.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.MaxHeightRecyclerView;

public class StrCheckPopWindow_ViewBinding implements Unbinder {

    private StrCheckPopWindow target;

    @UiThread
    public StrCheckPopWindow_ViewBinding(StrCheckPopWindow target,
                                         View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recycler_view, "field 'mRecyclerView'",
                MaxHeightRecyclerView.class);
        target.mLayoutContainer = Utils.findRequiredViewAsType(source,
                R.id.layout_container, "field 'mLayoutContainer'",
                LinearLayout.class);
        View viewConfirm;
        // findRequiredView is used, so a layout without tv_confirm fails at bind time rather than
        // when the user clicks.
        viewConfirm = Utils.findRequiredView(source,
                R.id.tv_confirm, "method 'onViewClicked'");
        viewConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        this.viewConfirm = viewConfirm;
    }

    @Override
    @CallSuper
    public void unbind() {
        StrCheckPopWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mLayoutContainer = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }

    private View viewConfirm;
}
