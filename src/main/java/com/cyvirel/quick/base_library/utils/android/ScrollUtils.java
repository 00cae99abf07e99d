package com.cyvirel.quick.base_library.utils.android;

import android.view.View;

/**
 * 滚动相关工具类
 */
public final class ScrollUtils {

    /**
     * @return true if the view can still scroll its content up, i.e. more lies below
     */
    public static boolean checkViewCanScrollDown(View view) {
        return view.canScrollVertically(1);
    }
}
