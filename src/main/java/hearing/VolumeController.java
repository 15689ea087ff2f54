package hearing;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Pure-tone player of the hearing test. The level is in dB steps of 5 between -10 and 90; 90 plays
 * at full scale and every 20 dB below it divides the amplitude by ten. The tone goes to the left
 * ear (1), the right ear (3) or both, and play() returns once the tone has sounded.
 */
public class VolumeController {
    public static final String TAG = "VolumeController";
    public static final int STEP = 5;
    public static final int MIN_VOLUME = -10;
    public static final int MAX_VOLUME = 90;
    public static final int SAMPLE_RATE = 44100;
    public static final int TONE_MILLIS = 250;

    public int volume = 30;
    public int frequency = 1000;
    public int ear = HearingTestExecutor.EAR_BOTH;

    public void setVolume(int volume) {
        this.volume = Math.max(MIN_VOLUME, Math.min(MAX_VOLUME, volume));
    }

    public int getVolume() {
        return volume;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setEar(int ear) {
        this.ear = ear;
    }

    public void increaseVolume() {
        setVolume(volume + STEP);
    }

    public void decreaseVolume() {
        setVolume(volume - STEP);
    }

    /** Interleaved stereo 16-bit samples of one tone at the current level and ear. */
    public short[] buildTone() {
        int frames = SAMPLE_RATE * TONE_MILLIS / 1000;
        double amplitude = Short.MAX_VALUE * Math.pow(10, (volume - MAX_VOLUME) / 20.0);
        boolean left = ear != HearingTestExecutor.EAR_RIGHT;
        boolean right = ear != HearingTestExecutor.EAR_LEFT;
        short[] pcm = new short[frames * 2];
        for (int i = 0; i < frames; i++) {
            short s = (short) Math.round(amplitude * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
            pcm[2 * i] = left ? s : 0;
            pcm[2 * i + 1] = right ? s : 0;
        }
        return pcm;
    }

    public void play() {
        short[] pcm = buildTone();
        AudioTrack track = null;
        try {
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build())
                    .setTransferMode(AudioTrack.MODE_STATIC)
                    .setBufferSizeInBytes(pcm.length * 2)
                    .build();
            track.write(pcm, 0, pcm.length);
            track.play();
        } catch (RuntimeException e) {
            Log.e(TAG, "tone not played: " + e);
        }
        try {
            Thread.sleep(TONE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            track.release();
        }
    }
}
