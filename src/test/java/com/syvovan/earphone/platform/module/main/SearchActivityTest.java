package com.syvovan.earphone.platform.module.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.bean.AppItem;
import com.syvovan.earphone.platform.module.main.v.SearchActivity;
import com.syvovan.standin.AppStoreRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** App search, and what a tap on a found app does: open it, or download it and hand it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.telrotra.contro.gearphone.base.BaseApplication.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStoreRig.start();
    }

    @After
    public void tearDown() {
        AppStoreRig.stop();
    }

    private SearchActivity search(String keyword) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchIptStr", keyword);
        SearchActivity a = AppStoreRig.launch(SearchActivity.class, intent);
        AppStoreRig.waitUntil(() -> !a.getAppAdapter().getData().isEmpty());
        return a;
    }

    @Test
    public void searchListsTheAppsWhoseNameMatches() throws Exception {
        AppStoreRig.app("音乐播放器", "app_news", "Android", "com.example.player", "com.example.player.Main");
        AppStoreRig.app("天气", "app_news", "Android", "com.example.weather", "com.example.weather.Main");
        AppStoreRig.app("听音乐", "app_games", "H5", null, "https://api.platform.example/h5/music");
        SearchActivity a = search("音乐");
        assertEquals(2, a.getAppAdapter().getData().size());
        assertEquals("音乐播放器", a.getAppAdapter().getData().get(0).getAppName());
        assertEquals("听音乐", a.getAppAdapter().getData().get(1).getAppName());

        // the search icon with an empty field asks for a keyword
        ((android.widget.EditText) a.findViewById(R.id.edt_search)).setText("");
        a.findViewById(R.id.img_search).performClick();
        assertEquals(a.getString(R.string.txt_pls_ent_sch_keywords), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAppNotInstalledIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[200_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        AppStoreRoutes.App listed = AppStoreRig.app("地图", "app_zhcc", "Android", "com.example.maps", "com.example.maps.Main");
        listed.appDownloadUrl = AppStoreRoutes.putApk("maps.apk", apk);
        SearchActivity a = search("地图");
        AppItem item = a.getAppAdapter().getData().get(0);

        AppStoreRig.clickItem((RecyclerView) a.findViewById(R.id.rv_search_result), 0);
        AppStoreRig.waitUntil(() -> item.getmProgress() == 100);
        Intent installer = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        File saved = new File(AppStoreRig.downloads, "地图");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFailedDownloadIsReportedAndNothingIsInstalled() throws Exception {
        AppStoreRoutes.App listed = AppStoreRig.app("地图", "app_zhcc", "Android", "com.example.maps", "com.example.maps.Main");
        listed.appDownloadUrl = AppStoreRoutes.APK_BASE + "gone.apk";
        SearchActivity a = search("地图");

        AppStoreRig.clickItem((RecyclerView) a.findViewById(R.id.rv_search_result), 0);
        AppStoreRig.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载错误"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, a.getAppAdapter().getData().get(0).getmProgress());
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() throws Exception {
        AppStoreRig.install("com.example.maps", 3);
        AppStoreRoutes.App listed = AppStoreRig.app("地图", "app_zhcc", "Android", "com.example.maps", "com.example.maps.Main");
        listed.appDownloadUrl = AppStoreRoutes.putApk("maps.apk", new byte[10]);
        SearchActivity a = search("地图");
        assertTrue(a.getAppAdapter().getData().get(0).isInstalled());

        AppStoreRig.clickItem((RecyclerView) a.findViewById(R.id.rv_search_result), 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("com.example.maps", opened.getComponent().getPackageName());
        assertEquals("com.example.maps.Main", opened.getComponent().getClassName());
    }

    @Test
    public void anInstalledAppListedWithoutAStartPageOpensItsLauncherPage() throws Exception {
        AppStoreRig.install("com.example.maps", 3);
        ComponentName home = new ComponentName("com.example.maps", "com.example.maps.Home");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(home, launcher);
        AppStoreRig.app("地图", "app_zhcc", "Android", "com.example.maps", null);
        SearchActivity a = search("地图");

        AppStoreRig.clickItem((RecyclerView) a.findViewById(R.id.rv_search_result), 0);
        assertEquals(home, shadowOf(a).getNextStartedActivity().getComponent());
    }
}
