package com.realsil.sample.audioconnect.durian.autoineardetection;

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
import com.realsil.sdk.audioconnect.durian.DurianModelCallback;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;
import com.realsil.sdk.bbpro.BeeProManager;

import java.util.concurrent.atomic.AtomicInteger;

/** Automatic ear detection: the switch turns it off on the earbuds and the cache keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoInearDetectionActivityTest {

    @Test
    public void turnsEarDetectionOff() throws Exception {
        DurianRig.linkUp();
        AutoInearDetectionActivity activity = Robolectric.buildActivity(AutoInearDetectionActivity.class).setup().get();
        SwitchMaterial onOff = activity.findViewById(R.id.switchAutoInearDetectionMode);
        // the screen syncs first: the switch shows the earbuds' state once the cache has it
        DurianRig.await(() -> DurianRig.stored() != null && DurianRig.stored().getEarDetectionSupported() && onOff.isChecked());
        // the earbuds (spec version 1) accept the change: the set operation completes with success
        AtomicInteger completed = new AtomicInteger(-1);
        DurianModelClient.getInstance().registerCallback(new DurianModelCallback() {
            @Override
            public void onOperationComplete(int operation, byte status) {
                if (operation == 1) completed.set(status);
            }
        });

        onOff.setPressed(true);
        onOff.performClick();
        DurianRig.await(() -> !onOff.isChecked() && !DurianRig.stored().getEarDetectionEnabled() && completed.get() == 0);
        assertFalse(BeeProManager.getInstance(DurianRig.app()).getDeviceInfo().isEarDetectionOn());
        assertTrue(onOff.isEnabled());
    }
}
