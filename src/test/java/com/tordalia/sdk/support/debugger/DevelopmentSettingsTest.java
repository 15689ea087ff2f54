package com.tordalia.sdk.support.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import com.realsil.sdk.core.logger.ZLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The development settings switch the SDK log and its level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevelopmentSettingsTest {

    @Test
    public void logSwitchAndLevelReachTheLogger() {
        Application app = RuntimeEnvironment.getApplication();
        DebuggerSettings.initialize(app, false);
        DevelopmentSettingsDashboardActivity activity = Robolectric.setupActivity(DevelopmentSettingsDashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        DevelopmentPreferenceFragment f = (DevelopmentPreferenceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DevelopmentPreferenceFragment.Companion.getTAG());

        SwitchPreference debug = f.findPreference(DebuggerSettings.KEY_RTK_DEBUG);
        ListPreference level = f.findPreference(DebuggerSettings.KEY_RTK_DEBUG_LOG_LEVEL);
        boolean before = debug.isChecked();
        debug.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, ZLogger.LOG_ENABLED);
        assertEquals(!before, level.isEnabled());

        level.setValue(String.valueOf(Log.WARN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Log.WARN, ZLogger.GLOBAL_LOG_LEVEL);
        // A level set from code is read back the same way (it is stored as text).
        DebuggerSettings.getInstance().setDebugLevel(Log.ERROR);
        assertEquals(Log.ERROR, DebuggerSettings.getInstance().getDebugLevel());
        assertTrue(level.isVisible());
        assertFalse(f.findPreference(DebuggerSettings.KEY_RTK_DUMP_HCI).isEnabled());
    }
}
