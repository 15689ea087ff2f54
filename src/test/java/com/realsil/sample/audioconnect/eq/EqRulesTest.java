package com.realsil.sample.audioconnect.eq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.realsil.sample.audioconnect.eq.database.EqIndexEntity;
import com.realsil.sample.audioconnect.eq.support.EqIndexAdapter;
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper;
import com.realsil.sample.audioconnect.eq.support.EqSlideView;
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager;
import com.realsil.sdk.bbpro.equalizer.AudioEq;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the EQ screens rest on: gain ranges of the sliders, sample-rate mask, entry selection, sync time-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqRulesTest {

    @Test
    public void sliderKeepsGainsToTheHundredthAndOnlyItsStages() {
        EqSlideView view = new EqSlideView(RuntimeEnvironment.getApplication(), null);
        double[] gains = {1.234, -3.456, 12.0, -12.0, 0, 0, 0, 0, 0, 0};
        view.refresh(4, AudioEq.FREQ, gains);
        // Gains are held in hundredths of a dB (truncated), -12..+12 dB; bands past the stage count are off.
        assertArrayEquals(new double[]{1.23, -3.45, 12.0, -12.0, 0, 0, 0, 0, 0, 0}, view.getGains(), 0);
        assertFalse(view.isGainsChanged(gains));
        AdvVeriticalSeekBar fifth = view.findViewById(R.id.seekBar5);
        assertFalse(fifth.isEnabled());
        AdvVeriticalSeekBar first = view.findViewById(R.id.seekBar1);
        first.setProgress(2000);
        assertEquals(12.0, view.getGains()[0], 0);
        assertTrue(view.isGainsChanged(gains));
    }

    @Test
    public void sampleRateSupportFollowsTheDevicesMask() {
        EqIndexWrapper wrapper = new EqIndexWrapper("00:11:22:33:44:55", 0, 0, true, 1, 0, new ArrayList<>(), 0b010);
        assertTrue(wrapper.isSampleRateSupported(1));
        assertFalse(wrapper.isSampleRateSupported(0));
        assertFalse(wrapper.isSampleRateSupported(2));
    }

    private static EqIndexEntity entry(int modeIndex) {
        return new EqIndexEntity("00:11:22:33:44:55", 0, 0, 0, modeIndex, modeIndex, false, false, "", (byte) 0,
                "", "", "", "", "", "");
    }

    @Test
    public void entryListSelectsTheReportedEntryOrElseTheFirst() {
        EqIndexAdapter adapter = new EqIndexAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setEntityList(new ArrayList<>(Arrays.asList(entry(3), entry(1), entry(2))), 7);
        assertEquals(1, adapter.getCurEqEntityIndex());
        adapter.setEntityList(new ArrayList<>(Arrays.asList(entry(3), entry(1), entry(2))), 2);
        assertEquals(2, adapter.getCurEqEntityIndex());
        adapter.setListData(Arrays.asList(entry(2), entry(5)));
        assertEquals(2, adapter.getCurEqEntityIndex());
        assertEquals(5, adapter.getEntity(1).getEqModeIndex());
    }

    /** A sync step whose request the earbuds never answer. */
    private static class UnansweredStep extends BaseSyncManager {
        volatile long waited = -1;
        final boolean answer;

        UnansweredStep(boolean answer) {
            this.answer = answer;
        }

        @Override
        public boolean processSyncProcedure() {
            isNeedSyncLock = true;
            if (answer) {
                new Thread(this::notifySyncAck).start();
            }
            long start = System.nanoTime();
            waitSyncAck();
            waited = (System.nanoTime() - start) / 1_000_000;
            return true;
        }
    }

    @Test
    public void syncStepGivesUpAfterFiveSecondsWithoutAnAnswer() throws Exception {
        UnansweredStep silent = new UnansweredStep(false);
        assertTrue(silent.startSync());
        for (int i = 0; i < 80 && silent.getState() != BaseSyncManager.STATE_SYNC_COMPLETED; i++) Thread.sleep(100);
        assertEquals(BaseSyncManager.STATE_SYNC_COMPLETED, silent.getState());
        assertTrue(silent.waited >= 4900);

        UnansweredStep answered = new UnansweredStep(true);
        answered.startSync();
        for (int i = 0; i < 30 && answered.getState() != BaseSyncManager.STATE_SYNC_COMPLETED; i++) Thread.sleep(100);
        assertEquals(BaseSyncManager.STATE_SYNC_COMPLETED, answered.getState());
        assertTrue(answered.waited < 4000);
    }
}
