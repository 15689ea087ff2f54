package com.syvovan.earphone.platform.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.helper.SpLegalInfoHelper;
import com.syvovan.earphone.platform.module.main.v.HomeActivity;
import com.syvovan.earphone.platform.module.main.v.LaunchActivity;
import com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity;
import com.syvovan.earphone.platform.module.ota.UpdateAppDialog;
import com.syvovan.earphone.platform.utils.StartPageAdUtil;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.standin.StandIns;
import com.syvovan.userinfo.utils.TokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Start-page ad, home shell with the update check and the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellJobsTest {
    private PlatformApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.start();
        SpLegalInfoHelper.INSTANCE.saveShowState(1);
    }

    private Accounts.User signIn(String mobile) {
        Accounts.User user = server.accounts.find(mobile) != null ? server.accounts.find(mobile)
                : server.accounts.create(mobile, null);
        TokenUtil.INSTANCE.saveToken(server.accounts.login(user));
        return user;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void adCountsDownAndSkipLeavesForLogin() {
        StartPageAdUtil.INSTANCE.saveStartPageAdUrl("https://api.platform.example/ad.png");
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView skip = launch.findViewById(R.id.tv_ads);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过\\d秒"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        skip.performClick();
        assertEquals(LoginWithPasswordActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerReleaseIsOfferedAndCurrentOneIsNot() throws Exception {
        signIn("13800000021");
        server.shell.publish(146, "same.apk", new byte[10]);
        Activity home = ProgramHost.launch();
        assertEquals(HomeActivity.class, home.getClass());
        for (int i = 0; i < 150; i++) { // the answer takes well under 3 s
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(updateOffer());
        home.finish();

        server.shell.publish(147, "new.apk", new byte[10]);
        ProgramHost.launch();
        waitFor(() -> updateOffer() != null);
        assertTrue(updateOffer() != null);
    }

    /** The update dialog on screen; the home tabs' loading dialogs may come and go after it. */
    private static Dialog updateOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateAppDialog && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void mineTabShowsTheSignedInUser() throws Exception {
        Accounts.User user = signIn("13800000022");
        user.nick = "Lina";
        user.signature = "hello";
        Activity home = ProgramHost.launch();
        // the user opens the Mine tab (the pager resumes only the page on screen)
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = home.findViewById(R.id.tv_name);
        waitFor(() -> "Lina".contentEquals(name.getText()));
        assertEquals("Lina", name.getText().toString());
        assertEquals("hello", ((TextView) home.findViewById(R.id.tv_autograph)).getText().toString());
    }
}
