package com.realsil.android.hearinghelper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.livedata.AudioEqIndexLiveData;
import com.realsil.android.hearinghelper.livedata.ListeningModeLiveData;
import com.realsil.android.hearinghelper.view.SendTestCmdView;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.BumblebeeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The earbud overview, the multimedia EQ presets and the command test, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class EarbudScreensTest {

    @org.junit.Before
    public void freshProcess() {
        HearingRig.reset();
    }

    @Test
    public void overviewLoadsTheDeviceAndTheModeBarSetsTheListeningMode() throws Exception {
        HearingRig.grantAll();
        BeeProManager m = HearingRig.linkUp();
        com.realsil.sdk.audioconnect.hearingaid.HearingAidModelClient.getInstance().setAudioEqIndex(5);
        EarbudOverviewActivity a = Robolectric.buildActivity(EarbudOverviewActivity.class,
                new Intent().putExtra("extra_connected_device_name", "HA Buds")).setup().get();
        HearingRig.await(() -> "Normal".equals(a.mProgramNameTv.getText().toString()));
        assertEquals("HA Buds", a.mDeviceNameTv.getText().toString());
        assertEquals("80%", a.mEarbudLeftTv.getText().toString());
        assertEquals("60%", a.mEarbudRightTv.getText().toString());
        assertEquals(a.getString(R.string.activity_multimedia_sound_default), a.mMultimediaTypeTv.getText().toString());

        // ANC at the bar's low end: the device switches to mode 0x02 and the screen follows.
        a.mAncAptSb.setProgress(0);
        a.mOnHeadsetModeChange.onStopTrackingTouch(a.mAncAptSb, true);
        HearingRig.idle();
        assertEquals(2, m.getDeviceInfo().getListeningModeState());
        assertEquals(Byte.valueOf((byte) 2), ListeningModeLiveData.getInstance().getValue());
        assertEquals(View.GONE, a.mAptDetailLl.getVisibility());
        m.disconnect();
    }

    @Test
    public void multimediaPresetIsSentAndReportedIndexChecksItsButton() {
        HearingRig.linkUp();
        EarbudMultimediaSoundActivity a = Robolectric.buildActivity(EarbudMultimediaSoundActivity.class).setup().get();
        a.findViewById(R.id.rb_eq_mode_2).performClick();
        HearingRig.idle();
        assertEquals(Integer.valueOf(2), AudioEqIndexLiveData.getInstance().getValue());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_eq_mode_2)).isChecked());

        AudioEqIndexLiveData.getInstance().setValue(4);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_eq_mode_4)).isChecked());
        assertTrue(!((RadioButton) a.findViewById(R.id.rb_eq_mode_2)).isChecked());
        BeeProManager.getInstance(a).disconnect();
    }

    @Test
    public void commandTestSendsTheFileOfItsRowAndANewFileReplacesTheOld() throws Exception {
        BeeProManager m = HearingRig.linkUp();
        List<byte[]> sent = new CopyOnWriteArrayList<>();
        BumblebeeCallback tap = new BumblebeeCallback() {
            @Override
            public void onEventReported(int eventId, byte[] data) {
                sent.add(data);
            }
        };
        m.addManagerCallback(tap);
        AlangoDemoActivity a = Robolectric.buildActivity(AlangoDemoActivity.class).setup().get();
        SendTestCmdView row = a.cmdContainer.findViewWithTag(1002);

        a.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(file(a, "a.bin", new byte[]{1, 2, 3})));
        row.findViewById(R.id.btn_send).performClick();
        HearingRig.await(() -> sent.size() == 1);
        assertArrayEquals(new byte[]{0x00, 0x0F, 1, 2, 3}, sent.get(0));

        a.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(file(a, "b.bin", new byte[]{9, 8})));
        assertEquals("b.bin", ((android.widget.TextView) row.findViewById(R.id.tv_file_path)).getText().toString());
        row.findViewById(R.id.btn_send).performClick();
        HearingRig.await(() -> sent.size() == 2);
        assertArrayEquals(new byte[]{0x00, 0x0F, 9, 8}, sent.get(1));
        m.removeManagerCallback(tap);
        m.disconnect();
    }

    private static Uri file(Activity a, String name, byte[] content) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return Uri.fromFile(f);
    }
}
