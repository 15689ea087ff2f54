package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class EarKeyActivityTest {

    /** The right key switches to the voice assistant and back, with the noise options as a 3-bit mask. */
    @Test
    public void rightKeyModesAndNoiseOptionsReachTheEarbud() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        EarbudHost.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarKeyActivity.class).putExtra("earKey", 1);
        EarKeyActivity keys = Robolectric.buildActivity(EarKeyActivity.class, intent).setup().get();
        assertEquals("降噪控制", ((TextView) keys.findViewById(R.id.tv_noise_control)).getText().toString());
        assertEquals("语音助手", ((TextView) keys.findViewById(R.id.tv_voice_assistant)).getText().toString());
        keys.findViewById(R.id.rl_voice_assistant).performClick();
        EarbudHost.until(() -> "5,1,7".equals(earbud.state.get("CI")), 3000);
        keys.findViewById(R.id.rl_noise_control).performClick();
        EarbudHost.until(() -> "5,5,7".equals(earbud.state.get("CI")), 3000);
        keys.findViewById(R.id.rl_key_full_noise).performClick();
        EarbudHost.until(() -> "5,5,5".equals(earbud.state.get("CI")), 3000);
    }

    /** Unticking the last noise option is refused: nothing is sent and the stored mask stays. */
    @Test
    public void lastNoiseOptionCannotBeUnticked() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        EarbudHost.connect();
        SPUtils.getInstance().put("key_CI", "5,5,1");
        SPUtils.getInstance().put("key_CI_K", 1);
        EarKeyActivity keys = Robolectric.buildActivity(EarKeyActivity.class).setup().get();
        EarbudHost.until(() -> "5,5,1".equals(earbud.state.get("CI")), 3000);
        keys.findViewById(R.id.rl_key_close_noise).performClick();
        EarbudHost.settle();
        assertEquals(1, (int) (Integer) SPUtils.getInstance().get("key_CI_K", 7));
        keys.findViewById(R.id.rl_voice_assistant).performClick();
        EarbudHost.until(() -> "1,5,1".equals(earbud.state.get("CI")), 3000);
    }

    /** Releasing the level slider without moving it sends and keeps the stored level. */
    @Test
    public void releasingTheLevelSliderKeepsTheStoredLevel() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        EarbudHost.connect();
        SPUtils.getInstance().put("key_CJ_L", 40);
        SPUtils.getInstance().put("key_CJ_R", 30);
        EarKeyActivity keys = Robolectric.buildActivity(EarKeyActivity.class).setup().get();
        SeekBar level = keys.findViewById(R.id.sb_noise_value);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(level).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(level);
        drag.onStopTrackingTouch(level);
        EarbudHost.until(() -> "60,70".equals(earbud.state.get("CJ")), 3000);
        assertEquals(40, (int) (Integer) SPUtils.getInstance().get("key_CJ_L", 0));
    }
}
