package com.cyvirel.quick.base_library.utils.android;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * 字符串样式工具类
 */
public final class StringUtils {

    /**
     * Returns source with the spans set on every occurrence of keyword. A span object can be set
     * only once, so later occurrences get a wrapped copy of each CharacterStyle.
     */
    public static SpannableStringBuilder getMatchKeyWord(String source, String keyword, Object... spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source == null ? "" : source);
        if (source == null || keyword == null || keyword.length() == 0) {
            return builder;
        }
        boolean first = true;
        for (int start = source.indexOf(keyword); start >= 0; start = source.indexOf(keyword, start + keyword.length())) {
            for (Object span : spans) {
                Object what = first || !(span instanceof CharacterStyle) ? span : CharacterStyle.wrap((CharacterStyle) span);
                builder.setSpan(what, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            first = false;
        }
        return builder;
    }
}
