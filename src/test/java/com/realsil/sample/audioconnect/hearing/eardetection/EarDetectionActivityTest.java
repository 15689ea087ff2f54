package com.realsil.sample.audioconnect.hearing.eardetection;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.press;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ear detection turned off from its screen, against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EarDetectionActivityTest {

    @Test
    public void turnsEarDetectionOff() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        EarDetectionActivity activity = Robolectric.setupActivity(EarDetectionActivity.class);
        SwitchMaterial detection = activity.findViewById(R.id.switchEarDetection);
        assertTrue(detection.isChecked());

        press(detection);
        await(() -> !manager.getDeviceInfo().isEarDetectionOn() && !detection.isChecked());
    }
}
