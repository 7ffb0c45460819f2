package com.telveren.perfecttune;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telveren.perfecttune";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.6";
  public static final int VERSION_CODE = 110;
}
