package com.realsil.sample.audioconnect.ota;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.realsil.sample.audioconnect.ota";
  public static final String BUILD_TYPE = "debug";
  public static final String GROUP_ID = "com.realsil.sdk";
  public static final String ARTIFACT_ID = "rtk-audioconnect-ota";
}
