/*
 * Constants for a release build with debugging off, identified by its application id.
 */
package com.realsil.android.hearinghelper;

public final class AppConstants {
  public static final boolean debug = false;
  public static final String applicationId = "com.realsil.android.hearinghelper";
  public static final String buildType = "release";
}
