package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixreno.contro.lite.widget.seekbar.VerticalRangeSeekBar;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class EQSelfActivityTest {

    /** The ten sliders show the earbud's EQ, and OK writes the moved band back to it. */
    @Test
    public void slidersReadTheEarbudEqAndOkWritesItBack() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        earbud.eqGain[0] = 6;
        earbud.eqGain[9] = -4;
        EarbudHost.connect();
        EQSelfActivity eq = Robolectric.buildActivity(EQSelfActivity.class).setup().get();
        RecyclerView rv = eq.findViewById(R.id.rv_eq_list);
        EarbudHost.until(() -> rv.getChildCount() > 0
                && "6".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_sb_value)).getText().toString()), 3000);

        ((VerticalRangeSeekBar) rv.getChildAt(1).findViewById(R.id.sb_vertical)).setProgress(18);
        eq.findViewById(R.id.tv_eq_set_ok).performClick();
        EarbudHost.until(() -> earbud.eqGain[1] == 3, 3000);
        assertEquals(6, earbud.eqGain[0], 1e-9);
        assertEquals(-4, earbud.eqGain[9], 1e-9);
        assertEquals(63, earbud.eqFreq[1], 1e-9);
    }
}
