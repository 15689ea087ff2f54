package com.realsil.sample.audioconnect.durian.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.realsil.sample.audioconnect.durian.DurianRig;
import com.realsil.sample.audioconnect.durian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.realsil.sample.audioconnect.durian.deviceIdInfo.DeviceIdActivity;
import com.realsil.sample.audioconnect.durian.deviceIdInfo.SingleDeviceIdActivity;
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.model.DeviceInfo;

/** Durian settings: from the settings list, the device id and the single earbud ids are changed on the earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurianSettingsActivityTest {

    private static Dialog dialog(FragmentActivity screen, String tag) throws InterruptedException {
        DialogFragment[] found = new DialogFragment[1];
        DurianRig.await(() -> (found[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content).getChildFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getDialog() != null);
        return found[0].getDialog();
    }

    @Test
    public void changesTheDeviceIds() throws Exception {
        DurianRig.linkUp();
        DeviceInfo info = BeeProManager.getInstance(DurianRig.app()).getDeviceInfo();
        DurianSettingsActivity settings = Robolectric.buildActivity(DurianSettingsActivity.class).setup().get();
        DurianGlobalSyncManager sync = DurianGlobalSyncManager.Companion.getInstance(DurianRig.app());
        DurianRig.await(() -> !sync.isNeedSync() && settings.findViewById(R.id.itemDeviceId).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.itemDeviceId).performClick();
        DeviceIdActivity ids = DurianRig.follow(settings, DeviceIdActivity.class);
        TextView shown = ids.findViewById(R.id.tvDeviceId);
        DurianRig.await(() -> "0001".contentEquals(shown.getText()));
        ids.findViewById(R.id.itemDeviceIdInfo).performClick();
        Dialog d = dialog(ids, "SetDeviceIdDialogFragment");
        ((EditText) d.findViewById(R.id.etDeviceId)).setText("EARBUDS-0042");
        d.findViewById(R.id.btnSubmit).performClick();
        DurianRig.await(() -> "EARBUDS-0042".contentEquals(shown.getText()));
        assertEquals("EARBUDS-0042", info.getDeviceId());
        assertEquals("EARBUDS-0042", DurianRig.stored().getDeviceId());

        settings.findViewById(R.id.itemSingleDeviceId).performClick();
        SingleDeviceIdActivity single = DurianRig.follow(settings, SingleDeviceIdActivity.class);
        TextView right = single.findViewById(R.id.tvSingleDeviceIdRch);
        DurianRig.await(() -> "R001".contentEquals(right.getText()));
        single.findViewById(R.id.itemSingleDeviceIdInfo).performClick();
        d = dialog(single, "SetSingleDeviceIdDialogFragment");
        EditText lch = d.findViewById(R.id.etLchDeviceId);
        EditText rch = d.findViewById(R.id.etRchDeviceId);
        lch.setText("LEFT-BUD-007");
        rch.setText("RIGHT-BUD-07");
        d.findViewById(R.id.btnSubmit).performClick();
        DurianRig.await(() -> "RIGHT-BUD-07".contentEquals(right.getText()));
        assertEquals("LEFT-BUD-007", ((TextView) single.findViewById(R.id.tvSingleDeviceIdLch)).getText().toString());
        assertEquals("LEFT-BUD-007", info.getLchSingleDeviceId());
        assertEquals("RIGHT-BUD-07", DurianRig.stored().getRchSingleDeviceId());
    }
}
