package com.realsil.sample.audioconnect.eq.spk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity;
import com.realsil.sample.audioconnect.eq.database.EqRoomDatabase;
import com.realsil.sample.audioconnect.eq.spk.v0.EqPref;
import com.realsil.sample.audioconnect.eq.spk.v0.EqSyncManagerV0;
import com.realsil.sample.audioconnect.eq.spk.v1.EqSyncManagerV1;
import com.realsil.sample.audioconnect.eq.spk.v2.EqSyncManagerV2;
import com.realsil.sample.audioconnect.eq.support.EqGain;
import com.realsil.sample.audioconnect.eq.support.EqIndexAdapter;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.ConnectionParameters;
import com.realsil.sdk.bbpro.equalizer.AudioEq;
import com.realsil.sdk.bbpro.equalizer.EqIndex;
import com.realsil.sdk.bbpro.equalizer.EqInfo;
import com.realsil.sdk.bbpro.equalizer.EqModelCallback;
import com.realsil.sdk.bbpro.equalizer.EqModelClient;
import com.realsil.sdk.bbpro.equalizer.GetEqIndexParameterReq;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.utility.DataConverter;
import com.realsil.sdk.support.RtkSupport;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;
import com.tordalia.sdk.support.toolbox.ParcelUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Speaker EQ against the stand-in earbuds (EQ mechanism 2, and 0 and 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpkEqActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The support library started with the permissions granted and Bluetooth on. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RtkSupport.initialize(app, new RtkConfigure.Builder().build());
        EqPref.initialize(app);
    }

    /** Room refuses the main thread; the database is read on a worker. */
    private static <T> T off(Callable<T> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static double[] storedGains(Application app, String address, int index) {
        EqIndexEntity e = off(() -> EqRoomDatabase.Companion.getDatabase(app).eqIndexDao().getEqIndex(address, 0, 0, index));
        AudioEq eq = ParcelUtils.fromBytes(DataConverter.hex2Bytes(e.getCustomizeAudioEq()));
        return eq.gains;
    }

    /** Taps the row labelled "EQ n". */
    private static void tap(RecyclerView rows, int entry) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals("EQ " + entry)) rows.getChildAt(i).performClick();
        }
    }

    @Test
    public void keepsTheSavedEntryOnMechanisms0And1() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // V0: entries 0..4 built in, 5..7 the user's; V1: entries 1..4 (entry 0 is the gaming mode's), each editable.
        editSaveAndReopen(app, 0, "00:11:22:33:44:21", 8, 5, 6);
        editSaveAndReopen(app, 1, "00:11:22:33:44:22", 4, 3, 2);
        assertNull(ShadowToast.getLatestToast());
    }

    /** Picks the entry, slides its first band to +3 dB, saves, taps the other row and back, reopens. */
    private static void editSaveAndReopen(Application app, int mechanism, String mac, int count, int entry, int other)
            throws Exception {
        BeeProManager manager = BeeProManager.getInstance(app);
        manager.getStandInDevice().eqMechanism = mechanism;
        assertEquals(0, manager.startConnect(new ConnectionParameters.Builder(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).build()));
        shadowOf(Looper.getMainLooper()).idle();
        SpkEqActivity activity = Robolectric.setupActivity(SpkEqActivity.class);
        RecyclerView rows = activity.findViewById(R.id.gainRecyclerView);
        AdvVeriticalSeekBar band = activity.findViewById(R.id.seekBar1);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);

        tap(rows, entry);
        manager.getStandInDevice().settle();
        // V0 offers Quick set on a user entry only; V1 records the entry it selected.
        await(mechanism == 0 ? () -> activity.findViewById(R.id.btnQuickSet).isEnabled() : () -> off(() -> EqRoomDatabase
                .Companion.getDatabase(app).eqIndexStatusDao().getEqIndex(mac).getEqEntryIndex()) == entry);
        band.setProgress(300);
        SeekBar bar = band.getSeekBar();
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        manager.getStandInDevice().settle();
        await(() -> activity.findViewById(R.id.btnSave).isEnabled());
        activity.findViewById(R.id.btnSave).performClick();
        manager.getStandInDevice().settle();
        await(() -> !activity.findViewById(R.id.btnSave).isEnabled());

        // The other row shows its own (flat) curve, the entry its saved one.
        tap(rows, other);
        manager.getStandInDevice().settle();
        await(() -> band.getProgress() == 0);
        tap(rows, entry);
        manager.getStandInDevice().settle();
        await(() -> band.getProgress() == 300);
        activity.onBackPressed();
        await(activity::isFinishing);

        SpkEqActivity again = Robolectric.setupActivity(SpkEqActivity.class);
        RecyclerView rowsAgain = again.findViewById(R.id.gainRecyclerView);
        await(() -> rowsAgain.getAdapter() != null && rowsAgain.getAdapter().getItemCount() == count
                && ((EqIndexAdapter) rowsAgain.getAdapter()).getCurEqEntityIndex() == entry
                && ((AdvVeriticalSeekBar) again.findViewById(R.id.seekBar1)).getProgress() == 300);

        // The earbuds have the entry active and hold its saved curve.
        AtomicReference<EqInfo> info = new AtomicReference<>();
        AtomicReference<EqIndex> held = new AtomicReference<>();
        EqModelCallback probe = new EqModelCallback() {
            @Override
            public void onAudioEqBasicInfoReport(byte status, int mode, EqInfo eqInfo) {
                info.set(eqInfo);
            }

            @Override
            public void onAudioEqIndexParamsReport(byte status, EqIndex eqIndex) {
                held.set(eqIndex);
            }
        };
        EqModelClient.getInstance().registerCallback(probe);
        EqModelClient.getInstance().queryBasicInfo(0);
        EqModelClient.getInstance().getEqIndexParameter(new GetEqIndexParameterReq.Builder(0, 0, entry).build());
        manager.getStandInDevice().settle();
        EqModelClient.getInstance().unregisterCallback(probe);
        assertEquals(entry, info.get().normalModeActiveIndex);
        assertEquals(3.0, held.get().audioEq.gains[0], 0.001);
        // The screen's sync manager lives as long as the process: end it as the process would.
        (mechanism == 0 ? EqSyncManagerV0.Companion.getInstance(app) : EqSyncManagerV1.Companion.getInstance(app)).destroy();
    }

    @Test
    public void selectsQuickSetsSlidesAndSavesOnBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:20");
        BeeProManager manager = BeeProManager.getInstance(app);
        manager.getStandInDevice().eqMechanism = 2;
        assertEquals(0, manager.startConnect(new ConnectionParameters.Builder(device).build()));
        shadowOf(Looper.getMainLooper()).idle();

        SpkEqActivity activity = Robolectric.setupActivity(SpkEqActivity.class);
        RecyclerView rows = activity.findViewById(R.id.gainRecyclerView);
        // The screen syncs the entries from the earbuds into Room and lists them.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);

        // Tap the second entry: the earbuds switch to it and the screen records it.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        manager.getStandInDevice().settle();
        await(() -> off(() -> EqRoomDatabase.Companion.getDatabase(app).eqIndexStatusDao()
                .getEqIndex(device.getAddress()).getEqEntryIndex()) == 1);

        // Quick set "Bass Booster": sent to the earbuds and stored.
        activity.findViewById(R.id.btnQuickSet).performClick();
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag("EqFragmentV2");
        await(() -> screen.getChildFragmentManager().findFragmentByTag("EqGainsDialogFragment") != null);
        Dialog presets = ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("EqGainsDialogFragment")).getDialog();
        RecyclerView presetRows = presets.findViewById(R.id.listview);
        presetRows.measure(0, 0);
        presetRows.layout(0, 0, 1000, 2000);
        presetRows.findViewHolderForAdapterPosition(2).itemView.performClick();
        manager.getStandInDevice().settle();
        await(() -> storedGains(app, device.getAddress(), 1)[0] == EqGain.GAIN_BASS_BOOSTER[0]);

        // Slide the first band to +3 dB: the live curve goes to the earbuds, nothing is stored yet.
        AdvVeriticalSeekBar band = activity.findViewById(R.id.seekBar1);
        band.setProgress(300);
        SeekBar bar = band.getSeekBar();
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        manager.getStandInDevice().settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.btnSave).isEnabled());
        assertEquals(EqGain.GAIN_BASS_BOOSTER[0], storedGains(app, device.getAddress(), 1)[0], 0.001);
        AtomicReference<EqIndex> onDevice = new AtomicReference<>();
        EqModelCallback probe = new EqModelCallback() {
            @Override
            public void onAudioEqIndexParamsReport(byte status, EqIndex eqIndex) {
                onDevice.set(eqIndex);
            }
        };
        EqModelClient.getInstance().registerCallback(probe);
        EqModelClient.getInstance().getEqIndexParameter(new GetEqIndexParameterReq.Builder(0, 0, 1).build());
        manager.getStandInDevice().settle();
        EqModelClient.getInstance().unregisterCallback(probe);
        assertEquals(3.0, onDevice.get().audioEq.gains[0], 0.001);

        // Back asks whether to save; OK stores the slid curve and closes the screen.
        activity.onBackPressed();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        manager.getStandInDevice().settle();
        await(() -> storedGains(app, device.getAddress(), 1)[0] == 3.0);
        double[] expected = EqGain.GAIN_BASS_BOOSTER.clone();
        expected[0] = 3.0;
        assertArrayEquals(expected, storedGains(app, device.getAddress(), 1), 0.001);
        assertTrue(activity.isFinishing());
        EqSyncManagerV2.Companion.getInstance(app).destroy(); // ends with the process, as above
    }
}
