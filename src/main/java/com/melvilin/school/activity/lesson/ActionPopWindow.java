/*
 * Popup offering three actions for one tagged item. show centres it over a target view. A tap on
 * an action icon closes the popup and passes an action number and the tag to an Action2 callback.
 * The size is fixed in initArguments and reported to the base class through getLayoutWidth and
 * getLayoutHeight.
 */
package com.melvilin.school.activity.lesson;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.OnClick;

import com.cyvirel.quick.base_library.utils.action.Action2;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.ui.popupwindow.BasePopupWindow;
import com.melvilin.school.R;

public class ActionPopWindow extends BasePopupWindow {

    private View mRootView;
    private int mHight;
    private int mWidth;
    //当前tag
    private Object mTag;

    private Action2 mAction;

    /**
     * The tag is stored only to be handed back in the callback, so the caller can tell which item
     * the popup was opened for.
     */
    public static ActionPopWindow getInstance(Activity context, Object tag){
        ActionPopWindow window = new ActionPopWindow(context);
        window.mTag = tag;
        return window;
    }

    public ActionPopWindow(Activity context) {
        super(context);
    }

    public ActionPopWindow setAction2 (Action2 action){
        mAction = action;
        return this;
    }

    @OnClick({R.id.iv_attention, R.id.iv_detail, R.id.iv_mark})
    public void onViewClicked(View view) {
        // The positions are 1 for iv_attention, 2 for iv_detail and 3 for iv_mark. Any other view
        // leaves the value at 0.
        int position = 0;
        switch (view.getId()) {
            case R.id.iv_attention:
                position = 1;
                break;
            case R.id.iv_detail:
                position = 2;
                break;
            case R.id.iv_mark:
                position = 3;
                break;
        }
        // The popup is dismissed before the callback, so it is already closed when the caller
        // reacts.
        dismiss();
        if (mAction!=null){
            mAction.onCall(position, mTag);
        }
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // getLayoutWidth and getLayoutHeight return these values, so they must be set before the
        // base class asks for the size.
        mWidth = DensityUtils.dip2pxWithAdpater(258);
        mHight = DensityUtils.dip2pxWithAdpater(70);
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView;
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.dialog_tip_animation);
    }

    public void show(View target) {
        int[] local = new int[2];
        target.getLocationOnScreen(local);
        Rect rect = new Rect(local[0], local[1], local[0] + target.getWidth(), local[1] + target.getHeight());
        // Centring example: a target at (100, 400) sized 300 by 100, with a popup of 258 by 70 px,
        // gives x = 100 + 42/2 = 121 and y = 400 + 30/2 = 415.
        super.showAtLocation(target, Gravity.NO_GRAVITY, rect.left + (rect.width() - mWidth) / 2, rect.top + (rect.height() - mHight)/2);
    }

    /**
     * This only forwards to the base class. show(View) is the method that computes the centred
     * position.
     */
    @Deprecated
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Deprecated
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    protected int getLayoutWidth() {
        return mWidth;
    }

    @Override
    protected int getLayoutHeight() {
        return mHight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_action;
    }

    @Override
    protected boolean isAlphaWindow() {
        return false;
    }
}
