package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectActivityTest {

    /** A preset picked here is the preset the earbud reports back to the panel. */
    @Test
    public void pickedPresetIsReadBackAsTheSamePreset() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = main.get().findViewById(R.id.tv_dev_name);
        EarbudHost.until(() -> EarbudHost.NAME.equals(name.getText().toString()), 10000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the panel asks AT+CB again after 500 ms
        EarbudHost.settle();

        main.pause();
        SoundEffectActivity effects = Robolectric.buildActivity(SoundEffectActivity.class).setup().get();
        RecyclerView rv = effects.findViewById(R.id.rv_sound_effect);
        EarbudHost.settle();
        rv.getChildAt(2).performClick();
        EarbudHost.until(() -> "3".equals(earbud.state.get("CH")), 3000);
        EarbudHost.settle();
        assertEquals(2, (int) (Integer) SPUtils.getInstance().get("key_CH", 0));

        effects.finish();
        main.resume();
        String[] titles = effects.getResources().getStringArray(R.array.sound_EQ_title);
        assertEquals(titles[2], ((TextView) main.get().findViewById(R.id.tv_select_effect_value)).getText().toString());
    }
}
