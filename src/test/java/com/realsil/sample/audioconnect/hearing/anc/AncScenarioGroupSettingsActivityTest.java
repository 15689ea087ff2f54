package com.realsil.sample.audioconnect.hearing.anc;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.off;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.anc.database.AncInfoRoomDatabase;
import com.realsil.sample.audioconnect.hearing.listeningmode.ListeningModeActivity;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ANC scenario groups chosen, one tried and the choice saved on the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AncScenarioGroupSettingsActivityTest {

    @Test
    public void savesTheChosenScenarios() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        Application app = RuntimeEnvironment.getApplication();
        String address = manager.getCurDevice().getAddress();
        ListeningModeActivity modes = Robolectric.setupActivity(ListeningModeActivity.class);
        await(() -> off(() -> AncInfoRoomDatabase.Companion.getDatabase(app).ancInfoDao().getAncInfo(address) != null));
        modes.findViewById(R.id.btnListeningModeAnc).performClick();
        await(() -> modes.findViewById(R.id.ancScenarioGroupSettings).isShown());
        modes.findViewById(R.id.ancScenarioGroupSettings).performClick();
        Intent started = shadowOf(modes).getNextStartedActivity();
        assertEquals(AncScenarioGroupSettingsActivity.class.getName(), started.getComponent().getClassName());

        AncScenarioGroupSettingsActivity groups = Robolectric.buildActivity(AncScenarioGroupSettingsActivity.class, started).setup().get();
        RecyclerView rows = groups.findViewById(R.id.groupRecyclerView);
        await(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View save = groups.findViewById(R.id.btnSave);
        assertFalse(save.isEnabled());

        press(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchSelectState));
        press(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchSelectState));
        assertTrue(save.isEnabled());
        rows.layout(0, 0, 1000, 2000);
        View tryLast = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchTry);
        assertEquals(View.VISIBLE, tryLast.getVisibility());
        tryLast.performClick();
        await(() -> !groups.isFinishing());

        save.performClick();
        await(groups::isFinishing);
        assertArrayEquals(new byte[]{0x01, 0x03}, manager.getDeviceInfo().getAncGroup().getGroupScenario());
    }
}
