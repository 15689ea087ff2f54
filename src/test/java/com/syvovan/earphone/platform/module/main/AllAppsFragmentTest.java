package com.syvovan.earphone.platform.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelvivel.banner.Banner;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.fragment.v.AllAppsFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.BleAppsCategoryFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.BleAppsFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.NewsFragment;
import com.syvovan.earphone.platform.module.main.v.CustomCaptureActivity;
import com.syvovan.standin.AppStoreRoutes;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app store's home tab: tab config, banner ads, the scan entry; the WeChat share button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.telrotra.contro.gearphone.base.BaseApplication.class)
public class AllAppsFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppStoreRig.start();
    }

    @After
    public void tearDown() {
        AppStoreRig.stop();
    }

    @Test
    public void homeTabBuildsThePagesTheConfigNamesAndShowsTheAds() throws Exception {
        AppStoreRoutes.addTab(new AppStoreRoutes.Tab("蓝牙", "app_ble"));
        AppStoreRoutes.addTab(new AppStoreRoutes.Tab("商城", "app_mall"));
        AppStoreRoutes.addTab(new AppStoreRoutes.Tab("资讯", "app_news"));
        AppStoreRoutes.addTab(new AppStoreRoutes.Tab("游戏", "app_game"));
        String image = AppStoreRig.server.baseUrl() + "img/ad1.png";
        AppStoreRoutes.addAd(new AppStoreRoutes.Ad(image, "新品上市", "https://api.platform.example/h5/ad1"));
        AppStoreRoutes.addAd(new AppStoreRoutes.Ad(image, "活动", "https://api.platform.example/h5/ad2"));
        AllAppsFragment home = AppStoreRig.host(new AllAppsFragment());
        View root = home.requireView();
        TabLayout tabs = root.findViewById(R.id.tb_app);
        Banner banner = root.findViewById(R.id.banner);
        AppStoreRig.waitUntil(() -> tabs.getTabCount() == 3 && banner.getCount() == 2);
        assertEquals("蓝牙", tabs.getTabAt(0).getText());
        assertEquals("资讯", tabs.getTabAt(1).getText());
        assertEquals("游戏", tabs.getTabAt(2).getText());
        assertEquals(3, ((ViewPager2) root.findViewById(R.id.vp_fragment)).getAdapter().getItemCount());

        // a tap on the banner's page opens its ad in the web view
        AppStoreRig.layout(banner);
        ImageView page = (ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        page.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.platform.example/h5/ad1", web.getStringExtra("url"));
        assertEquals("新品上市", web.getStringExtra("title"));
    }

    @Test
    public void theBluetoothPageSwapsInItsOwnSlotWhenAnotherTabComesFirst() throws Exception {
        AppStoreRoutes.addTab(new AppStoreRoutes.Tab("资讯", "app_news"));
        AppStoreRoutes.addTab(new AppStoreRoutes.Tab("蓝牙", "app_ble"));
        AllAppsFragment home = AppStoreRig.host(new AllAppsFragment());
        View root = home.requireView();
        TabLayout tabs = root.findViewById(R.id.tb_app);
        AppStoreRig.waitUntil(() -> tabs.getTabCount() == 2);
        RecyclerView.Adapter<?> pages = ((ViewPager2) root.findViewById(R.id.vp_fragment)).getAdapter();

        // a tap in the category view asks for the app list
        home.replaceBleFragment(new BleAppsCategoryFragment());
        assertEquals(NewsFragment.class.hashCode(), pages.getItemId(0));
        assertEquals(BleAppsFragment.class.hashCode(), pages.getItemId(1));
    }

    private Intent scan(AllAppsFragment home) {
        home.requireView().findViewById(R.id.iv_top_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppStoreRig.layout(popup.getContentView());
        popup.getContentView().findViewById(R.id.rl_more_parent).performClick();
        assertTrue(!popup.isShowing());
        Intent capture = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), capture.getComponent().getClassName());
        Activity screen = AppStoreRig.launch(CustomCaptureActivity.class, capture);
        assertTrue(screen.isFinishing());
        shadowOf(home.requireActivity()).receiveResult(capture, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppStoreRig.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void scanningALinkOpensItAndAnUnreadableCodeIsReported() throws Exception {
        AllAppsFragment home = AppStoreRig.host(new AllAppsFragment());

        CaptureActivity.Lens.hold("https://api.platform.example/h5/event");
        Intent web = scan(home);
        assertEquals("https://api.platform.example/h5/event", web.getStringExtra("url"));
        assertEquals("扫一扫", web.getStringExtra("title"));

        CaptureActivity.Lens.hold("WIFI:S:home;;");
        assertNull(scan(home));
        assertEquals("解析结果:WIFI:S:home;;", ShadowToast.getTextOfLatestToast());

        CaptureActivity.Lens.holdUnreadable();
        assertNull(scan(home));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutWeChatInstalledSendsNothing() throws Exception {
        AllAppsFragment home = AppStoreRig.host(new AllAppsFragment());
        // as on a device: a page of an app that is not installed can't be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.requireView().findViewById(R.id.iv_top_share).performClick();
        AppStoreRig.idle();
        assertNull(shadowOf(home.requireActivity()).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
