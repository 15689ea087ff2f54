package com.realsil.sample.audioconnect.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.support.RtkSupport;
import com.realsil.sdk.support.file.FileDialogFragment;
import com.syvovan.earphone.platform.LiteApp;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/** Firmware update over SPP, opened the way module G opens it (extra "bluetoothDevice"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaOverSppActivityTest {
    private static final int APP_CONFIG_IMAGE = 10134;
    private Application app;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        RtkSupport.initialize(app, new RtkConfigure.Builder().debugEnabled(true).build());
    }

    /** An image file of the stand-in device: "OTA1", IC type, count, {id, version, size}, payloads. */
    static File writeImage(String name, int imageId, int version) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), OtaConfig.OTA_IMAGES_PATH);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image(imageId, version));
        }
        return file;
    }

    static byte[] image(int imageId, int version) {
        byte[] payload = new byte[64];
        ByteBuffer b = ByteBuffer.allocate(6 + 10 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{'O', 'T', 'A', '1', 4, 1});
        b.putShort((short) imageId).putInt(version).putInt(payload.length).put(payload);
        return b.array();
    }

    private OtaOverSppActivity open() {
        Intent intent = new Intent(app, OtaOverSppActivity.class).putExtra("bluetoothDevice", device);
        ActivityController<OtaOverSppActivity> c = Robolectric.buildActivity(OtaOverSppActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private void pickFile(OtaOverSppActivity activity, int position) {
        // The file row ignores a second tap within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.view_file_path).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FileDialogFragment f = (FileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FileDialogFragment");
        ListView list = ((AlertDialog) f.getDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsNewerImageAndDeviceReportsItsVersion() throws Exception {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        writeImage("app_config_0306.bin", APP_CONFIG_IMAGE, 0x01020306);
        OtaOverSppActivity activity = open();
        assertFalse(activity.findViewById(R.id.action_upload).isEnabled());

        pickFile(activity, 0);
        assertTrue(activity.findViewById(R.id.action_upload).isEnabled());

        activity.findViewById(R.id.action_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0x01020306, DfuAdapter.firmwareOf(device.getAddress()).getVersion(APP_CONFIG_IMAGE));
        assertFalse(activity.findViewById(R.id.action_upload).isEnabled());
    }

    @Test
    public void imageNotNewerThanDeviceKeepsUploadOff() throws Exception {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02");
        // The device holds 0x01020305: the same low byte is refused, and so is another high part.
        writeImage("a_same.bin", APP_CONFIG_IMAGE, 0x01020305);
        writeImage("b_other_line.bin", APP_CONFIG_IMAGE, 0x01030306);
        OtaOverSppActivity activity = open();

        pickFile(activity, 0);
        assertFalse(activity.findViewById(R.id.action_upload).isEnabled());
        pickFile(activity, 1);
        assertFalse(activity.findViewById(R.id.action_upload).isEnabled());
        assertEquals(0x01020305, DfuAdapter.firmwareOf(device.getAddress()).getVersion(APP_CONFIG_IMAGE));
    }

    /** Idles the main looper until the condition holds (the OTA client works on its own threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** "Check update" asks the OTA server (the stand-in, through the setting) and loads the download. */
    @Test
    @Config(application = LiteApp.class)
    public void checksTheOtaServerAndLoadsTheDownloadedImage() throws Exception {
        PlatformApiServer server = StandIns.start();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:03");
        OtaOverSppActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnCheckUpdate).performClick();
        // Nothing published: the server has no file for the model.
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        server.otaCloud.publish(8723, "app_config", "1.2.3.6", image(APP_CONFIG_IMAGE, 0x01020306));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnCheckUpdate).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.findViewById(R.id.action_upload).isEnabled());
        assertTrue(activity.findViewById(R.id.action_upload).isEnabled());
        File[] saved = new File(Environment.getExternalStorageDirectory(), OtaConfig.OTA_IMAGES_PATH)
                .listFiles((dir, name) -> name.startsWith("ota_") && name.endsWith(".bin"));
        assertEquals(1, saved.length);
    }
}
