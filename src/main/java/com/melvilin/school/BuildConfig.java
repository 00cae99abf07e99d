package com.melvilin.school;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melvilin.school.yt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yt";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "V 3.0.2";
  // Field from product flavor: yt
  public static final String HOST_FILE_API = "https://admin.schoolapp.example/guns-admin/";
  // Field from product flavor: yt
  public static final String HOST_MOBILE_API = "https://admin.schoolapp.example/guns-admin/";
  // Field from product flavor: yt
  public static final String HOST_WEICHAT = "https://api.weixin.qq.com/";
}
