package com.galmetra.android.defaults;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galmetra.android.lvcheng";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "6.0.7";
}
