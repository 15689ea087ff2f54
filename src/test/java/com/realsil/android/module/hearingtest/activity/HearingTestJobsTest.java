package com.realsil.android.module.hearingtest.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import hearing.HearingTestExecutor;

/** Noise check, choosing the ears, the tone test and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class HearingTestJobsTest {

    static class Mic extends MediaRecorder {
        volatile int amplitude;

        @Override
        public int getMaxAmplitude() {
            return amplitude;
        }

        @Override
        public void stop() {
        }

        @Override
        public void release() {
        }
    }

    @Test
    public void noiseAbove50dBBlocksTheNextStep() {
        HearingRig.grantAll();
        PrepareNoiseDetectionActivity a = Robolectric.buildActivity(PrepareNoiseDetectionActivity.class).setup().get();
        Mic mic = new Mic();
        a.recorder = mic;
        mic.amplitude = 1000; // 60 dB
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("60dB", a.noiseDbView.getText().toString());
        assertFalse(a.nextButton.isEnabled());
        assertEquals(60, a.dashBoard.getDb());

        mic.amplitude = 100; // 40 dB
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("40dB", a.noiseDbView.getText().toString());
        assertTrue(a.nextButton.isEnabled());
        assertEquals(a.getString(R.string.hearing_test_ambient_noise_tips_2), a.noiseMsgView.getText().toString());
    }

    @Test
    public void choosingTheLeftEarStartsItsTestAtFullMusicVolume() {
        PrepareSelectTestTypeActivity a = Robolectric.buildActivity(PrepareSelectTestTypeActivity.class).setup().get();
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.findViewById(R.id.btn_test_left).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HearingTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extra_type", 0));
    }

    @Test
    public void leftEarTestFindsTheThresholdAtEachFrequency() throws Exception {
        HearingTestActivity a = Robolectric.buildActivity(HearingTestActivity.class,
                new Intent().putExtra("extra_type", HearingTestExecutor.EAR_LEFT)).create().get();
        // The tone thread starts in onCreate and takes the first press after its first tone (250 ms): the presses are
        // queued straight after onCreate, not after the rest of the start-up (slow in a fresh JVM).
        // At each frequency: heard at 30 (down), lost at 25 (up), heard at 30 again: 30 is the threshold.
        for (int f = 0; f < 4; f++) {
            HearingTestExecutor.getInstance().pressDown();
            HearingTestExecutor.getInstance().pressUp();
            HearingTestExecutor.getInstance().pressDown();
        }
        HearingRig.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HearingResultActivity.class.getName(), next.getComponent().getClassName());
        Bundle result = next.getBundleExtra(HearingResultActivity.EXTRA_TEST_RESULT);
        assertArrayEquals(new int[]{30, 30, 30, 30}, result.getIntArray(HearingResultActivity.EXTRA_LEFT_THRESHOLD));
        assertNull(result.getIntArray(HearingResultActivity.EXTRA_RIGHT_THRESHOLD));
        assertEquals(a.getString(R.string.hearing_test_type_left_ear), a.testTypeView.getText().toString());
        assertEquals(4, a.progressBar.getProgress());
    }

    @Test
    public void resultRanksByTheWorseEar() {
        Bundle b = new Bundle();
        b.putIntArray(HearingResultActivity.EXTRA_LEFT_THRESHOLD, new int[]{20, 20, 30, 30}); // 25: normal
        b.putIntArray(HearingResultActivity.EXTRA_RIGHT_THRESHOLD, new int[]{50, 60, 60, 50}); // 55: moderate
        b.putString(HearingResultActivity.EXTRA_TEST_DATE, "2026-12-17 05:00:00");
        HearingResultActivity a = Robolectric.buildActivity(HearingResultActivity.class,
                new Intent().putExtra(HearingResultActivity.EXTRA_TEST_RESULT, b)).setup().get();
        String[] ranks = a.getResources().getStringArray(R.array.hearing_test_rank_arr);
        assertEquals(ranks[2], a.levelView.getText().toString());
        assertEquals("Left: 25dB", a.leftLossView.getText().toString());
        assertEquals("Right: 55dB", a.rightLossView.getText().toString());
        assertEquals("2026-12-17 05:00:00", a.dateView.getText().toString());
    }

    @Test
    public void leavingTheResultWhileThePointMovesLeavesNoPulseRunning() {
        Bundle b = new Bundle();
        b.putIntArray(HearingResultActivity.EXTRA_LEFT_THRESHOLD, new int[]{20, 20, 30, 30});
        org.robolectric.android.controller.ActivityController<HearingResultActivity> c = Robolectric.buildActivity(HearingResultActivity.class,
                new Intent().putExtra(HearingResultActivity.EXTRA_TEST_RESULT, b)).setup();
        com.realsil.android.hearinghelper.view.AudiogramView view = c.get().audiogramView;
        view.currentPoints = new android.graphics.PointF[]{new android.graphics.PointF()};
        view.startTranslate(0, 0, 10, 10);
        c.pause().stop().destroy();
        assertTrue(view.pulseAnimator == null || !view.pulseAnimator.isStarted());
    }
}
