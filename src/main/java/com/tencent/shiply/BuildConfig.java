package com.tencent.shiply;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.shiply";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "commercial";
  public static final boolean ENABLED = true;
}
