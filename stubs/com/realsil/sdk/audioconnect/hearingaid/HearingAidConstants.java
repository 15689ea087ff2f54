// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid;

public class HearingAidConstants {
    /** Program names are sent to the device in this charset (at most 10 bytes). */
    public static final String PROGRAM_NAME_DEFAULT_CHARSET = "UTF-8";
}
