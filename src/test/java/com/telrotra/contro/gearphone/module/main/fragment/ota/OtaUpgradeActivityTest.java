package com.telrotra.contro.gearphone.module.main.fragment.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.fragment.ota.bean.RecoverBean;
import com.telrotra.contro.gearphone.module.main.fragment.ota.v.OtaUpgradeActivity;
import com.telrotra.contro.gearphone.module.main.fragment.ota.v.UpdateAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.syvovan.saas.common.utils.SPUtils;
import com.syvovan.standin.FirmwareRoutes;
import com.syvovan.standin.LoopbackRedirect;
import com.syvovan.standin.PlatformApiServer;
import com.telrotra.contro.gearphone.net.RetrofitHandler;

import standin.earbud.SppEarbud;

@RunWith(RobolectricTestRunner.class)
public class OtaUpgradeActivityTest {
    private FirmwareRoutes firmware;

    @Before
    public void serve() throws Exception {
        // as StandIns.start() does, for the firmware client alone (the platform's clients are not up here)
        PlatformApiServer server = PlatformApiServer.start();
        RetrofitHandler.addInterceptor(new LoopbackRedirect(server.port()));
        firmware = server.firmware;
    }

    /** A newer version online is downloaded and sent to the earbud over SPP until it reboots. */
    @Test
    public void newerFirmwareIsDownloadedAndInstalledOnTheEarbud() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        byte[] image = new byte[1300];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        firmware.publish("1_1_1_1_1", 6, "fixes", pkg(image), pkg(image));
        EarbudHost.connect();
        OtaUpgradeActivity ota = Robolectric.buildActivity(OtaUpgradeActivity.class).setup().get();
        EarbudHost.until(() -> earbud.state.get("SNR").equals(SPUtils.getInstance().getString("key_SNR")), 8000);

        ota.findViewById(R.id.tv_ota_check_online).performClick();
        EarbudHost.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog, 5000);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_update_app).performClick();
        TextView install = update.findViewById(R.id.tv_install_apk);
        EarbudHost.until(() -> install.getVisibility() == android.view.View.VISIBLE, 5000);
        install.performClick();

        EarbudHost.until(() -> earbud.rebooted, 10000);
        assertArrayEquals(image, earbud.images.get(1));
        TextView status = ota.findViewById(R.id.tv_upgrade_status_title);
        EarbudHost.until(() -> ota.getString(R.string.ota_upload_finish_reboot).equals(status.getText().toString()), 3000);
        EarbudHost.until(() -> !BtSppManager.getInstance().isConnect(), 3000);
        EarbudHost.until(() -> SPUtils.getInstance().get("key_save_ota", RecoverBean.class) != null, 3000);
        RecoverBean saved = SPUtils.getInstance().get("key_save_ota", RecoverBean.class);
        assertEquals(earbud.state.get("SN"), saved.getKeySN());
        assertEquals(earbud.state.get("SNR"), saved.getKeySNR());
    }

    /** An earbud that refuses the upgrade (low battery) stops the state machine and lets the user retry. */
    @Test
    public void refusedUpgradeRequestShowsLowPower() throws Exception {
        SppEarbud earbud = EarbudHost.start();
        earbud.state.put("CC", "80,10,150");
        firmware.publish("1_1_1_1_1", 6, "fixes", pkg(new byte[600]), pkg(new byte[600]));
        EarbudHost.connect();
        OtaUpgradeActivity ota = Robolectric.buildActivity(OtaUpgradeActivity.class).setup().get();
        ota.findViewById(R.id.tv_ota_check_online).performClick();
        EarbudHost.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog, 5000);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_update_app).performClick();
        TextView install = update.findViewById(R.id.tv_install_apk);
        EarbudHost.until(() -> install.getVisibility() == android.view.View.VISIBLE, 5000);
        install.performClick();

        TextView status = ota.findViewById(R.id.tv_upgrade_status_title);
        EarbudHost.until(() -> ota.getString(R.string.ota_upload_low_power).equals(status.getText().toString()), 5000);
        assertTrue(ota.findViewById(R.id.bt_ota_upgrade).isEnabled());
        assertFalse(earbud.rebooted);
        assertTrue(earbud.images.isEmpty());
    }

    /** A server that answers with an error code (no firmware for this product) offers nothing. */
    @Test
    public void serverErrorOffersNoUpdate() throws Exception {
        EarbudHost.start();
        SPUtils.getInstance().put("key_VER", "9_9_9_9_9_5_20220905_L");
        EarbudHost.connect();
        OtaUpgradeActivity ota = Robolectric.buildActivity(OtaUpgradeActivity.class).setup().get();
        ota.findViewById(R.id.tv_ota_check_online).performClick();
        EarbudHost.until(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("网络错误，请重试", ShadowToast.getTextOfLatestToast());
    }

    /** A firmware package: file header, then the OTA section (tag, size at +8, payload). */
    private static byte[] pkg(byte[] image) {
        ByteBuffer b = ByteBuffer.allocate(12 + 12 + image.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        b.put(new byte[]{0x21, (byte) 0xCC, (byte) 0xBB, (byte) 0xAA, 0, 0, 0, 0}).putInt(image.length).put(image);
        return b.array();
    }
}
