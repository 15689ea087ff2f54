package com.garlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevel.standin.EarbudG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** One test per job of module G, each through MainActivity and the earbud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = AsyncProfileProxyAdapter.class)
public class MainActivityTest {

    @Test
    public void hostScreenOpensTheEndDrawerAndShowsTheVersion() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        assertNotNull(rig.shown(R.id.nav_connection));
        View header = a.binding.navView.getHeaderView(0);
        assertEquals("Version: v1.0.6 (20230712)", EarbudRig.text(header, R.id.txtAppVersion));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // the slide runs on draw frames, which Robolectric does not draw: step it by hand
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.END));

        // the back icon on the connection screen closes the module
        a.onNavigationButtonClick(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingTheBondedEarbudOpensMyEarphoneOverTheSerialLink() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        rig.connect();
        assertEquals(EarbudRig.ADDRESS, a.mDataSetting.getLastConnectDeviceAddress());
        assertTrue(a.checkLastDataConnIsConnectedAndReadly());
        View page = rig.shown(R.id.nav_earphone).getView();
        assertEquals("OpenEar", EarbudRig.text(page, R.id.edt_MyEarphoneName));
        assertEquals("1.0.6.2", EarbudRig.text(page, R.id.txtFWVersionValue));
    }
}
