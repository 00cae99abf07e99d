/*
 * Gives each file type its suffix, including the dot, and builds file names from timestamps.
 */
package com.cyvirel.quick.base_library.utils.config;

import com.cyvirel.quick.base_library.utils.java.TimeFormatUtils;

import java.util.Date;

/**
 * 文件类型（后缀名）
 */
public enum  FileTypeEnum {


    FILE_TYPE_IMAGE_DEFAULT(".png"),
    FILE_TYPE_JPG(".jpg"),
    FILE_TYPE_JPEG(".jpeg"),
    FILE_TYPE_PNG(".png"),
    FILE_TYPE_WEBP(".webp"),
    FILE_TYPE_UNKNOW(".unknow");

    String value;

    FileTypeEnum(String sign) {
        this.value = sign;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive, so ".PNG" or "png" does not match. ".png" matches
     * both FILE_TYPE_PNG and FILE_TYPE_IMAGE_DEFAULT.
     */
    public boolean equalsValue(String value) {
        return this.value.equals(value);
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Uses the current time to the second, so two calls within the same second return the same
     * name.
     */
    public static String getFileName(){
        return TimeFormatUtils.formatDate(new Date(), "yyyyMMddHHmmss");
    }
    /**
     * Gives one name per calendar day, so every time within the same day maps to the same file.
     */
    public static String getLogFileName(long timeMillis){
        return TimeFormatUtils.formatDate(new Date(timeMillis), "yyyy-MM-dd");
    }
    public static String getCrashFileName(long timeMillis){
        return TimeFormatUtils.formatDate(new Date(timeMillis), "yyyy-MM-dd");
    }

}
