package com.welvavan.mctool;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvavan.mctool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mctool_web";
  public static final int VERSION_CODE = 181;
  public static final String VERSION_NAME = "2.0.20.7";
}
