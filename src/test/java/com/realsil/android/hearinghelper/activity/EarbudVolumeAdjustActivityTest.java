package com.realsil.android.hearinghelper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.fragment.EditProgramNameFragment;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidDeviceInfo;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Per-program settings: program tabs, rename with the 10-byte limit, and reset of the program's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class EarbudVolumeAdjustActivityTest {

    @Before
    public void freshProcess() {
        HearingRig.reset();
    }

    @Test
    public void programsAreSwitchedRenamedAndReset() throws Exception {
        BeeProManager m = HearingRig.linkUp();
        EarbudVolumeAdjustActivity a = Robolectric.buildActivity(EarbudVolumeAdjustActivity.class).setup().get();
        HearingRig.await(() -> a.sceneTypeTabLayout.getTabCount() == 4 && "Noisy".contentEquals(a.sceneTypeTabLayout.getTabAt(1).getText()));

        a.sceneTypeTabLayout.getTabAt(2).view.performClick();
        HearingRig.await(() -> HearingAidDeviceInfo.getInstance().getCurrentProgramID() == 2 && a.sceneTypeTabLayout.getSelectedTabPosition() == 2);

        a.sceneTypeTabLayout.getTabAt(1).view.performLongClick();
        HearingRig.idle();
        EditProgramNameFragment f = (EditProgramNameFragment) a.getSupportFragmentManager().findFragmentByTag("CustomProgramNameFragment");
        assertNotNull(f);
        EditText name = f.getView().findViewById(R.id.et_scenario_name);
        name.setText("ABCDEFGHIJK");
        f.getView().findViewById(R.id.btn_confirm).performClick();
        assertNotNull(((TextInputLayout) f.getView().findViewById(R.id.til_program_name)).getError());
        name.setText("Quiet");
        f.getView().findViewById(R.id.btn_confirm).performClick();
        HearingRig.await(() -> "Quiet".contentEquals(a.sceneTypeTabLayout.getTabAt(1).getText()));

        a.findViewById(R.id.btn_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        HearingRig.await(() -> {
            ProgramConfigInfo c = HearingAidDeviceInfo.getInstance().getProgramConfigInfo();
            return c.getBfEffect() != null && c.getBfEffect().isOn() && c.getBalance() == 50;
        });
        ProgramConfigInfo c = HearingAidDeviceInfo.getInstance().getProgramConfigInfo();
        assertArrayEquals(new int[]{50, 50, 50, 50}, c.getLeftParam());
        assertEquals(4, c.getNrEffect().getLevel());
        assertTrue(c.getOvp().isOn());
        m.disconnect();
    }
}
