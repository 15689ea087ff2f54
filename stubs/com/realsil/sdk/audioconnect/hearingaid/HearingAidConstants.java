// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HearingAidConstants {
    /** Program names are sent to the device in this charset (at most 10 bytes); callers pass it to String.getBytes(Charset). */
    public static final Charset PROGRAM_NAME_DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
