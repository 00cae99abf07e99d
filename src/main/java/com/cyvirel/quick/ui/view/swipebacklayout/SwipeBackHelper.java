/*
 * Lets the user drag an activity's whole content to the right to leave it. The constructor posts
 * attach to the main looper, and attach moves the decor view's first child into a SwipeBackLayout.
 * That layout feeds touches to a ViewDragHelper, whose DragCallback keeps the content's horizontal
 * position as mSlideOffset (0 to 1), redraws the edge shadow and reports each move to the
 * Delegate. On release the content settles fully out or back, depending on mSlideOffset against
 * the threshold. When the drag goes idle, the Delegate hears onSwipeBackLayoutExecuted at 1 or
 * onSwipeBackLayoutCancel at 0. The settings fields are read at touch and draw time, so setters
 * work before or after attach.
 */
package com.cyvirel.quick.ui.view.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe back: once the activity's content is set, it is wrapped in a layer in which the user can
 * drag it to the right. Released past the threshold it slides out and the delegate is told, else
 * it slides back.
 */
public class SwipeBackHelper {

    private final Activity mActivity;
    private final Delegate mDelegate;
    private SwipeBackLayout mLayout;

    /**
     * These flags are read by the inner layout on every touch or draw, so changing them needs no
     * rebuild of the layout.
     */
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    /**
     * Compared as mSlideOffset > threshold on release: with 0.3 on a 1080 px wide content, letting
     * go past 324 px slides it out.
     */
    private float mSwipeBackThreshold = 0.3f;
    /**
     * Stays null until setShadowResId is called, so by default no shadow is drawn even though
     * mIsNeedShowShadow is true.
     */
    private Drawable mShadow;

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    /**
     * Built before the activity's onCreate, so the content is wrapped after onCreate has run.
     */
    public SwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                attach();
            }
        });
    }

    private void attach() {
        // If onCreate already finished the activity, nothing is wrapped and mLayout stays null, so
        // isSliding keeps returning false.
        if (mActivity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // The content must leave the decor before it is added to the new layout, because a View
        // with a parent cannot be added to another.
        decor.removeView(content);
        mLayout = new SwipeBackLayout(mActivity);
        mLayout.addView(content);
        // The wrapper fills the decor view, so the content keeps its full-window size inside it.
        decor.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public void setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
    }

    /**
     * This helper has one style: the content slides over the window background.
     */
    public void setIsWeChatStyle(boolean isWeChatStyle) {
    }

    public void setShadowResId(@DrawableRes int shadowResId) {
        mShadow = ContextCompat.getDrawable(mActivity, shadowResId);
    }

    public void setIsNeedShowShadow(boolean isNeedShowShadow) {
        mIsNeedShowShadow = isNeedShowShadow;
    }

    public void setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        mIsShadowAlphaGradient = isShadowAlphaGradient;
    }

    /**
     * @param threshold part of the width (0..1) past which a release finishes the activity
     */
    public void setSwipeBackThreshold(float threshold) {
        mSwipeBackThreshold = threshold;
    }

    public boolean isSliding() {
        // Any state other than idle counts, including the settle animation after the finger is
        // lifted.
        return mLayout != null && mLayout.mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /**
     * Back key / home button: finishes the activity.
     */
    public void backward() {
        mActivity.finish();
    }

    /**
     * Finishes after a swipe; the content has already slid out, so without a transition.
     */
    public void swipeBackward() {
        mActivity.finish();
        // Called right after finish, a zero enter and exit animation stops the system transition
        // from playing over the already slid-out content.
        mActivity.overridePendingTransition(0, 0);
    }

    private class SwipeBackLayout extends FrameLayout {
        private ViewDragHelper mDragHelper;
        private float mSlideOffset;

        SwipeBackLayout(Context context) {
            super(context);
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            // Only left-edge drags trigger onEdgeDragStarted, which is how edge-only tracking
            // captures the content.
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While disabled nothing is intercepted, so child views get every touch.
            return mSwipeBackEnable && mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mSwipeBackEnable) {
                return super.onTouchEvent(event);
            }
            mDragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming here even when no child consumed
            // its down event.
            return true;
        }

        @Override
        public void computeScroll() {
            // Each frame moves the settle animation one step; invalidating again while it returns
            // true keeps the animation running until it ends.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            boolean result = super.drawChild(canvas, child, drawingTime);
            // Drawn after the child so it lies on top, in a strip just left of the content's left
            // edge, and only once the content has moved right.
            if (mIsNeedShowShadow && mShadow != null && child.getLeft() > 0) {
                mShadow.setBounds(child.getLeft() - mShadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
                // With gradient on, offset 0.4 gives alpha 255 * 0.6 = 153, so the shadow fades as
                // the content slides out.
                mShadow.setAlpha(mIsShadowAlphaGradient ? (int) (255 * (1 - mSlideOffset)) : 255);
                mShadow.draw(canvas);
            }
            return result;
        }

        private class DragCallback extends ViewDragHelper.Callback {
            /**
             * When only the left edge is tracked this returns false, so a drag starting mid-screen
             * never moves the content.
             */
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Edge drags are captured in onEdgeDragStarted.
                return !mIsOnlyTrackingLeftEdge;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // The content is the layout's single child, so child 0 is always what an edge drag
                // captures.
                mDragHelper.captureChildView(getChildAt(0), pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets ViewDragHelper treat horizontal movement past touch slop as
                // a drag of this child.
                return child.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between its rest position and fully off to the right: with
                // width 1080, left -50 becomes 0 and left 1200 becomes 1080.
                return Math.max(0, Math.min(left, child.getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Example: left 540 on a 1080 px wide view gives offset 0.5, which drives both the
                // shadow alpha and the delegate's slide callback.
                mSlideOffset = (float) left / changedView.getWidth();
                invalidate();
                mDelegate.onSwipeBackLayoutSlide(mSlideOffset);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Velocity is ignored; with threshold 0.3, offset 0.35 settles at the full width,
                // while exactly 0.3 settles back to 0 because the test is strict.
                int finalLeft = mSlideOffset > mSwipeBackThreshold ? releasedChild.getWidth() : 0;
                mDragHelper.settleCapturedViewAt(finalLeft, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Only the final idle state matters: after settling, the offset is exactly 1 when
                // the content slid out and 0 when it came back.
                if (state != ViewDragHelper.STATE_IDLE) {
                    return;
                }
                if (mSlideOffset >= 1) {
                    mDelegate.onSwipeBackLayoutExecuted();
                } else if (mSlideOffset == 0) {
                    mDelegate.onSwipeBackLayoutCancel();
                }
            }
        }
    }
}
