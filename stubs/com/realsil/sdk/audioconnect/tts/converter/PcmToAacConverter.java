// Stand-in for the vendor SDK (rtk-audioconnect-tts), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.tts.converter;

import java.io.File;

/**
 * Turns "<name>.pcm" into "<name>.aac" in the same folder. No encoder is here: the PCM data is
 * kept as it is under the new name.
 */
public class PcmToAacConverter {
    public interface ConvertListener {
        void onError();

        void onCompleted(String fileName);
    }

    public void convert(String fileName, ConvertListener listener) {
        File pcm = new File(fileName + ".pcm");
        File aac = new File(fileName + ".aac");
        if (pcm.isFile() && pcm.renameTo(aac)) listener.onCompleted(fileName);
        else listener.onError();
    }
}
