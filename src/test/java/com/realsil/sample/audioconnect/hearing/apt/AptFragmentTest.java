package com.realsil.sample.audioconnect.hearing.apt;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.realsil.sample.audioconnect.eq.mic.MicEqActivity;
import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.listeningmode.ListeningModeActivity;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7b: the APT panel raises the APT volume, turns noise reduction on and unlinks the buds' brightness. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AptFragmentTest {

    @Test
    public void changesVolumeNoiseReductionAndBrightness() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        ListeningModeActivity activity = Robolectric.setupActivity(ListeningModeActivity.class);
        activity.findViewById(R.id.btnListeningModeApt).performClick();
        await(() -> activity.findViewById(R.id.aptVolumeViewV12).isShown());
        TextView volume = activity.findViewById(R.id.tvVolumeLevel);
        assertEquals("8", volume.getText().toString());

        activity.findViewById(R.id.btnVolumeUp).performClick();
        await(() -> manager.getDeviceInfo().getAptVolumeInfo().getMainVolumeLevel() == 9 && "9".contentEquals(volume.getText()));

        SwitchMaterial nr = activity.findViewById(R.id.switchAptNr);
        press(nr);
        await(() -> manager.getDeviceInfo().isAptNrEnabled() && nr.isChecked());

        // Linked brightness shows one row for both buds; unlinked, each bud has its own.
        assertEquals(View.GONE, activity.findViewById(R.id.llRchBrightness).getVisibility());
        press(activity.findViewById(R.id.switchSyncLlaptBrightness));
        await(() -> !manager.getDeviceInfo().getLlAptBrightnessInfo().isRwsSyncEnabled()
                && activity.findViewById(R.id.llRchBrightness).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.aptEQView).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().equals(MicEqActivity.class.getName()));
    }
}
