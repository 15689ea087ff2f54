// Stand-in for the vendor SDK (rtk-audioconnect-tts), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.tts.client;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;

/** Receives the incoming calls to announce; keeps the last one (number and language). */
public class TtsClientBase {
    public Context mContext;
    public boolean isCallActive;
    public String lastIncomingNumber;
    public byte lastLanguage;

    public TtsClientBase(Context context) {
        mContext = context;
    }

    public void handleIncomingCall(byte language, String number) {
        isCallActive = true;
        lastIncomingNumber = number;
        lastLanguage = language;
        ZLogger.v("incoming call to announce: " + number + ", language=" + language);
    }

    public void close() {
        isCallActive = false;
    }
}
