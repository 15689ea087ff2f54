package com.realsil.sample.audioconnect.hearing.listeningmode;

import static com.realsil.sample.audioconnect.hearing.EarbudsRig.await;
import static com.realsil.sample.audioconnect.hearing.EarbudsRig.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.realsil.sample.audioconnect.hearing.EarbudsRig;
import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.anc.AncFragment;
import com.realsil.sample.audioconnect.hearing.anc.database.AncInfoRoomDatabase;
import com.realsil.sample.audioconnect.hearing.apt.AptFragment;
import com.realsil.sample.audioconnect.hearing.apt.database.AptInfoRoomDatabase;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The listening mode switch shows the ANC or the APT panel, against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListeningModeActivityTest {

    private static Fragment panel(ListeningModeActivity a, Class<?> type) {
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        for (Fragment f : all) if (type.isInstance(f)) return f;
        throw new AssertionError(type);
    }

    @Test
    public void switchesBetweenOffAncAndApt() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        Application app = RuntimeEnvironment.getApplication();
        ListeningModeActivity activity = Robolectric.setupActivity(ListeningModeActivity.class);
        MaterialButtonToggleGroup modes = activity.findViewById(R.id.listeningModeToggleGroup);
        Fragment anc = panel(activity, AncFragment.class);
        Fragment apt = panel(activity, AptFragment.class);
        assertEquals(R.id.btnListeningModeOff, modes.getCheckedButtonId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnListeningModeAncDspApt).getVisibility());
        assertTrue(anc.isHidden() && apt.isHidden());
        // The first visit syncs the earbuds' scenario tables into both databases.
        String address = manager.getCurDevice().getAddress();
        await(() -> off(() -> AncInfoRoomDatabase.Companion.getDatabase(app).ancInfoDao().getAncInfo(address) != null
                && AptInfoRoomDatabase.Companion.getDatabase(app).aptInfoDao().getAptInfo(address) != null));

        activity.findViewById(R.id.btnListeningModeAnc).performClick();
        await(() -> manager.getDeviceInfo().getListeningModeState() == 2 && !anc.isHidden() && apt.isHidden());

        activity.findViewById(R.id.btnListeningModeApt).performClick();
        await(() -> manager.getDeviceInfo().getListeningModeState() == 3 && anc.isHidden() && !apt.isHidden());
        assertEquals(R.id.btnListeningModeApt, modes.getCheckedButtonId());
    }

    @Test
    public void aRefusalWithAnUnknownStatusIsNotShownAsComplete() throws Exception {
        BeeProManager manager = EarbudsRig.connect();
        Robolectric.setupActivity(ListeningModeActivity.class);
        manager.dispatchVendorOperation(14, (byte) 0x06);
        await(() -> "0x06, UNKNOWN".equals(ShadowToast.getTextOfLatestToast()));
    }
}
