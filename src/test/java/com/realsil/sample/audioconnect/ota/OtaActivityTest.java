package com.realsil.sample.audioconnect.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.support.RtkSupport;
import com.realsil.sdk.support.file.FileDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/** Firmware update over GATT, the paired device named by the extra "le_addr". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaActivityTest {

    @Test
    public void connectsThePairedLeDeviceAndUploadsANewerImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        RtkSupport.initialize(app, new RtkConfigure.Builder().debugEnabled(true).build());
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:21");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        OtaOverSppActivityTest.writeImage("app_config_0306.bin", 10134, 0x01020306);

        Intent intent = new Intent(app, OtaActivity.class).putExtra(OtaActivity.EXTRA_KEY_LE_ADDR, device.getAddress());
        OtaActivity activity = Robolectric.buildActivity(OtaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.view_file_path).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FileDialogFragment f = (FileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FileDialogFragment");
        ListView list = ((AlertDialog) f.getDialog()).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.action_upload).isEnabled());

        activity.findViewById(R.id.action_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x01020306, DfuAdapter.firmwareOf(device.getAddress()).getVersion(10134));
    }
}
