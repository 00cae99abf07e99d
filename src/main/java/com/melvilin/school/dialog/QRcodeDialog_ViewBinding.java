/*
 * Connects QRcodeDialog's annotated view fields to views in the inflated layout, and wires the
 * reset button's click to onViewClicked through a debouncing listener. The constructor binds and
 * unbind reverses it once, nulling every bound field and removing the click listener. A second
 * unbind throws IllegalStateException. Dialog code that touches these fields runs between the two
 * calls, which is why several dialog methods check mTvTip or mProgress for null.
 */
package com.melvilin.school.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.melvilin.school.R;
import com.melvilin.school.widget.FitImageView;

public class QRcodeDialog_ViewBinding implements Unbinder {

    private QRcodeDialog target;

    @UiThread
    public QRcodeDialog_ViewBinding(QRcodeDialog target, View source) {
        this.target = target;

        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", FitImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SpinKitView.class);
        View view;
        // The button view is also kept in mBtnResetView, so unbind can remove its listener after
        // the target's fields are nulled.
        target.mBtnReset = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onViewClicked'"), R.id.btn_reset, "field 'mBtnReset'", Button.class);
        mBtnResetView = view;
        // DebouncingOnClickListener ignores clicks that arrive too close together, so a fast
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QRcodeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind fails at the check above.
        this.target = null;

        target.mIvQrCode = null;
        target.mTvTip = null;
        target.mLayoutContainer = null;
        target.mProgress = null;
        target.mBtnReset = null;

        mBtnResetView.setOnClickListener(null);
        mBtnResetView = null;
    }

    private View mBtnResetView;
}
