package com.syvovan.earphone.platform.module.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.earphone.platform.utils.HeaderUtil;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.Utils;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.AppStoreRoutes;
import com.syvovan.standin.StandIns;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.userinfo.utils.TokenUtil;
import com.zenlato.http.lib.common.http.ComHttpManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
        Utils.init(app);
        ToastMgr.init(app);
        if (!wired) {
            ComHttpManager.getInstance().init(app, "https://api.vendor.example/");
            // The HTTP layer fixes its download folder, and FileProvider its roots, once per process:
            // both from this first test's Application (each Robolectric test has its own folders)
            downloads = new File(app.getExternalFilesDir("").getPath() + "/download");
            FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(downloads, "x"));
        }
        server = StandIns.start();
        if (!wired) {
            // ARouter finds its own services by scanning the APK's dex files, which Robolectric has not
            LogisticsCenter.addRouteGroupDynamic("arouter", new com.alibaba.android.arouter.routes.ARouter$$Group$$arouter());
            ARouter.init(app);
            LogisticsCenter.addRouteGroupDynamic("h5", atlas -> atlas.put(H5,
                    RouteMeta.build(RouteType.ACTIVITY, webPage(), H5, "h5", null, -1, Integer.MIN_VALUE)));
            wired = true;
        }
        // ARouter starts pages from the context it was initialised with; each test has a new Application
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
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

    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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
