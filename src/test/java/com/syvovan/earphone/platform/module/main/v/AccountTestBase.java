package com.syvovan.earphone.platform.module.main.v;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.earphone.platform.BuildConfig;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.PreferencesHelper;
import com.syvovan.saas.common.utils.Utils;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.standin.StandIns;
import com.syvovan.userinfo.utils.TokenUtil;
import com.syvovan.userinfo.utils.UserInfoUtil;
import com.zenlato.http.lib.common.http.ComHttpManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Starts the app's HTTP layer as LiteApp does, against the platform API stand-in (through the
 * loopback setting), which also answers the chat module's HTTP calls.
 */
public abstract class AccountTestBase {
    protected PlatformApiServer server;

    @Before
    public void startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        Utils.init(app);
        PreferencesHelper.init(app);
        ToastMgr.init(app);
        ComHttpManager.getInstance().init(app, BuildConfig.main_http);
        server = StandIns.start();
        TokenUtil.INSTANCE.saveToken("");
        UserInfoUtil.INSTANCE.saveUserInfo(null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    protected static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
