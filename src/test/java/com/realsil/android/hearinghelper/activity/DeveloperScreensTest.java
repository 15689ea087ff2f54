package com.realsil.android.hearinghelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.SettingsPrefs;
import com.realsil.android.hearinghelper.adapter.MsgListAdapter;
import com.realsil.android.hearinghelper.fragment.SelectCmdDialogFragment;
import com.realsil.android.hearinghelper.livedata.EqGainModeLiveData;
import com.realsil.android.hearinghelper.livedata.ListeningModeLiveData;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidDeviceInfo;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.WdrcPayloadGeneratorProxy;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.devicestate.DeviceState;

/** DSP parameters, the SPP command console, FOG/RTG/gain mode and the MCU listening modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class DeveloperScreensTest {

    @org.junit.Before
    public void freshProcess() {
        HearingRig.reset();
    }

    private static void fill(Activity a, int p, String... words) {
        int[][] ids = {{R.id.et_param0_byte0, R.id.et_param0_byte1, R.id.et_param0_byte2, R.id.et_param0_byte3},
                {R.id.et_param1_byte0, R.id.et_param1_byte1, R.id.et_param1_byte2, R.id.et_param1_byte3}};
        for (int i = 0; i < 4; i++) ((EditText) a.findViewById(ids[p][i])).setText(words[i]);
    }

    @Test
    public void dspWordsAreSentAndKeptAsHistoryButShortWordsAreRefused() throws Exception {
        BeeProManager m = HearingRig.linkUp();
        DevelopSendParamToDspActivity a = Robolectric.buildActivity(DevelopSendParamToDspActivity.class).setup().get();
        fill(a, 0, "0000000A", "FFFFFFFF", "12", "00000001");
        a.findViewById(R.id.btn_set_param0).performClick();
        HearingRig.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("is not one word"));

        fill(a, 0, "0000000A", "FFFFFFFF", "80000000", "00000001");
        a.findViewById(R.id.btn_set_param0).performClick();
        HearingRig.await(() -> "0000000A:FFFFFFFF:80000000:00000001".equals(SettingsPrefs.getDevOptionParam0()));

        EditText word = a.findViewById(R.id.et_param0_byte0);
        word.getText().clear();
        word.getText().append("0000000G");
        assertEquals("0000000", word.getText().toString());

        fill(a, 0, "", "", "", "");
        fill(a, 1, "0000000B", "00000002", "00000003", "00000004");
        a.findViewById(R.id.btn_set_param1).performClick();
        HearingRig.await(() -> "0000000B:00000002:00000003:00000004".equals(SettingsPrefs.getDevOptionParam1()));
        assertEquals(":::", SettingsPrefs.getDevOptionParam0());
        DevelopSendParamToDspActivity again = Robolectric.buildActivity(DevelopSendParamToDspActivity.class).setup().get();
        assertEquals("0000000B", ((EditText) again.findViewById(R.id.et_param1_byte0)).getText().toString());
        assertEquals("00000004", ((EditText) again.findViewById(R.id.et_param1_byte3)).getText().toString());
        m.disconnect();
    }

    @Test
    public void consoleImportsCommandsSendsOneAndLogsTheDeviceAnswerAsReceived() throws Exception {
        BeeProManager m = HearingRig.linkUp();
        DevelopSendSppCommandActivity a = Robolectric.buildActivity(DevelopSendSppCommandActivity.class).setup().get();
        File json = new File(a.getCacheDir(), "cmds.json");
        try (FileOutputStream out = new FileOutputStream(json)) {
            out.write("{\"cmds\":[{\"name\":\"get status\",\"command_id\":\"0F01\",\"parameter\":\"0A FF\",\"return_event\":\"0F01\"}]}".getBytes(StandardCharsets.UTF_8));
        }
        a.onActivityResult(DevelopSendSppCommandActivity.REQUEST_PICK_FILE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(json)));
        HearingRig.await(() -> ShadowToast.shownToastCount() > 0 || new File(a.getExternalFilesDir(null), "EngineeringMode/cmd_list.json").exists());
        HearingRig.idle();

        a.findViewById(R.id.btn_select_cmd).performClick();
        HearingRig.await(() -> DeviceState.getInstance().getCmdList() != null);
        SelectCmdDialogFragment f = (SelectCmdDialogFragment) a.getSupportFragmentManager().findFragmentByTag("SelectCmdDialogFragment");
        HearingRig.await(() -> f.adapter.getItemCount() == 1);
        f.cmdList.measure(0, 0);
        f.cmdList.layout(0, 0, 1000, 1000);
        f.cmdList.getChildAt(0).performClick();
        HearingRig.idle();
        assertEquals("get status", a.tvCmdName.getText().toString());

        a.findViewById(R.id.btn_send_spp_cmd).performClick();
        HearingRig.idle();
        assertTrue(a.btnSendCmd.isEnabled());
        MsgListAdapter list = (MsgListAdapter) a.rvMsgList.getAdapter();
        int last = list.getItemCount() - 1;
        assertEquals(MsgListAdapter.TYPE_RECEIVED, list.getItemViewType(last));
        assertEquals("01 0F 0A FF", list.messages.get(last).getMsgContent().trim());
        m.disconnect();
    }

    @Test
    public void fogSettingsAreStoredAndGainModeReachesTheDevice() {
        BeeProManager m = HearingRig.linkUp();
        DevelopConfigFogRtgActivity a = Robolectric.buildActivity(DevelopConfigFogRtgActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_fog)).setText("12.5");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(12.5, WdrcPayloadGeneratorProxy.getInitParameters()[0], 1e-9);

        ((EditText) a.findViewById(R.id.et_rtg)).setText("x");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Invalid Value", ((EditText) a.findViewById(R.id.et_rtg)).getError().toString());

        a.findViewById(R.id.tv_full_on_gain).performClick();
        HearingRig.idle();
        assertEquals(Integer.valueOf(1), EqGainModeLiveData.getInstance().getValue());
        assertEquals(1, HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getGainMode());

        Object shown = WdrcPayloadGeneratorProxy.sConfiguration;
        a.findViewById(R.id.btn_save_user_param).performClick();
        assertNotSame(shown, WdrcPayloadGeneratorProxy.sConfiguration);
        m.disconnect();
    }

    @Test
    public void mcuListeningModeIsSetAndTheHighlightFollows() {
        BeeProManager m = HearingRig.linkUp();
        DevelopMcuOptionsActivity a = Robolectric.buildActivity(DevelopMcuOptionsActivity.class).setup().get();
        a.findViewById(R.id.tv_llapt_mode).performClick();
        HearingRig.idle();
        assertEquals(3, m.getDeviceInfo().getListeningModeState());
        assertEquals(Byte.valueOf((byte) 3), ListeningModeLiveData.getInstance().getValue());
        assertEquals(R.drawable.ic_radio_button_checked_bg, shadowOf(a.llaptModeView.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.ic_radio_button_unchecked_bg, shadowOf(a.ancModeView.getCompoundDrawables()[0]).getCreatedFromResId());
        m.disconnect();
    }
}
