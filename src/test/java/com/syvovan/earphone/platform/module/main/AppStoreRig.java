package com.syvovan.earphone.platform.module.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrinor.contro.http.HttpManager;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.earphone.platform.utils.HeaderUtil;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.AppStoreRoutes;
import com.syvovan.standin.LoopbackRedirect;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.userinfo.utils.TokenUtil;
import com.zenlato.http.lib.common.http.ComHttpManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app store's test set-up: the platform API stand-in, the HTTP layer pointed at it, ARouter, a signed-in user. */
final class AppStoreRig {
    static final String H5 = "/h5/WebViewActivity";
    private static boolean wired;
    static PlatformApiServer server;
    /** Where downloaded APKs are saved. */
    static File downloads;

    private AppStoreRig() {
    }

    static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        ToastMgr.init(app);
        if (!wired) {
            ComHttpManager.getInstance().init(app, "https://api.vendor.example/");
        }
        // The HTTP layer fixes its download folder once per process, from the Application of whichever
        // test came first (each Robolectric test has its own folders): FileProvider is given that
        // folder's root, so the downloaded APK can be handed to the installer.
        java.lang.reflect.Field path = HttpManager.class.getDeclaredField("default_path");
        path.setAccessible(true);
        downloads = new File((String) path.get(null));
        File root = downloads.getParentFile();
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        FileProvider.getUriForFile(new ContextWrapper(app) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[]{root};
            }
        }, app.getPackageName() + ".fileprovider", new File(downloads, "x"));
        server = PlatformApiServer.start();
        if (!wired) {
            HttpManager.getInstance().addInterceptor(new LoopbackRedirect(server.port()));
            wired = true;
        }
        // ARouter finds its route tables (its own services, the @Route pages) by scanning the APK's dex
        // files, which Robolectric has not: they are registered here, and its services picked up again
        // if the Application initialised it before they were there.
        LogisticsCenter.addRouteGroupDynamic("arouter", new com.alibaba.android.arouter.routes.ARouter$$Group$$arouter());
        LogisticsCenter.addRouteGroupDynamic("h5", atlas -> atlas.put(H5,
                RouteMeta.build(RouteType.ACTIVITY, webPage(), H5, "h5", null, -1, Integer.MIN_VALUE)));
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            ARouter.init(app);
        }
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        java.lang.reflect.Field services = router.getDeclaredField("interceptorService");
        services.setAccessible(true);
        if (services.get(null) == null) {
            java.lang.reflect.Method afterInit = router.getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        }
        // ARouter starts pages from the context it was initialised with; each test has a new Application
        java.lang.reflect.Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        AppStoreRoutes.clear();
        Accounts.User user = server.accounts.find("13800000005");
        if (user == null) {
            user = server.accounts.create("13800000005", null);
        }
        String token = server.accounts.login(user);
        TokenUtil.INSTANCE.saveToken(token);
        HeaderUtil.inputTokenToHeader(token);
    }

    private static Class<?> webPage() {
        try {
            return Class.forName("com.syvovan.earphone.platform.webview.WebViewActivity");
        } catch (ClassNotFoundException e) {
            return Activity.class;
        }
    }

    static AppStoreRoutes.App app(String name, String remark, String platform, String pkg, String start) {
        AppStoreRoutes.App a = new AppStoreRoutes.App();
        a.appName = name;
        a.remark = remark;
        a.appPlatform = platform;
        a.appPackage = pkg;
        a.appStartActivity = start;
        return AppStoreRoutes.addApp(a);
    }

    /** Puts a package on the device, at this version code. */
    static void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(versionCode);
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen; {@link #stop()} closes it after the test. */
    static <A extends Activity> A launch(Class<A> screen, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Closes the screens the test started, so none is left on top for the next test. */
    static void stop() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        started.clear();
        idle();
    }

    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity a = launch(AppCompatActivity.class, null);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static void clickItem(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
