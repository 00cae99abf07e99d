/*
 * Connects the home screen to its layout. The avatar and message icons both get a debounced click
 * listener that calls `onViewClicked(View)`, which tells them apart by the view's id. The avatar
 * is also stored in `mIvAvatar`, while the message icon is kept only in this class. The six tab
 * buttons, the radio group and the fragment container are assigned to the activity's fields.
 * `unbind()` nulls those fields and removes both click listeners.
 */
package com.melvilin.school.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvilin.school.R;
import com.melvilin.school.widget.RadioGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    /**
     * Both clickable views are held here so their listeners can be cleared after the activity's
     * own fields are released.
     */
    private View mIvAvatarView;
    private View mIvMessageView;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // Looks up every id in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the avatar field and its click handler. The description is used
        // only in the exception thrown when the id is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        mIvAvatarView = view;
        // Debouncing drops a click that arrives while a previous click is still being handled, so
        // a double tap triggers one fragment switch or one sync.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRadioTab1 = Utils.findRequiredViewAsType(source, R.id.radio_tab1, "field 'mRadioTab1'", RadioButton.class);
        target.mRadioTab2 = Utils.findRequiredViewAsType(source, R.id.radio_tab2, "field 'mRadioTab2'", RadioButton.class);
        target.mRadioTab3 = Utils.findRequiredViewAsType(source, R.id.radio_tab3, "field 'mRadioTab3'", RadioButton.class);
        target.mRadioTab4 = Utils.findRequiredViewAsType(source, R.id.radio_tab4, "field 'mRadioTab4'", RadioButton.class);
        target.mRadioTab5 = Utils.findRequiredViewAsType(source, R.id.radio_tab5, "field 'mRadioTab5'", RadioButton.class);
        target.mRadioTab6 = Utils.findRequiredViewAsType(source, R.id.radio_tab6, "field 'mRadioTab6'", RadioButton.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
        // The message icon has no field in the activity, so it is found only to attach the shared
        // handler.
        view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
        mIvMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // Calling `unbind()` twice throws instead of repeating the cleanup.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mRadioTab1 = null;
        target.mRadioTab2 = null;
        target.mRadioTab3 = null;
        target.mRadioTab4 = null;
        target.mRadioTab5 = null;
        target.mRadioTab6 = null;
        target.mRadioGroup = null;
        target.mFragmentContainer = null;

        mIvAvatarView.setOnClickListener(null);
        mIvAvatarView = null;
        // Removing the listeners drops the references that the views keep to the activity through
        // the anonymous classes.
        mIvMessageView.setOnClickListener(null);
        mIvMessageView = null;
    }
}
