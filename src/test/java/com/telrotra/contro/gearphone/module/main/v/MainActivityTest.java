package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.syvovan.earphone.platform.widget.EGViewPager;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Three tabs, each titled for the fragment it shows. */
    @Test
    public void eachTabIsTitledForItsFragment() throws Exception {
        EarbudHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        EGViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getTabCount());
        int[] titles = {R.string.main_dev_title, R.string.main_ota_title, R.string.main_manual_title};
        for (int i = 0; i < 3; i++) {
            assertEquals(main.getString(titles[i]), pager.getAdapter().getPageTitle(i).toString());
        }
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
    }

    /** The screens nothing links to are declared and start. */
    @Test
    public void declaredSideScreensStart() throws Exception {
        EarbudHost.start();
        for (Class<? extends Activity> c : java.util.Arrays.asList(DevListActivity2.class, PopDemoActivity.class, BleHeadsetActivity.class)) {
            assertNotNull(Robolectric.buildActivity(c).setup().get().getWindow().getDecorView());
        }
    }
}
