package com.syvovan.earphone.platform.module.main.v;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nortanex.httpclient.preferences.HttpCache;
import com.norrinor.contro.http.HttpManager;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.earphone.platform.BuildConfig;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.PreferencesHelper;
import com.syvovan.saas.common.utils.Utils;
import com.syvovan.standin.LoopbackRedirect;
import com.syvovan.standin.PlatformApiServer;
import com.zenlato.http.lib.common.http.ComHttpManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the app's HTTP layer as LiteApp does, against the platform API stand-in (through the
 * loopback setting); the chat server's HTTP calls go to a local mock.
 */
public abstract class AccountTestBase {
    protected PlatformApiServer server;
    protected MockWebServer chat;

    @Before
    public void startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        Utils.init(app);
        PreferencesHelper.init(app);
        ToastMgr.init(app);
        ComHttpManager.getInstance().init(app, BuildConfig.main_http);
        server = PlatformApiServer.start();
        HttpManager.getInstance().addInterceptor(new LoopbackRedirect(server.port()));
        chat = new MockWebServer();
        chat.start();
        HttpCache.setBaseUrl(chat.url("/").toString());
    }

    @After
    public void stopChat() throws Exception {
        chat.shutdown();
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
