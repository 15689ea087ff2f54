/*
 * String tag constants that label separate log categories, from serial-link logs and PCM dumps to
 * audio.
 */
package com.realsil.android.hearinghelper;

public interface LogTags {
    String logcat = "Logcat";
    String sppLog = "SppLog";
    String sppPcm = "SppPcm";
    String lossPktInfo = "LossPktInfo";
    String transcodingBefore = "TranscodingBefore";
    String transcodingAfter = "TranscodingAfter";
    String engineeringMode = "EngineeringMode";

    String audio = "Audio";
}
