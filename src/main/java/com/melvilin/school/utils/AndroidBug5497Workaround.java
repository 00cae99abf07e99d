/*
 * Resizes an activity's root content view to the visible window height after each layout pass. The
 * constructor hooks a global-layout listener on the first child of android.R.id.content. Each
 * callback measures the visible display frame, sets the child's layout height, requests a new
 * layout and then classifies the change as keyboard shown or dismissed.
 */
package com.melvilin.school.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;

public class AndroidBug5497Workaround {
    /**
     * Read once at class load; it sets the bounds used to classify a height drop.
     */
    public static final int mScreenHeight = DensityUtils.getWindowWH().y;

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The listener it registers keeps the instance alive, so the result need not be stored.
        new AndroidBug5497Workaround(activity);
    }

    private View mWatchView;
    private int lastHeight;
    private FrameLayout.LayoutParams mWatchViewLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mWatchView = content.getChildAt(0);
        ViewTreeObserver viewTreeObserver = mWatchView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reSizeLayout();
            }
        });

        mWatchViewLayoutParams = (FrameLayout.LayoutParams) mWatchView.getLayoutParams();
    }

    private Rect calculateLayoutHeight() {
        Rect r = new Rect();
        mWatchView.getWindowVisibleDisplayFrame(r);

        Rect r2 = new Rect();
        mWatchView.getGlobalVisibleRect(r2);

        return r;
    }

    private void reSizeLayout() {
        Rect r = calculateLayoutHeight();
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            height = r.bottom;
        } else {
            height = r.bottom - r.top;
        }
        //如果屏幕上面高度变化
        if (height != lastHeight) {
            int diffHeight = height - lastHeight;

            // Only a drop between a quarter and a half of the screen counts as the keyboard
            // opening. For example, on a 1920 px screen a change of -600 takes the else branch,
            // while -300, -1000 or any rise counts as dismissal. lastHeight starts at 0, so the
            // first layout always lands here.
            if (diffHeight >= 0 || diffHeight >= -(mScreenHeight / 4) || diffHeight <= -(mScreenHeight / 2)) {//keyboard refresh ,keyboard state change
                mWatchViewLayoutParams.height = height;
                keyboardOnDismiss();
            } else {
                // 显示键盘
                mWatchViewLayoutParams.height = height;
                keyboardOnShow(diffHeight);
            }
            mWatchView.requestLayout();//请求重新布局
            lastHeight = height;
        }
    }

    private void keyboardOnShow(int bottomHeight) {
        //if keyboard is show,exe the code
    }

    private void keyboardOnDismiss() {
        //if keyboard is dismiss,exe the code

    }

}
