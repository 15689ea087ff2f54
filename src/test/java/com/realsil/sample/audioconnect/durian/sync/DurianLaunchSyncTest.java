package com.realsil.sample.audioconnect.durian.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.realsil.sample.audioconnect.durian.DurianRig;
import com.realsil.sample.audioconnect.durian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.syvovan.earphone.platform.LiteApp;

import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity;
import com.realsil.sample.audioconnect.durian.deviceinfo.DurianSettingsActivity;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;

/** Launch sync: opening the Durian settings reads the earbuds' state into the Room cache the screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiteApp.class)
public class DurianLaunchSyncTest {

    @Test
    public void syncFillsTheCacheTheSettingsShow() throws Exception {
        DurianRig.linkUp();
        DurianSettingsActivity activity = Robolectric.buildActivity(DurianSettingsActivity.class).setup().get();
        DurianGlobalSyncManager sync = DurianGlobalSyncManager.Companion.getInstance(DurianRig.app());
        // before the sync the cache knows no feature and the list is empty
        DurianRig.await(() -> !sync.isNeedSync()
                && activity.findViewById(R.id.itemDurianNoiseControl).getVisibility() == View.VISIBLE);

        DurianDeviceEntity e = DurianRig.stored();
        assertEquals(3, e.getType());
        assertEquals(1, e.getSpecVersion());
        assertTrue(e.getNoiseControlSupported() && e.getLongClickSupported());
        assertFalse(e.getDoubleClickSupported());
        assertTrue(e.getEarDetectionSupported() && e.getEarDetectionEnabled());
        assertEquals("0001", e.getDeviceId());
        assertEquals("L001", e.getLchSingleDeviceId());
        assertEquals("R001", e.getRchSingleDeviceId());
        for (int id : new int[]{R.id.itemDurianAutoInearDetection, R.id.itemDeviceId, R.id.itemSingleDeviceId,
                R.id.itemDurianMultiLink, R.id.itemDurianKeyMap}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // the cached long press (noise control on both buds) was given back to the earbuds
        assertEquals(1, DurianModelClient.getInstance().getDurianDeviceInfo().getLchLongPressMmi());
        assertEquals(1, DurianModelClient.getInstance().getDurianDeviceInfo().getRchLongPressMmi());
    }
}
