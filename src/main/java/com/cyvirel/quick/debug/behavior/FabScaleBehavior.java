/*
 * Hides a FloatingActionButton by shrinking and fading it when the nested scrolling content moves
 * down, and grows it back when the content moves up. CoordinatorLayout first asks
 * onStartNestedScroll whether to follow a scroll, then reports each step to onNestedScroll. The
 * sign of dyConsumed picks animateOut or animateIn. The mIsAnimatingOut flag is set and cleared by
 * the hide animation's listener, and it stops a hide from being restarted while one is running.
 */
package com.cyvirel.quick.debug.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 *  描述：按钮缩放
 * 类名：FabScaleBehavior
 */
public class FabScaleBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * True only between the start of the hide animation and its end or cancel.
     */
    private boolean mIsAnimatingOut = false;

    /**
     * CoordinatorLayout needs this two-argument form to create the behavior from a layout
     * attribute; the arguments are not used.
     */
    public FabScaleBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts any purely vertical scroll; for other axes the default FloatingActionButton rule
        // decides.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(final @NonNull CoordinatorLayout coordinatorLayout, final @NonNull FloatingActionButton child, final @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        int direc = dyConsumed;
        // A positive dyConsumed means the content scrolled down; a button that is already hidden,
        // or in the middle of hiding, is left alone.
        if (direc > 0 && !mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            //消失的动画
            animateOut(child);
        } else if (direc < 0 && child.getVisibility() != View.VISIBLE) {
            //显示的动画
            animateIn(child);
        }
    }

      /**
       * This overload only forwards to super, so the show and hide animations come from the typed
       * overload above.
       */
      @Override
      public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
          super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
      }

    private void animateOut(FloatingActionButton button) {
        // Scales and fades to zero on a hardware layer; the listener keeps mIsAnimatingOut in step
        // with the animation.
        ViewCompat.animate(button).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View view) {
                FabScaleBehavior.this.mIsAnimatingOut = true;
            }

            public void onAnimationCancel(View view) {
                FabScaleBehavior.this.mIsAnimatingOut = false;
            }

            public void onAnimationEnd(View view) {
                FabScaleBehavior.this.mIsAnimatingOut = false;
                // The button becomes INVISIBLE only here, when the hide ends. That is what lets
                // the upward branch in onNestedScroll see it as hidden, so scrolling up in the
                // middle of a hide does not reverse it.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private void animateIn(FloatingActionButton button) {
        // Visibility is restored first because a hidden button is INVISIBLE. setListener(null)
        // drops the hide listener, so the end of this animation does not hide the button again.
        button.setVisibility(View.VISIBLE);
        ViewCompat.animate(button).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setInterpolator(INTERPOLATOR).withLayer().setListener(null).start();
    }

}
