package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class SelectAncActivityTest {

    /** Picking a mode keeps the gain; the gain slider sets it in 0.5 dB steps. */
    @Test
    public void modeThenGainReachTheEarbud() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        EarbudHost.connect();
        SelectAncActivity anc = Robolectric.buildActivity(SelectAncActivity.class).setup().get();
        RecyclerView rv = anc.findViewById(R.id.rv_anc_select);
        EarbudHost.settle();
        rv.getChildAt(3).performClick();
        EarbudHost.until(() -> "3,6".equals(earbud.state.get("CS")), 3000);

        SeekBar gain = anc.findViewById(R.id.seekbar_anc_gain_value);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(gain).getOnSeekBarChangeListener();
        gain.setProgress(7);
        drag.onProgressChanged(gain, 7, true);
        drag.onStopTrackingTouch(gain);
        EarbudHost.until(() -> "3,7".equals(earbud.state.get("CS")), 3000);
        assertEquals(7, (int) (Integer) SPUtils.getInstance().get("key_CS_Gain", 0));
        assertEquals(3, (int) (Integer) SPUtils.getInstance().get("key_CS", 0));
    }
}
