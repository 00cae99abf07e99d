/*
 * Base popup that builds its content from a subclass layout during construction and dims the host
 * activity's window while it is shown. The constructor calls createWindow, which runs
 * initArguments, inflates and binds the view, then calls initView. These subclass hooks therefore
 * run before any subclass field initializers have run. Showing through showAtLocation or
 * showAsDropDown fades the activity window alpha from 1 to 0.4, and dismissal fades it back before
 * forwarding to the optional DismissListener.
 */
package com.cyvirel.quick.ui.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

public abstract class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    protected Activity mActivity;
    private DismissListener mDismissListener;
    /**
     * Bundle参数
     */
    private Bundle mParameter;

    public BasePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        this.createWindow();
    }

    public BasePopupWindow(Activity activity, Bundle bundle) {
        super(activity);
        mActivity = activity;
        // The bundle must be stored before createWindow so that initArguments receives it; the
        // one-argument constructor leaves it null.
        mParameter = bundle;
        this.createWindow();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected void createWindow() {
        initArguments(this.mParameter);
        /*获取布局*/
        View contentView = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        // Binds the annotated fields of this popup to views inside the inflated layout; passing
        // null means there is no earlier binding to release.
        ViewBindUtils.bindButterKnife(null, this, contentView);
        initView(contentView);
        this.setContentView(contentView);
        this.setWidth(getLayoutWidth());
        this.setHeight(getLayoutHeight());
        this.setOutsideTouchable(true);
        // An empty ColorDrawable gives the popup a background that draws nothing, so only the
        // inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable());
        // Registers itself so that every dismissal, however it is triggered, restores the window
        // alpha and reaches mDismissListener.
        this.setOnDismissListener(this);
    }

    /**
     * 初始化参数（比如网络加载图片前可以先确定宽高）
     *
     * @param arguments 参数
     */
    protected void initArguments(Bundle arguments) {

    }

    protected abstract void initView(View contentView);

    @Override
    public void onDismiss() {
        // The fade back is started before the listener is notified, but the animator runs
        // asynchronously, so the listener is called while alpha is still near 0.4.
        disAnimation();
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    @Override
    @CallSuper
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Subclasses that override this must call super, or the dimming animation will not run.
        super.showAtLocation(parent, gravity, x, y);
        showAnimation();
    }

    @Override
    @CallSuper
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showAnimation();
    }

    /**
     * 点击后是否背景设置成透明
     * 默认设置为true ,请注意,如果父布局的Foreground没有设置的话
     * 最外层的View背景应该设置成透明否则动画执行会有问题
     *
     * @return true
     */
    protected boolean isAlphaWindow() {
        return true;
    }

    public void showAnimation() {
        if (!isAlphaWindow()) {
            return;
        }
        // Animates from full opacity to 0.4 over 500 ms, and each frame writes the current value
        // into the activity window's alpha.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.4f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after the activity is destroyed are dropped, because the
                // animator keeps running after its host is gone.
                if (CheckUtils.checkActivityIsDestory(mActivity)) {
                    return;
                }
                Window window = mActivity.getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(layoutParams);
            }
        });
        animator.start();
    }

    public void disAnimation() {
        if (!isAlphaWindow()) {
            return;
        }
        // Mirrors showAnimation, running alpha from 0.4 back to 1 with the same duration and the
        // same destroyed-activity and null-window checks.
        ValueAnimator animator = ValueAnimator.ofFloat(0.4f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (CheckUtils.checkActivityIsDestory(mActivity)) {
                    return;
                }
                Window window = mActivity.getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(layoutParams);
            }
        });
        animator.start();
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * 窗口关闭时进行回调
     */
    public interface DismissListener {
        void onDismiss();
    }
}
