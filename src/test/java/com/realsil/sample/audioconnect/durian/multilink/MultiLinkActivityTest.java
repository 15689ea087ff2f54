package com.realsil.sample.audioconnect.durian.multilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.realsil.sample.audioconnect.durian.DurianRig;
import com.realsil.sample.audioconnect.durian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.realsil.sample.audioconnect.durian.deviceinfo.DurianSettingsActivity;
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;

/** Multi-link: turned on from its screen, it stays on (the switch can't turn it off again). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiLinkActivityTest {

    @Test
    public void turnsMultiLinkOn() throws Exception {
        DurianRig.linkUp();
        DurianSettingsActivity settings = Robolectric.buildActivity(DurianSettingsActivity.class).setup().get();
        DurianGlobalSyncManager sync = DurianGlobalSyncManager.Companion.getInstance(DurianRig.app());
        DurianRig.await(() -> !sync.isNeedSync() && settings.findViewById(R.id.itemDurianMultiLink).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.itemDurianMultiLink).performClick();
        MultiLinkActivity activity = DurianRig.follow(settings, MultiLinkActivity.class);
        SwitchMaterial onOff = activity.findViewById(R.id.switchMultilinkMode);
        DurianRig.await(() -> activity.findViewById(R.id.itemMultiLinkMode).getVisibility() == View.VISIBLE && onOff.isEnabled());
        assertFalse(onOff.isChecked());

        onOff.setPressed(true);
        onOff.performClick();
        // the earbuds report the new state; the cache keeps it and the switch locks on
        DurianRig.await(() -> DurianRig.stored().getMultiLinkEnabled() && onOff.isChecked() && !onOff.isEnabled());
        assertTrue(DurianModelClient.getInstance().getDurianDeviceInfo().isMultiLindEnabled());
    }
}
