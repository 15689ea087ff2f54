package com.syvovan.earphone.platform.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovan.earphone.platform.module.main.v.HomeActivity;
import com.syvovan.earphone.platform.module.main.v.LaunchActivity;
import com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity;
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

/**
 * The program's host on this machine: starts the stand-ins, lets Robolectric start LiteApp, launches
 * LaunchActivity as the launcher would, follows the screens it opens and prints what each shows.
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgramHost {
    private PlatformApiServer server;

    @Before
    public void startStandIns() throws Exception {
        server = StandIns.start();
    }

    /** Launches the app and follows the screens it opens, up to the first one that stays. */
    public static Activity launch() {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(activity);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen: the activity, then every visible text in layout order. */
    public static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append(" ==\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startWithoutThenWithAStoredToken() {
        assertEquals(LoginWithPasswordActivity.class, launch().getClass());

        String token = server.accounts.login(server.accounts.create("13800138000", "pass1234"));
        TokenUtil.INSTANCE.saveToken(token);
        assertEquals(HomeActivity.class, launch().getClass());
    }
}
