package com.soltevia;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.soltevia";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5.32";
  public static final int VERSION_CODE = 1532;
}
