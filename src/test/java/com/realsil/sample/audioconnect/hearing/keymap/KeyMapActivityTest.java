package com.realsil.sample.audioconnect.hearing.keymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.hearing.R;
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMap;
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapRoomDatabase;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.ConnectionParameters;
import com.realsil.sdk.bbpro.model.KeyMmiSettings;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.support.RtkSupport;
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** Key mapping of the earbuds, against the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyMapActivityTest {

    /** Runs the main looper until the condition holds; the screen works on background threads too. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Room refuses the main thread; the database is read on a worker. */
    private static <T> T off(java.util.concurrent.Callable<T> query) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get();
    }

    private static boolean offTrue(java.util.concurrent.Callable<Boolean> query) {
        try {
            return off(query);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void changesTheActionOfAKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RtkSupport.initialize(app, new RtkConfigure.Builder().build());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:10");
        BeeProManager manager = BeeProManager.getInstance(app);
        assertEquals(0, manager.startConnect(new ConnectionParameters.Builder(device).build()));
        shadowOf(Looper.getMainLooper()).idle();

        KeyMapActivity activity = Robolectric.setupActivity(KeyMapActivity.class);
        RecyclerView rows = activity.findViewById(R.id.mmiRecyclerView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && offTrue(() -> KeyMapRoomDatabase.Companion.getDatabase(app).keyMapStatusDao().getKeyMapStatus(device.getAddress()) != null));

        KeyMap first = ((KeyMapAdapter) rows.getAdapter()).getEntity(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("SingleChoiceDialogFragment") != null);
        SingleChoiceDialogFragment choices = (SingleChoiceDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SingleChoiceDialogFragment");
        await(() -> choices.getDialog() != null);
        // The last action offered is "volume down" (MMI 0x07), which no key starts with.
        ListView list = ((AlertDialog) choices.getDialog()).getListView();
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, last);
        shadowOf(Looper.getMainLooper()).idle();

        boolean found = false;
        for (KeyMmiSettings k : manager.getDeviceInfo().keyMmiSettings) {
            if (k.bud == first.getBud() && k.scenario == first.getScenario() && k.clickType == first.getClickType()) {
                assertEquals(0x07, k.mmiIndex);
                found = true;
            }
        }
        assertTrue(found);
        // The device's report is stored for the screen.
        await(() -> offTrue(() -> {
            KeyMap stored = KeyMapRoomDatabase.Companion.getDatabase(app).keyMapDao()
                    .getKeyMaps(device.getAddress(), first.getScenario(), first.getBud(), first.getClickType());
            return stored != null && stored.getMmi() == 0x07;
        }));
    }
}
