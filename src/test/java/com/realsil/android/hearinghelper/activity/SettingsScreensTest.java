package com.realsil.android.hearinghelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings with cache clearing and the developer unlock, about, the developer menu and the theme switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class SettingsScreensTest {

    @org.junit.Before
    public void freshProcess() {
        HearingRig.reset();
    }

    @Test
    public void settingsCountsAndClearsTheCacheAndFiveTapsUnlockTheDeveloperEntry() throws Exception {
        File docs = HearingRig.app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File before = new File(docs, "TranscodingBefore");
        before.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(before, "x.pcm"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        HearingRig.await(() -> "2.00 KB".equals(a.cacheSizeView.getText().toString()));

        a.findViewById(R.id.rl_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        HearingRig.await(() -> !before.exists());

        assertEquals(View.GONE, a.developerLayout.getVisibility());
        for (int i = 0; i < 5; i++) a.findViewById(R.id.rl_version).performClick();
        assertEquals(View.VISIBLE, a.developerLayout.getVisibility());
        assertTrue(SettingsPrefs.isDeveloperMode());
        a.developerLayout.performClick();
        assertEquals(DevelopOptionsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cacheClearingThatEndsAfterTheScreenClosedShowsNoDialog() {
        HearingRig.app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).mkdirs();
        org.robolectric.android.controller.ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        a.findViewById(R.id.rl_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        c.pause().stop().destroy();
        a.new ClearCacheThread().run(); // the deletion ends only now
        HearingRig.idle();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof com.realsil.android.hearinghelper.view.MJTipsDialog
                    && ((com.realsil.android.hearinghelper.view.MJTipsDialog) d).getType() == com.realsil.android.hearinghelper.view.MJTipsDialog.TYPE_SUCCESS);
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String shown = a.versionNameView.getText().toString();
        assertTrue(shown, shown.matches(".* \\(\\d+\\)"));
    }

    @Test
    public void developerMenuOpensOnlyWithThePassword() {
        DevelopOptionsActivity a = Robolectric.buildActivity(DevelopOptionsActivity.class).setup().get();
        EditText pwd = a.findViewById(R.id.et_pwd);
        pwd.setText("1234");
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, a.optionList.getVisibility());
        pwd.setText("6431");
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, a.optionList.getVisibility());
        assertEquals(5, a.optionList.getAdapter().getCount());
        a.optionList.performItemClick(null, 3, 3);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DevelopMcuOptionsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void themeSwitchesApplyAndStoreTheNightMode() {
        DevelopAppVersionSwitchActivity a = Robolectric.buildActivity(DevelopAppVersionSwitchActivity.class).setup().get();
        a.darkModeSwitch.performClick();
        assertTrue(SettingsPrefs.isDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        a.darkModeSwitch.performClick();
        assertFalse(SettingsPrefs.isDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void leavingFollowSystemAppliesTheStoredDarkMode() {
        SettingsPrefs.setDarkMode(true);
        DevelopAppVersionSwitchActivity a = Robolectric.buildActivity(DevelopAppVersionSwitchActivity.class).setup().get();
        a.followSystemSwitch.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        a.followSystemSwitch.performClick();
        assertFalse(SettingsPrefs.isFollowSystemTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
