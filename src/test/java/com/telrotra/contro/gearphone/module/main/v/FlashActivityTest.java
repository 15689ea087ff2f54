package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    private static final String[] BT = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};

    /** The splash keeps the main thread free while permissions are missing, then opens the main screen. */
    @Test
    public void splashWaitsForPermissionsThenOpensMain() {
        ShadowSettings.setCanDrawOverlays(true);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(flash.isFinishing());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(flash).getNextStartedActivity().getAction());
        assertNull(shadowOf(flash).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BT);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(flash.isFinishing());
    }

    /** Leaving the splash while permissions are missing and coming back resumes the wait. */
    @Test
    public void splashKeepsWaitingAfterComingBack() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class).setup();
        FlashActivity flash = controller.get();
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BT);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(flash.isFinishing());
    }

    /** Without the overlay grant the splash asks for it instead of moving on. */
    @Test
    public void withoutOverlayGrantTheSplashSendsTheUserToTheSetting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BT);
        ShadowSettings.setCanDrawOverlays(false);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)).performClick();
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        assertFalse(flash.isFinishing());
    }
}
