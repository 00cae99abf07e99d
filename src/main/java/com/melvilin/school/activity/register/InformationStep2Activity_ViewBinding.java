/*
 * Binds the views and click handlers of InformationStep2Activity. Each required view is looked up
 * under the source view and assigned to the activity's field, and the avatar and next button get
 * listeners that call layoutAvatrasOnclick and onViewClicked. The two clickable views are kept in
 * fields so that unbind can detach their listeners and clear every bound field.
 */
package com.melvilin.school.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.design.TextInputLayout;
import com.melvilin.school.widget.support.Toolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class InformationStep2Activity_ViewBinding implements Unbinder {
    private InformationStep2Activity target;

    @UiThread
    public InformationStep2Activity_ViewBinding(InformationStep2Activity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformationStep2Activity_ViewBinding(final InformationStep2Activity target, View source) {
        this.target = target;

        // A missing id throws an exception that names the field, instead of leaving the field
        // null.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'layoutAvatrasOnclick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        view2131296473 = view;
        // The debounced listener forwards to the activity method and ignores repeated taps that
        // arrive before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layoutAvatrasOnclick();
            }
        });
        target.mInputOrganization = Utils.findRequiredViewAsType(source, R.id.input_organization, "field 'mInputOrganization'", TextInputEditText.class);
        target.mInputLayoutOrganization = Utils.findRequiredViewAsType(source, R.id.input_layout_organization, "field 'mInputLayoutOrganization'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        view2131296344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View view2131296473;
    private View view2131296344;

    @CallSuper
    @Override
    public void unbind() {
        InformationStep2Activity target = this.target;
        if (null == target) {
            // A second unbind fails here because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mIvAvatar = null;
        target.mInputOrganization = null;
        target.mInputLayoutOrganization = null;
        target.mBtnNext = null;
        // Removing the listeners drops the references that the anonymous classes hold to the
        // activity through target.
        view2131296473.setOnClickListener(null);
        view2131296473 = null;
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
    }
}
