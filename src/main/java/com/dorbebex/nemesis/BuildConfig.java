package com.dorbebex.nemesis;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorbebex.nemesis";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playbase";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.1.1";
}
