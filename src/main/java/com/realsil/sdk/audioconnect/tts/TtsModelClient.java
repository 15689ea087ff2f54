/*
 * Keeps one process-wide TTS client that watches the phone's call state. initialize creates it
 * once, and getInstance returns it, or null with a warning before that. A ringing call with a
 * number is passed to handleIncomingCall, an idle event with a number clears isCallActive, and
 * close also stops the call-state listener.
 */
package com.realsil.sdk.audioconnect.tts;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.realsil.sdk.audioconnect.tts.client.TtsClientBase;
import com.realsil.sdk.core.logger.ZLogger;

public final class TtsModelClient extends TtsClientBase {
    public static final int ERR_NO_TTS_ENGINE = 0x0001;
    /**
     * volatile lets the double-checked locking in initialize publish a fully built instance to
     * other threads.
     */
    public static volatile TtsModelClient instance;

    /**
     * Listener registration runs after super(context), since it reads mContext.
     */
    public TtsModelClient(Context context) {
        super(context);
        registerCallStateListener();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TtsModelClient.class) {
                if (instance == null) {
                    // Storing the application context keeps the singleton from holding an Activity
                    // passed in by the caller.
                    instance = new TtsModelClient(context.getApplicationContext());
                }
            }
        }
    }

    public static TtsModelClient getInstance() {
        if (instance == null) {
            // 如果没有先调用setup(Context, BeeProManager)则返回空
            ZLogger.w("please call setup(Context, BeeProManager) first");
        }
        return instance;
    }

    public CallStateListener phoneListener;

    public final void registerCallStateListener() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            phoneListener = new CallStateListener();
            // Without a telephony service, phoneListener stays null and
            // unregisterCallStateListener does nothing.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void close() {
        super.close();
        // Base cleanup runs first, then call-state updates are stopped.
        unregisterCallStateListener();
    }

    public final void unregisterCallStateListener() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && phoneListener != null) {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Events without a number are dropped, idle ones included, so isCallActive is cleared
            // only by an idle event that carries a number.
            if (TextUtils.isEmpty(incomingNumber)) {
                return;
            } else {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        ZLogger.v("TelephonyManager.CALL_STATE_IDLE, phoneNumber=" + incomingNumber);
                        isCallActive = false;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        ZLogger.d("TelephonyManager.CALL_STATE_RINGING, phoneNumber=" + incomingNumber);
                        handleIncomingCall((byte) 0x00, incomingNumber);
                        break;
                    default:
                        ZLogger.v("TelephonyManager.UNKNOWN");
                        break;
                }
            }
        }
    }
}
