/*
 * Formats doubles with fixed decimal patterns, building a new DecimalFormat on each call.
 */
package com.cyvirel.quick.base_library.utils.java;

import java.text.DecimalFormat;

/**
 * 数值格式化工具类
 */
public final class DecimalUtils {

    public enum DecimalFormatEnum {
        /** two decimals, e.g. 1.35 */
        FORMAT_3("0.00"),
        /** one decimal, e.g. 12.4 */
        FORMAT_4("0.0");

        private String mPattern;

        DecimalFormatEnum(String pattern) {
            this.mPattern = pattern;
        }

        public String getPattern() {
            return mPattern;
        }
    }

    public static String format(double value, DecimalFormatEnum formatEnum) {
        // DecimalFormat rounds half-even and uses the default locale's separator, so 0.125 with
        // FORMAT_3 gives 0.12.
        return new DecimalFormat(formatEnum.getPattern()).format(value);
    }

    /**
     * Two decimals, e.g. 1.50
     */
    public static String getDoublePriceFormat(double value) {
        return format(value, DecimalFormatEnum.FORMAT_3);
    }
}
