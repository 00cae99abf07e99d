/*
 * Wires AppUpgradeDialog's title, content and button fields to views inside the given source view
 * and routes clicks on both buttons to onViewClicked. unbind reverses all of this and may run only
 * once.
 */
package com.melvilin.school.activity.upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;

public class AppUpgradeDialog_ViewBinding implements Unbinder {
    private AppUpgradeDialog target;

    /**
     * The button views are kept so unbind can remove their click listeners.
     */
    private View view2131296341;
    private View view2131296349;

    @UiThread
    public AppUpgradeDialog_ViewBinding(final AppUpgradeDialog target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw when the id is missing from the layout, and the quoted
        // description names the field in that message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
        target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", Button.class);
        view2131296341 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
        view2131296349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppUpgradeDialog target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;

        // Clearing the listeners stops the buttons from calling into a dialog whose fields are
        // already null.
        view2131296341.setOnClickListener(null);
        view2131296341 = null;
        view2131296349.setOnClickListener(null);
        view2131296349 = null;
    }
}
