package com.realsil.sample.audioconnect.eq.mic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity;
import com.realsil.sample.audioconnect.eq.database.EqRoomDatabase;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.ConnectionParameters;
import com.realsil.sdk.bbpro.equalizer.AudioEq;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.utility.DataConverter;
import com.realsil.sdk.support.RtkSupport;
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;
import com.tordalia.sdk.support.toolbox.ParcelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Mic (APT) EQ per bud against the stand-in earbuds, both buds connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicEqActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static <T> T off(Callable<T> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first band's stored gain of mic entry 0, left or right bud. */
    private static double storedGain(Application app, String address, boolean right) {
        EqIndexEntity e = off(() -> EqRoomDatabase.Companion.getDatabase(app).eqIndexDao().getEqIndex(address, 1, 0, 0));
        AudioEq eq = ParcelUtils.fromBytes(DataConverter.hex2Bytes(right ? e.getRightCustomizeAudioEq() : e.getCustomizeAudioEq()));
        return eq.gains[0];
    }

    @Test
    public void savesPerBudAndResetsTheChosenBud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RtkSupport.initialize(app, new RtkConfigure.Builder().build());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:30");
        BeeProManager manager = BeeProManager.getInstance(app);
        assertEquals(0, manager.startConnect(new ConnectionParameters.Builder(device).build()));
        shadowOf(Looper.getMainLooper()).idle();
        // The mic EQ works while the earbuds pass ambient sound through (APT).
        manager.getVendorClient().setListeningMode((byte) 1);
        manager.getStandInDevice().settle();

        MicEqActivity activity = Robolectric.setupActivity(MicEqActivity.class);
        RecyclerView rows = activity.findViewById(R.id.gainRecyclerView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        AdvVeriticalSeekBar band = activity.findViewById(R.id.seekBar1);
        await(() -> activity.findViewById(R.id.btnReset).isEnabled());

        // Left bud: slide the first band to +2 dB and save it.
        band.setProgress(200);
        SeekBar bar = band.getSeekBar();
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        manager.getStandInDevice().settle();
        await(() -> activity.findViewById(R.id.btnSave).isEnabled());
        activity.findViewById(R.id.btnSave).performClick();
        manager.getStandInDevice().settle();
        await(() -> storedGain(app, device.getAddress(), false) == 2.0);
        assertEquals(0.0, storedGain(app, device.getAddress(), true), 0.001);

        // The right bud shows its own (flat) curve, the left one its saved curve.
        activity.findViewById(R.id.btnRightBud).performClick();
        await(() -> band.getProgress() == 0);
        activity.findViewById(R.id.btnLeftBud).performClick();
        await(() -> band.getProgress() == 200);

        // Reset asks which bud (both are connected); the left bud goes back to the default curve.
        activity.findViewById(R.id.btnReset).performClick();
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag("AptEqFragment");
        await(() -> screen.getChildFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") != null);
        SingleChoiceDialogFragment choices = (SingleChoiceDialogFragment) screen.getChildFragmentManager()
                .findFragmentByTag("SingleChoiceDialogFragment");
        await(() -> choices.getDialog() != null);
        ListView list = ((AlertDialog) choices.getDialog()).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        manager.getStandInDevice().settle();
        await(() -> storedGain(app, device.getAddress(), false) == 0.0);
        await(() -> band.getProgress() == 0);
    }
}
