package com.tordalia.sdk.support.debugger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tordalia.sdk.support.debugger";
  public static final String BUILD_TYPE = "release";

  public static final String SDK_BUILD_HOST = "build-host.example";
  public static final String SDK_BUILD_OS = "Mac OS X";
  public static final String SDK_BUILD_TIME = "2022-08-05 17:38:54";

  public static final String SDK_ARCHIVE_NAME = "rtk-support-debugger";

  public static final String GROUP_ID = "com.realsil.sdk";
  public static final String ARTIFACT_ID = "rtk-support-debugger";
  public static final String VERSION_NAME = "1.1.1";
}
