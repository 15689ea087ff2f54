// Stand-in for the vendor SDK (rtk-audioconnect-tts), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.tts;

import android.os.Environment;

import java.io.File;

public class TtsConstants {
    /** Where synthesized caller names are cached. */
    public static final String VOICE_FILE_SAVE_CACHE = Environment.getExternalStorageDirectory() + File.separator + "BBPro" + File.separator + "tts";
}
