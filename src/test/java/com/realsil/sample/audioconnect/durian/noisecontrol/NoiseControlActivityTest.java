package com.realsil.sample.audioconnect.durian.noisecontrol;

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

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;

import org.robolectric.shadows.ShadowToast;

/** Noise control: transparency is set on the earbuds; noise cancelling waits until both buds are in the ears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoiseControlActivityTest {

    @Test
    public void setsTransparencyAndRefusesAncOutOfEar() throws Exception {
        DurianRig.linkUp();
        NoiseControlActivity activity = Robolectric.buildActivity(NoiseControlActivity.class).setup().get();
        MaterialButtonToggleGroup modes = activity.findViewById(R.id.listeningModeToggleGroup);
        DurianRig.await(() -> DurianRig.stored() != null && DurianRig.stored().getNoiseControlSupported()
                && activity.findViewById(R.id.noiseControlCard).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btnListeningModeApt).performClick();
        DurianRig.await(() -> DurianRig.stored().getNoiseControlMode() == 3);
        assertEquals(3, DurianModelClient.getInstance().getDurianDeviceInfo().getListeningMode());
        assertEquals(R.id.btnListeningModeApt, modes.getCheckedButtonId());

        // ear detection is on and the earbuds have not reported being in the ears
        activity.findViewById(R.id.btnListeningModeAnc).performClick();
        DurianRig.await(() -> modes.getCheckedButtonId() == R.id.btnListeningModeApt);
        assertEquals(activity.getString(R.string.toast_in_ear_waring), ShadowToast.getTextOfLatestToast());
        assertEquals(3, DurianModelClient.getInstance().getDurianDeviceInfo().getListeningMode());
    }
}
