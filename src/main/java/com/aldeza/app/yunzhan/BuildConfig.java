package com.aldeza.app.yunzhan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.aldeza.app.fliphtml5";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fliphtml5";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.2.9.1";
}
