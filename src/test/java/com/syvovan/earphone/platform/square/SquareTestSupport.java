package com.syvovan.earphone.platform.square;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norrinor.contro.http.HttpManager;
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl;
import com.syvovan.earphone.platform.module.main.bean.PublishMessageRequest;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.Utils;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.LoopbackRedirect;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.userinfo.bean.AppUser;
import com.syvovan.userinfo.utils.TokenUtil;
import com.syvovan.userinfo.utils.UserInfoUtil;
import com.zenlato.http.lib.common.http.ComHttpManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the platform API stand-in, points the app's HTTP layer at it and signs users in.
 */
final class SquareTestSupport {
    private static final AtomicInteger MOBILES = new AtomicInteger(13_700_000);
    static PlatformApiServer server;

    static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        com.blankj.utilcode.util.Utils.init(app);
        AppTrace.init(app);
        ToastMgr.init(app);
        ComHttpManager.getInstance().init(app, "https://api.vendor.example/");
        server = PlatformApiServer.start();
        HttpManager.getInstance().addInterceptor(new LoopbackRedirect(server.port()));
    }

    /** Finishes the screens a test opened, so later tests do not find them as the top activity. */
    static void stop() {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }

    /** A new user, signed in on the app side (token and local profile). */
    static Accounts.User signIn() {
        Accounts.User user = server.accounts.create("1" + MOBILES.incrementAndGet() + "00", "pw");
        use(user);
        return user;
    }

    /** Makes the app act as this user. */
    static void use(Accounts.User user) {
        TokenUtil.INSTANCE.saveToken(server.accounts.login(user));
        AppUser appUser = new AppUser();
        appUser.setId(user.id);
        appUser.setNick(user.nick);
        UserInfoUtil.INSTANCE.saveUserInfo(appUser);
    }

    /** Publishes a text post as the current user through the app's model; returns its id. */
    static int publish(String content) {
        PublishMessageRequest request = new PublishMessageRequest(null, content, 0, null, 1, TokenUtil.INSTANCE.getToken(), 0);
        return new ReleaseMessageModelImpl().publishMessage(Collections.emptyList(), request).blockingFirst().getData().getId();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the last toast shown (ToastMgr's or Blankj's). */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        android.view.View view = toast.getView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        if (view != null) views.add(view);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return text;
    }
}
