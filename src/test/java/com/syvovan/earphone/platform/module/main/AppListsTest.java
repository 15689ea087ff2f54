package com.syvovan.earphone.platform.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.bean.AppItem;
import com.syvovan.earphone.platform.module.main.fragment.v.BBSFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.BleAppsFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.NewsFragment;
import com.syvovan.standin.AppStoreRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Each category page lists its own apps (by remark) and opens them; the H5 container's entry from a web-page app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.telrotra.contro.gearphone.base.BaseApplication.class)
public class AppListsTest {

    @Before
    public void setUp() throws Exception {
        AppStoreRig.start();
    }

    @After
    public void tearDown() {
        AppStoreRig.stop();
    }

    @Test
    public void aCategoryListsItsAppsAndOpensAWebPageAppInTheWebView() throws Exception {
        AppStoreRig.app("头条", "app_news", "Android", "com.example.news", "com.example.news.Main");
        AppStoreRig.app("赛车", "app_games", "Android", "com.example.racing", "com.example.racing.Main");
        AppStoreRig.app("日报", "app_news", "H5", null, "https://api.platform.example/h5/daily");
        NewsFragment page = AppStoreRig.host(new NewsFragment());
        AppStoreRig.waitUntil(() -> page.getAppAdapter().getData().size() == 2);
        List<AppItem> shown = page.getAppAdapter().getData();
        assertEquals("头条", shown.get(0).getAppName());
        assertEquals("日报", shown.get(1).getAppName());

        AppStoreRig.clickItem((RecyclerView) page.requireView().findViewById(R.id.rv_app_list), 1);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.platform.example/h5/daily", web.getStringExtra("url"));
        assertEquals("日报", web.getStringExtra("title"));
    }

    @Test
    public void anEmptyCategoryShowsNoApps() throws Exception {
        AppStoreRig.app("头条", "app_news", "Android", "com.example.news", "com.example.news.Main");
        BBSFragment page = AppStoreRig.host(new BBSFragment());
        // the loading dialog closes when the list has been answered
        AppStoreRig.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, page.getAppAdapter().getData().size());
        SwipeRefreshLayout refresh = page.requireView().findViewById(R.id.refresh_layout);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void bluetoothAppsPutTheEarbudModuleFirstAndOpenIt() throws Exception {
        AppStoreRig.app("耳机助手", "app_ble", "Android", "com.example.buds", "com.example.buds.Main");
        AppStoreRig.app("头条", "app_news", "Android", "com.example.news", "com.example.news.Main");
        BleAppsFragment page = AppStoreRig.host(new BleAppsFragment());
        AppStoreRig.waitUntil(() -> page.getAppAdapter().getData().size() == 2);
        assertEquals("Lumetra", page.getAppAdapter().getData().get(0).getAppName());
        assertEquals("耳机助手", page.getAppAdapter().getData().get(1).getAppName());
        assertFalse(page.getAppAdapter().getData().get(1).isInstalled());

        AppStoreRig.clickItem(page.getRvAppList(), 0);
        Intent module = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(com.garlevel.MainActivity.class.getName(), module.getComponent().getClassName());
    }
}
