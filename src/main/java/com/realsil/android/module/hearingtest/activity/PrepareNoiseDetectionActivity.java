/*
 * Measures ambient noise through the microphone before a hearing test and gates the next step on
 * the result. onResume prepares a fresh temporary file and starts a MediaRecorder on it, which
 * posts the first message to a main-looper handler. The handler then polls the recorder's peak
 * amplitude every 500 ms, converts it to decibels, and updates the readout, the tip text and the
 * next button. onPause releases the recorder and clears pending messages, which ends the polling
 * loop.
 */
package com.realsil.android.module.hearingtest.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.activity.EarbudOverviewActivity;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.view.NoiseDetectionDashBoard;

import app.util.LogUtil2;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class PrepareNoiseDetectionActivity extends BaseActivity {
    /**
     * The recording is written here only so the recorder can run; this class samples amplitude and
     * does not read the file.
     */
    public static final String TEMP_RECORD_FILE_NAME = "tmp.amr";
    public static final int POLL_INTERVAL_MS = 500;

    public TextView closeView;
    public NoiseDetectionDashBoard dashBoard;
    public TextView noiseDbView;
    public TextView noiseMsgView;
    public Button nextButton;
    /**
     * True only between a successful start() and the next release, so releaseRecorder calls stop()
     * only on a started recorder.
     */
    public volatile boolean isRecording = false;
    public MediaRecorder recorder;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Last decibel value pushed to the dashboard, kept so that small fluctuations do not move
        // it.
        public int lastDb = 0;
        public static final int CHANGE_THRESHOLD_DB = 5;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null recorder means it was released; returning here without rescheduling ends the
            // poll loop.
            if (recorder == null) {
                return;
            }

            try {
                // getMaxAmplitude reports the peak since its previous call, so each poll covers
                // roughly the last 500 ms; it can return 0, notably on the first call.
                int maxAmplitude = recorder.getMaxAmplitude();
                // Zero is skipped because log10(0) is negative infinity; out-of-range readings are
                // ignored too, but the loop still reschedules.
                if (maxAmplitude > 0 && maxAmplitude < 1000000) {
                    int currentDb = amplitudeToDecibels(maxAmplitude);
                    // The dashboard is passed a value only on a change larger than 5 dB: with
                    // lastDb 40, a reading of 45 is ignored, while 46 is passed on and stored.
                    if (Math.abs(currentDb - lastDb) > CHANGE_THRESHOLD_DB) {
                        lastDb = currentDb;
                        dashBoard.b(currentDb);
                    }

                    noiseDbView.setText(String.format(Locale.getDefault(), "%ddB", currentDb));

                    // Readings above 50 dB block the next step: amplitude 1000 gives 60 dB and
                    // disables the button, while 316 gives 49 and enables it.
                    if (currentDb > 50) {
                        noiseMsgView.setText(R.string.hearing_test_ambient_noise_tips_1);
                        noiseMsgView.setTextColor(getResources().getColor(R.color.yellow_7B83EB));
                        nextButton.setEnabled(false);
                    } else {
                        noiseMsgView.setText(R.string.hearing_test_ambient_noise_tips_2);
                        noiseMsgView.setTextColor(getResources().getColor(R.color.green_55BE92));
                        nextButton.setEnabled(true);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Reschedules after every reading, so the loop runs until recorder becomes null or
            // pending messages are removed.
            sendEmptyMessageDelayed(0, POLL_INTERVAL_MS);
        }
    };

    @Override
    public void init() {
        // These lookups need the layout set by setupViews first; before that they return null.
        closeView = findViewById(R.id.tv_close);
        noiseMsgView = findViewById(R.id.tv_noise_msg);
        noiseDbView = findViewById(R.id.tv_noise_db);
        dashBoard = findViewById(R.id.view_noise_detect);
        nextButton = findViewById(R.id.btn_next_step);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_prepare_noise_detection);
    }

    @Override
    public void setupListeners() {
        closeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Returns Audio/tmp.amr under the app's external Documents directory, emptied by deleting and
     * recreating it. Returns null when that directory is unavailable, the Audio folder cannot be
     * made, or the file cannot be created.
     */
    public final File getRecordFile() {
        File file = null;
        File externalFilesDir =
                getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (externalFilesDir != null) {
            String absolutePath =
                    externalFilesDir.getAbsolutePath() + File.separator + "Audio";
            File filePath = new File(absolutePath);
            if (!filePath.exists()) {
                boolean hasMkdirs = filePath.mkdirs();
                if (!hasMkdirs) {
                    LogUtil2.error(LOG_TAG, "create record dir failed");
                    return null;
                }
            }

            file = new File(filePath, TEMP_RECORD_FILE_NAME);
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            LogUtil2.error(LOG_TAG, "can not found Documents dir!");
        }

        return file;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_close) {
            Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing overview screen
            // and reuses that instance instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (id == R.id.btn_next_step) {
            startActivity(new Intent(getApplicationContext(), PrepareSelectTestTypeActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll, then clears the handler reference, so releaseRecorder and
        // startRecording, which both use it, must not run after this.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the microphone whenever the screen leaves the foreground; onResume starts a new
        // recording.
        releaseRecorder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh file on every resume discards the previous recording; without a file no
        // recording starts and the readout stays unchanged.
        File file = getRecordFile();
        if (file != null) {
            startRecording(file);
        }
    }

    /**
     * Stops the recorder (only if started), resets and releases it, then nulls it so the handler
     * loop stops. Queued handler messages are cleared even when there is no recorder.
     */
    public final void releaseRecorder() {
        if (recorder != null) {
            try {
                if (isRecording) {
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        // stop throws when no audio data was received yet; still reset and release
                        e.printStackTrace();
                    }
                }
                recorder.reset();   // You can reuse the object by going back to setAudioSource() step
                recorder.release();
                recorder = null;
                isRecording = false;
                LogUtil2.warn(LOG_TAG, "Noise Detection: destroy recorder");
            } catch (Exception e) {
                //you must start recording before stopping, otherwise you get an IllegalStateException
                e.printStackTrace();
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Converts an amplitude reported by the recorder to decibels.
     *
     * @param amplitude the amplitude
     * @return the decibels
     */
    public static int amplitudeToDecibels(int amplitude) {
        // Gives decibels relative to an amplitude of 1, truncated toward zero: 1 gives 0, 10 gives
        // 20, and 32767 gives 90.
        return (int) (20 * Math.log10(amplitude));
    }

    public final void startRecording(File temporaryRecordFile) {
        // Releasing first keeps two recorders from holding the microphone when this is called
        // repeatedly.
        releaseRecorder();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then encoder and
            // output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(temporaryRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            LogUtil2.warn(LOG_TAG, "Noise Detection: create recorder");
            isRecording = true;
            // Starts polling immediately; later polls are chained by the handler itself.
            handler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed prepare leaves an unstarted recorder; isRecording is still false, so
            // release skips stop and just resets, releases and nulls it.
            releaseRecorder();
        }
    }
}
