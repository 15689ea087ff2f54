package com.telrotra.contro.gearphone.module.main.fragment.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.v.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class DevFragmentTest {

    /** The panel connects the paired earbud over SPP, reads its state and sets it with AT commands. */
    @Test
    public void panelConnectsReadsTheEarbudAndSetsNoiseMode() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        earbud.state.put("CC", "80,70,150");
        earbud.state.put("CI", "1,5,7");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        TextView name = main.findViewById(R.id.tv_dev_name);
        TextView left = main.findViewById(R.id.tv_left_betty);
        EarbudHost.until(() -> EarbudHost.NAME.equals(name.getText().toString()) && "80%".equals(left.getText().toString()), 10000);
        assertEquals("22%", ((TextView) main.findViewById(R.id.tv_base_betty)).getText().toString());
        assertEquals("5,6", earbud.state.get("CS"));
        TextView leftKey = main.findViewById(R.id.tv_select_left_info);
        TextView rightKey = main.findViewById(R.id.tv_select_right_info);
        EarbudHost.until(() -> "语音助手".equals(leftKey.getText().toString()), 3000);
        assertTrue(rightKey.getText().toString().startsWith("降噪控制:"));

        TabLayout noise = main.findViewById(R.id.tl_noise_tabs);
        noise.getTabAt(2).select();
        EarbudHost.until(() -> "2".equals(earbud.state.get("CE")), 3000);
        EarbudHost.settle();
        assertEquals(2, (int) (Integer) SPUtils.getInstance().get("key_CE", 0));
        assertTrue(noise.getTabAt(2).isSelected());

        // the switch labelled for the send-word boost sets the second AT+CQ value
        android.widget.Switch sendWord = main.findViewById(R.id.sw_sendWord_increase);
        assertEquals("发话增强", sendWord.getText().toString());
        sendWord.performClick();
        EarbudHost.until(() -> "0,1".equals(earbud.state.get("CQ")), 3000);
        c.pause().stop().destroy();
    }
}
