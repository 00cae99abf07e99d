/*
 * Builds styled text by passing the same string to StringUtils.getMatchKeyWord as both the text
 * and the keyword, together with a size span, a colour span, or both.
 */
package com.melvilin.school.utils;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.android.StringUtils;

public class SpanBuilderUtils {

    /**
     * 为整段文本设置字体大小（dp）
     */
    public static SpannableStringBuilder getUnitSize(String html, int fontSize){
        // fontSize is in dp and becomes pixels through DensityUtils.dip2pxWithMeterics, using
        // DensityUtils' display metrics.
        return StringUtils.getMatchKeyWord(
                html, html,
                new AbsoluteSizeSpan(DensityUtils.dip2pxWithMeterics(DensityUtils.getDisplayMetrics(),fontSize)));
    }

    /**
     * foregroundColor is passed through ResourceUtils.getColor before it becomes the span's
     * colour.
     */
    public static SpannableStringBuilder getUnit(String html, int fontSize,int foregroundColor) {
        return StringUtils.getMatchKeyWord(
                html, html,
                new AbsoluteSizeSpan(DensityUtils.dip2pxWithMeterics(DensityUtils.getDisplayMetrics(), fontSize)),
                new ForegroundColorSpan(ResourceUtils.getColor(foregroundColor)));
    }

    public static SpannableStringBuilder getUnitForegroundColor(String html,int foregroundColor) {
        return StringUtils.getMatchKeyWord(
                html, html,
                new ForegroundColorSpan(ResourceUtils.getColor(foregroundColor)));
    }
}
