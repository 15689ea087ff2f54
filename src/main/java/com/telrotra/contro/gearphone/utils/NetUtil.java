package com.telrotra.contro.gearphone.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovan.saas.common.utils.AppTrace;

/**
 * Network state and phone-call state.
 */
public class NetUtil {

    /** Whether the last check found a connected network. */
    public static boolean isNetConnected;

    /**
     * Reads the network state now and keeps it in {@link #isNetConnected}.
     */
    public static boolean getNetWorkStart(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        isNetConnected = info != null && info.isConnected();
        return isNetConnected;
    }

    /**
     * True while a phone call (or a voice call app) holds the audio.
     */
    public static boolean isTelephonyCalling() {
        AudioManager am = (AudioManager) AppTrace.getApp().getSystemService(Context.AUDIO_SERVICE);
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
