package com.telrotra.contro.gearphone;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.telrotra.contro.gearphone";
  public static final String BUILD_TYPE = "release";
}
