/*
 * Sets visibility on groups of views and fills TextViews, hiding a TextView instead of giving it
 * empty text. The visibility helpers call setVisibility only when a view is not already in the
 * wanted state.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.cyvirel.quick.base_library.utils.java.CheckUtils;

public final class FillUtils {
    /*****************************************view 显示界面********************************************/

    /**
     * 此方法将给定的组件设置成隐藏状态，但继续保留它们在界面所占的空间
     * 由于此方法在执行之前会先判断界面组件是否已经是隐藏状态，因此不必再加一层判断
     */
    public static void invisibleView(View... views) {
        // Each element must be non-null, since a null view throws NullPointerException at
        // getVisibility; the same holds for visibleViews and goneViews.
        for (View view : views) {
            if (view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void visibleViews(View... views) {
        for (View view : views) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void goneViews(View... views) {
        for (View view : views) {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当该字符串有意义时 将显示使其显示字符串的ui ，否则隐藏它们
     * 之所以要去判断字符串是否为null或者空，是避免给textview填充了null或者“”字符串
     */
    public static void fillStr2TextView(TextView tv1, String str) {
        if (tv1 == null) {
            return;
        }
        // When CheckUtils reports the string empty, the view is hidden and keeps its previous
        // text.
        if (CheckUtils.checkStrHasEmpty(str)) {
            tv1.setVisibility(View.GONE);
        } else {
            tv1.setText(str);
            tv1.setVisibility(View.VISIBLE);
        }
    }

    public static void fillSpan2TextView(TextView tv1, SpannableStringBuilder ssb) {
        if (tv1 == null) {
            return;
        }
        // This null check must come before ssb.toString(), which would otherwise throw.
        if (ssb == null) {
            tv1.setVisibility(View.GONE);
            return;
        }
        if (CheckUtils.checkStrHasEmpty(ssb.toString())) {
            tv1.setVisibility(View.GONE);
        } else {
            // Passing the builder itself rather than its string keeps the styling of its spans.
            tv1.setText(ssb);
            tv1.setVisibility(View.VISIBLE);
        }
    }
}
