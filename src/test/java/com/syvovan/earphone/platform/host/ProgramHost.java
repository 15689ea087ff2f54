package com.syvovan.earphone.platform.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.realsil.android.hearinghelper.activity.DeviceListActivity;
import com.realsil.android.hearinghelper.activity.SplashActivity;
import com.syvovan.earphone.platform.module.main.v.HomeActivity;
import com.syvovan.earphone.platform.module.main.v.LaunchActivity;
import com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.standin.StandIns;
import com.syvovan.userinfo.utils.TokenUtil;
import com.telrotra.contro.gearphone.module.main.v.FlashActivity;
import com.telrotra.contro.gearphone.module.main.v.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * The program's host on this machine: starts the stand-ins, lets Robolectric start LiteApp, launches
 * a launcher entry (the shell's LaunchActivity, module T's FlashActivity, the hearing helper's SplashActivity)
 * as the launcher would, follows the screens it opens and prints what each shows. README's start commands run it.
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
        return launch(LaunchActivity.class);
    }

    /**
     * Starts the manifest's launcher entry for this activity as the launcher would (the user allows the
     * permissions the app asks for) and follows the screens it opens, up to the first one that stays.
     */
    public static Activity launch(Class<? extends Activity> launcher) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent start = null;
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(launcher.getName())) {
                start = new Intent(main).setClassName(app, entry.activityInfo.name);
            }
        }
        assertNotNull(launcher.getName() + " is no launcher entry", start);
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(launcher, start).setup().get();
        print(activity);
        Intent next;
        while ((next = nextScreen(app)) != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
        }
        return activity;
    }

    /** The next screen the app opens, waiting as long as a splash screen stays. */
    private static Intent nextScreen(Application app) {
        for (int waited = 0; waited <= 3000; waited += 250) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return null;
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

    @Test
    public void moduleT() {
        assertEquals(MainActivity.class, launch(FlashActivity.class).getClass());
    }

    @Test
    public void hearingHelper() {
        assertEquals(DeviceListActivity.class, launch(SplashActivity.class).getClass());
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName());
        assertEquals("Hearing Helper", app.getPackageManager().resolveActivity(main, 0).loadLabel(app.getPackageManager()).toString());
    }
}
