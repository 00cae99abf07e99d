/*
 * Plain framework Activity version of the swipe-back base: a SwipeBackHelper is configured in
 * onCreate before super.onCreate, and the activity receives its slide callbacks. The back key and
 * the home menu item go through the helper unless a slide is underway.
 */
package com.cyvirel.quick.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.cyvirel.quick.ui.R;
import com.cyvirel.quick.ui.view.swipebacklayout.SwipeBackHelper;

public abstract class SwipeBackActivityNewest extends Activity implements SwipeBackHelper.Delegate {
    protected SwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initSwipeBackFinish();//该方法在超类之前
        super.onCreate(savedInstanceState);
    }

    private void initSwipeBackFinish() {
        // The same activity serves as the helper's host and as its delegate.
        mSwipeBackHelper = new SwipeBackHelper(this, this);
        // 设置是否开启滑动返回
        mSwipeBackHelper.setSwipeBackEnable(isSupportSwipeBack());
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源id
        mSwipeBackHelper.setShadowResId(R.drawable.swipeback_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
    }

    /**
     * 是否支持滑动返回。这里在父类中默认返回true来支持滑动返回，如果某个界面不想支持滑动返回则重写该方法返回false即可
     */
    @Override
    public boolean isSupportSwipeBack() {
        // Sampled once when the helper is configured in onCreate; returning false there turns
        // swiping off for that screen.
        return true;
    }

    /**
     * 正在滑动返回
     *
     * @param slideOffset 滑动偏移
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /**
     * 没达到滑动返回的阈值，取消滑动返回动作，回到默认状态
     */
    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called when a released swipe has passed the threshold; the helper carries out the exit.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            // Back is swallowed during a slide so the two exits cannot overlap.
            return;
        }
        // Leaving goes through the helper instead of the plain Activity back handling.
        mSwipeBackHelper.backward();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home menu item reuses onBackPressed and reports the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
