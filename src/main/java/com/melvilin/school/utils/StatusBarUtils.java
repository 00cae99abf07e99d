/*
 * Makes the status bar transparent and moves content down by the bar's height. On Lollipop and
 * later the window draws a transparent bar background or lays out fullscreen; on KitKat it sets
 * the translucent-status flag; below KitKat the setup methods return untouched. The bar height is
 * read once from the platform dimen and cached for use as padding or top margin.
 */
package com.melvilin.school.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;

/**
 * 透明状态栏处理，KITKAT 以下不做处理
 * */
public final class StatusBarUtils {

    /**
     * Cached bar height in pixels; 0 means not yet read, so a height that reads as 0 is looked up
     * again on every call.
     */
    public static int STATUS_BAR_HEIGHT = 0;

    /**
     * 侧滑界面，进行透明设置
     */
    public static void setTransparentForDrawerLayout(Activity activity,
                                                     DrawerLayout drawerLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 清除透明状态
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置渲染透明状态,覆盖原来的setStatusBarColor
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor takes effect only with the translucent flag cleared and
            // bar-background drawing enabled, which leaves a fully transparent bar.
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            // 添加Flag把状态栏设为透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Child 0 of the DrawerLayout is treated as the content and child 1 as the drawer; both
        // casts need ViewGroups.
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);

        contentLayout.setFitsSystemWindows(false);
        contentLayout.setClipToPadding(true);

        //初始化状态栏高度
        initStatusBarHeight(activity);

        // For non-LinearLayout content, its second child gets a top padding equal to the bar
        // height; setPadding also resets that child's other paddings to 0.
        if (contentLayout instanceof LinearLayout) {
            //不添加padding
        } else if (contentLayout.getChildAt(1) != null) {
            contentLayout.getChildAt(1).setPadding(0, STATUS_BAR_HEIGHT, 0, 0);
        }

        ViewGroup vg = (ViewGroup) drawerLayout.getChildAt(1);
        vg.setFitsSystemWindows(false);
        drawerLayout.setFitsSystemWindows(false);
    }

    public static void setTransparentForWindow(Activity activity, View topView,
                                               boolean changeStatusBarTextColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (changeStatusBarTextColor) {
                // LAYOUT_FULLSCREEN lets content extend under the status bar; LIGHT_STATUS_BAR
                // also asks for dark bar icons.
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (topView == null) {
            return;
        }
        initStatusBarHeight(activity);//初始化状态栏高度
        // topView needs MarginLayoutParams, and its top margin grows by the bar height on every
        // call, so a second call on the same view shifts it again.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin + STATUS_BAR_HEIGHT, lp.rightMargin, lp.bottomMargin);
    }

    /**
     * Same steps as the Activity overload, applied to a Window directly.
     */
    public static void setTransparentForWindow(Window window, View topView,
                                               boolean changeStatusBarTextColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (changeStatusBarTextColor) {
                window.getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {

                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (topView == null) {
            return;
        }
        initStatusBarHeight(window.getContext());//初始化状态栏高度
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin + STATUS_BAR_HEIGHT, lp.rightMargin, lp.bottomMargin);
    }

    private static void initStatusBarHeight(Context context) {
        if (STATUS_BAR_HEIGHT == 0) {
            STATUS_BAR_HEIGHT = getStatusBarHeight(context);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Configuration newConfig = context.getResources().getConfiguration();

        //创建使用newConfig配置的Context
        Context tempContext = context.createConfigurationContext(newConfig);

        // The temporary context's display metrics are overwritten with
        // DensityUtils.getDisplayMetrics(), so the dimen converts to pixels with those metrics.
        tempContext.getResources().getDisplayMetrics().setTo(DensityUtils.getDisplayMetrics());

        Log.logContext("Context activity",context);
        Log.logContext("Context tempContext",tempContext);
        // An id of 0 here would make getDimensionPixelSize throw Resources.NotFoundException.
        int resourceId = tempContext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        int barHeight = tempContext.getResources().getDimensionPixelSize(resourceId);

        // Logs the height as resolved by both contexts; only the temporary context's value is
        // returned.
        Log.e("Context activity","bar height=%s",context.getResources().getDimensionPixelSize(resourceId));
        Log.e("Context tempContext","bar height=%s",tempContext.getResources().getDimensionPixelSize(resourceId));


        return barHeight;
    }
}
