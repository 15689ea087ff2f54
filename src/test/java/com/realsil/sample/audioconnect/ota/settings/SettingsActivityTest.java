package com.realsil.sample.audioconnect.ota.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DFU settings screen; a switch turns its dependent setting on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    @Test
    public void switchesEnableTheirDependentSettings() {
        OtaSettingsHelper.Companion.initialize(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        DfuConfigSettingsFragment f = (DfuConfigSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DfuConfigSettingsFragment.TAG);
        SwitchPreferenceCompat battery = f.findPreference(OtaSettingsHelper.KEY_DFU_BATTERY_CHECK);
        Preference threshold = f.findPreference(OtaSettingsHelper.KEY_DFU_BATTERY_LOW_THRESHOLD);

        battery.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(battery.isChecked(), OtaSettingsHelper.getInstance().isDfuBatteryCheckEnabled());
        assertEquals(battery.isChecked(), threshold.isEnabled());

        battery.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(battery.isChecked(), threshold.isEnabled());

        SwitchPreferenceCompat version = f.findPreference(OtaSettingsHelper.KEY_DFU_VERSION_CHECK);
        if (version.isChecked()) version.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OtaSettingsHelper.getInstance().isDfuVersionCheckEnabled());
        assertFalse(f.findPreference(OtaSettingsHelper.KEY_DFU_VERSION_CHECK_MODE).isEnabled());
        assertTrue(OtaSettingsHelper.getInstance().getDfuLowBatteryThreshold() > 0);
    }
}
