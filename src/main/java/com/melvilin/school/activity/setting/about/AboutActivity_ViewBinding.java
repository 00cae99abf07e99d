/*
 * Connects AboutActivity to its layout: four view fields are looked up by id and cast to their
 * declared types, and five row views get click listeners that forward to onViewClicked(). The row
 * views are kept in fields so that unbind() can detach their listeners. unbind() clears the target
 * reference first, nulls the activity's fields and then removes each listener; a second call
 * throws IllegalStateException.
 */
package com.melvilin.school.activity.setting.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.support.ToolbarTitleCenter;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View layoutEmailView;
    private View layoutPhoneView;
    private View layoutWeichatView;
    private View layoutAgreementView;
    private View layoutPolicyView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Without an explicit root, the lookups search the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarTitleCenter.class);
        target.mTvVerson = Utils.findRequiredViewAsType(source, R.id.tv_verson, "field 'mTvVerson'", TextView.class);
        target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);

        // The description names the method, so a missing row id produces an error that points at
        // onViewClicked.
        layoutEmailView = Utils.findRequiredView(source, R.id.layout_email, "method 'onViewClicked'");
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so one quick
        // double tap cannot launch two Intents or pages.
        layoutEmailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        layoutPhoneView = Utils.findRequiredView(source, R.id.layout_phone, "method 'onViewClicked'");
        layoutPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        layoutWeichatView = Utils.findRequiredView(source, R.id.layout_weichat, "method 'onViewClicked'");
        layoutWeichatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        layoutAgreementView = Utils.findRequiredView(source, R.id.layout_agreement, "method 'onViewClicked'");
        layoutAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        layoutPolicyView = Utils.findRequiredView(source, R.id.layout_policy, "method 'onViewClicked'");
        layoutPolicyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // The target is captured in a local before the field is cleared, so the field cleanup
        // below still works after this.target is null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mTvVerson = null;
        target.mTvEmail = null;
        target.mTvPhone = null;

        // Each anonymous listener holds a reference to the activity, and detaching it breaks that
        // link from the row view.
        layoutEmailView.setOnClickListener(null);
        layoutEmailView = null;
        layoutPhoneView.setOnClickListener(null);
        layoutPhoneView = null;
        layoutWeichatView.setOnClickListener(null);
        layoutWeichatView = null;
        layoutAgreementView.setOnClickListener(null);
        layoutAgreementView = null;
        layoutPolicyView.setOnClickListener(null);
        layoutPolicyView = null;
    }
}
