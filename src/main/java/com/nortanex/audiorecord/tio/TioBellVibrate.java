package com.nortanex.audiorecord.tio;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;

/**
 * New-message alert: the system notification sound and a short vibration.
 */
public class TioBellVibrate {
    public enum Bell {
        MSG_NTF_P2P(200), MSG_NTF_GROUP(100);

        final long vibrateMs;

        Bell(long vibrateMs) {
            this.vibrateMs = vibrateMs;
        }
    }

    private static final TioBellVibrate INSTANCE = new TioBellVibrate();

    public static TioBellVibrate getInstance() {
        return INSTANCE;
    }

    public void start(Bell bell) {
        Context app = Utils.getApp();
        Ringtone ringtone = RingtoneManager.getRingtone(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) ringtone.play();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(bell.vibrateMs);
    }
}
