// Stand-in for the vendor SDK (rtk-audioconnect-tts), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.tts;

/** Result of one synthesis: code 0 success; filename of the cached voice file. */
public class TtsResult {
    public int code;
    public String message;
    public String filename;

    public TtsResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return "TtsResult{code=" + code + ", message=" + message + ", filename=" + filename + "}"; }
}
