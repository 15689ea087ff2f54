package com.realsil.sample.audioconnect.hearing.gamingmode;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Gaming mode on, then a lower-latency level, against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamingModeSettingsActivityTest {

    @Test
    public void turnsGamingModeOnAndPicksALatencyLevel() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        DurianModelClient.initialize(RuntimeEnvironment.getApplication());
        GamingModeSettingsActivity activity = Robolectric.setupActivity(GamingModeSettingsActivity.class);
        SwitchMaterial gaming = activity.findViewById(R.id.switchGamingMode);
        assertFalse(gaming.isChecked());

        press(gaming);
        await(() -> manager.getDeviceInfo().isGamingModeEnabled() && gaming.isChecked());
        assertTrue(activity.findViewById(R.id.itemLatencyLevel).isEnabled());

        press(activity.findViewById(R.id.itemLatencyLevel));
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag(GamingModeSettingsFragment.TAG);
        await(() -> host.getChildFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") != null);
        SingleChoiceDialogFragment levels = (SingleChoiceDialogFragment) host.getChildFragmentManager()
                .findFragmentByTag("SingleChoiceDialogFragment");
        await(() -> levels.getDialog() != null);
        ListView list = ((AlertDialog) levels.getDialog()).getListView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);

        await(() -> manager.getDeviceInfo().getCurrentLatencyLevel() == 2);
        await(() -> "3".contentEquals(((TextView) activity.findViewById(R.id.tvLatencyLevel)).getText()));
        assertEquals(String.valueOf(manager.getDeviceInfo().getLatencyValue()),
                ((TextView) activity.findViewById(R.id.tvLatencyValue)).getText().toString());
    }

    @Test
    public void aRebuiltScreenStillFollowsTheEarbuds() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        DurianModelClient.initialize(RuntimeEnvironment.getApplication());
        GamingModeSettingsActivity activity = Robolectric.setupActivity(GamingModeSettingsActivity.class);
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag(GamingModeSettingsFragment.TAG);
        activity.getSupportFragmentManager().beginTransaction().detach(host).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(host).commitNow();
        boolean was = manager.getDeviceInfo().isGamingModeEnabled();

        press(activity.findViewById(R.id.switchGamingMode));
        await(() -> manager.getDeviceInfo().isGamingModeEnabled() != was
                && activity.findViewById(R.id.itemLatencyLevel).isEnabled() != was);
    }
}
