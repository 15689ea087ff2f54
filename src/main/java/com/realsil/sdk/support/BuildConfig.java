package com.realsil.sdk.support;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.realsil.sdk.support";
    public static final String GROUP_ID = "com.realsil.sdk";
    public static final String ARTIFACT_ID = "rtk-support";
    public static final String SDK_ARCHIVE_NAME = "rtk-support";

    public static final String BUILD_TYPE = "release";
    public static final String SDK_BUILD_OS = "Mac OS X";
    public static final String SDK_BUILD_HOST = "build-host.example";
    public static final String SDK_BUILD_TIME = "2022-08-17 10:45:39";
    public static final String VERSION_NAME = "unspecified";
}
