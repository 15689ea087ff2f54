package com.realsil.sample.audioconnect.hearing.vp;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager;
import com.realsil.sdk.audioconnect.support.sync.SyncManagerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The VP / ringtone volume query, answered by the stand-in earbuds before the sync's time-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpRingtoneSyncManagerTest {

    @Test
    public void queriesTheToneVolume() throws Exception {
        EarbudsRig.connect();
        VpRingtoneSyncManager sync = VpRingtoneSyncManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(sync.isVpRingtoneSupported());
        List<Integer> states = new CopyOnWriteArrayList<>();
        sync.registerCallback(new SyncManagerCallback() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        });
        long start = System.currentTimeMillis();
        assertTrue(sync.startSync());
        await(() -> states.contains(BaseSyncManager.STATE_SYNC_COMPLETED));
        assertTrue(states.contains(VpRingtoneSyncManager.Companion.getSTATE_DATA_SYNC_QUERY_VP_TONE_STATUS()));
        // The earbuds' report (indicator 56) ended the wait, not the 5 s time-out.
        assertTrue(System.currentTimeMillis() - start < 4000);
    }
}
