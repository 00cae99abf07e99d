package com.cyvirel.quick.base_library.utils.java;

/**
 * 字符串检查工具类
 */

public final class MatcherUtils {

    private MatcherUtils() {

    }

    /**
     * Matches eleven digits in all: a leading 1, then 3, 5 or 8, then nine more.
     */
    public static String PATTERN_PHONE = "[1][358]\\d{9}";

    public static String PATTERN_NIK_NAME = "^[\\u4e00-\\u9fa50-9a-zA-Z\\-_]{1,12}$";

    /**
     * 验证数据 是否 符合正则
     *
     * @param data    数据
     * @param pattern 正则
     * @return 判断结果
     */
    public static boolean isMatchPattern(String data, String pattern) {
        if (CheckUtils.checkStrHasEmpty(data)) {
            return false;
        }
        return data.matches(pattern);
    }
}
