/*
 * Slides a bottom view off screen when the nested content scrolls down far enough in one step, and
 * slides it back when the content scrolls up. onNestedScrollAccepted measures the view and builds
 * the two translationY paths, and onNestedPreScroll then picks one of them from dy. The two 500 ms
 * animators are shared, so a new slide is refused while either one runs. The translationY checks
 * let a slide start only from the matching resting position.
 */
package com.cyvirel.quick.debug.behavior;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * 描述：底部View动画
 * 类名：FooterBehavior
 */
public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Both animators are reused across scrolls; setValues and setTarget reconfigure them before
     * each start.
     */
    private ObjectAnimator outAnimator = new ObjectAnimator().setDuration(500);
    private ObjectAnimator inAnimator = new ObjectAnimator().setDuration(500);
    private PropertyValuesHolder outTranslation;
    private PropertyValuesHolder inTranslation;

    /**
     * The slide distance is the measured height plus the bottom margin; for example, 120 + 16
     * gives 136 px.
     */
    private int mHeight;

    int offse;

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // The cast requires the child's layout params to carry margins. The distance is recomputed
        // at each accepted scroll, so it follows changes in size.
        mHeight = child.getMeasuredHeight() + ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin;
        outTranslation = PropertyValuesHolder.ofFloat("translationY", 0, mHeight);// 消失动画
        inTranslation = PropertyValuesHolder.ofFloat("translationY", mHeight, 0);// 显示的动画
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        offse += dy;
           // dy is per pre-scroll step, so hiding needs a single step larger than 50 px, while
           // showing needs more than 10 px upward. Nothing is consumed, so the content still
           // scrolls by the full dy.
           if (dy > 50) {//滚动一段距离才消失
               offse = 0;
               if (inAnimator.isRunning() || outAnimator.isRunning()) {
                   return;
               }
               // Hides only from fully shown; a view caught between positions is left where it is.
               if (child.getTranslationY() != 0) {
                   return;
               }
               //消失的动画
               slideOut(child);
           } else if (dy < -10) {
               offse = 0;
               if (inAnimator.isRunning() || outAnimator.isRunning()) {
                   return;
               }
               // Shows only from fully hidden, that is, when translationY equals mHeight.
               if (child.getTranslationY() != mHeight) {
                   return;
               }
               //显示的动画
               slideIn(child);
           }
       }

    /**
     * 消失的动画
     *
     * @param bottomBar
     */
    private void slideOut(View bottomBar) {
        outAnimator.setValues(outTranslation);
        // The exit accelerates and the entry decelerates; a new interpolator is set on each run.
        outAnimator.setInterpolator(new AccelerateInterpolator());
        outAnimator.setTarget(bottomBar);
        outAnimator.start();
    }

    /**
     * 显示的动画
     *
     * @param bottomBar
     */
    private void slideIn(View bottomBar) {
        inAnimator.setValues(inTranslation);
        inAnimator.setInterpolator(new DecelerateInterpolator());
        inAnimator.setTarget(bottomBar);
        inAnimator.start();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        //判断是否是垂直滚动
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
