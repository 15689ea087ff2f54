package com.realsil.sample.audioconnect.hearing.apt;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.off;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.apt.database.AptInfoRoomDatabase;
import com.realsil.sample.audioconnect.hearing.listeningmode.ListeningModeActivity;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** LL-APT scenario groups: a try cancelled leaves the earbuds as they were; a group unpaired and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LlAptScenarioGroupSettingsActivityTest {

    private static RecyclerView rows(LlAptScenarioGroupSettingsActivity a) throws InterruptedException {
        RecyclerView rows = a.findViewById(R.id.groupRecyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    @Test
    public void cancelsATryAndSavesAnUnpairedGroup() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        Application app = RuntimeEnvironment.getApplication();
        String address = manager.getCurDevice().getAddress();
        ListeningModeActivity modes = Robolectric.setupActivity(ListeningModeActivity.class);
        await(() -> off(() -> AptInfoRoomDatabase.Companion.getDatabase(app).aptInfoDao().getAptInfo(address) != null));
        modes.findViewById(R.id.btnListeningModeApt).performClick();
        await(() -> modes.findViewById(R.id.llAptScenarioGroupSettings).isShown());
        modes.findViewById(R.id.llAptScenarioGroupSettings).performClick();
        Intent started = shadowOf(modes).getNextStartedActivity();
        assertEquals(LlAptScenarioGroupSettingsActivity.class.getName(), started.getComponent().getClassName());

        LlAptScenarioGroupSettingsActivity first = Robolectric.buildActivity(LlAptScenarioGroupSettingsActivity.class, started).setup().get();
        rows(first).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchTry).performClick();
        await(() -> first.getNeedCancel());
        first.findViewById(R.id.btnCancel).performClick();
        await(first::isFinishing);
        assertArrayEquals(new byte[]{0x01, 0x02}, manager.getDeviceInfo().getLlaptBasicInfo().getGroupScenario());

        LlAptScenarioGroupSettingsActivity second = Robolectric.buildActivity(LlAptScenarioGroupSettingsActivity.class, started).setup().get();
        rows(second).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRemove).performClick();
        second.findViewById(R.id.btnSave).performClick();
        await(second::isFinishing);
        assertArrayEquals(new byte[]{0x01}, manager.getDeviceInfo().getLlaptBasicInfo().getGroupScenario());
    }
}
