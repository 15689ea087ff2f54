/*
 * Presenter for the earbud firmware-upgrade screen. On construction it registers with the
 * BtSppManager singleton for plain data and OTA progress callbacks. Plain replies carrying serial
 * numbers are stored in SPUtils preferences. OTA progress is forwarded to the view as a percentage
 * plus a status code. It also starts the local upgrade handshake, reads firmware files into
 * Jarlibrary, and reads battery and version values from preferences. It snapshots settings into a
 * RecoverBean, requests serials over SPP, and checks the server for an online upgrade through Net.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.p;

import android.content.Context;
import android.util.Log;

import com.example.QWZNlibrary.Jarlibrary;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.fragment.ota.bean.RecoverBean;
import com.telrotra.contro.gearphone.net.BaseResponseEntity;
import com.telrotra.contro.gearphone.net.Net;
import com.syvovan.earphone.platform.module.ota.UpgradeInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtaUpgradePresenter extends BasePresenter<OtaUpgradePresenter.IMainView> implements BtSppManager.SppDataReceiveListener, BtSppManager.SppOtaDataReceiveListener {

    private String TAG = OtaUpgradePresenter.class.getSimpleName();

    /**
     * Callbacks the upgrade screen implements. "Online" ones report the server check and
     * downloads; "local" ones report the OTA transfer to the earbuds.
     */
    public interface IMainView extends IBaseView {

        void onOnlineVersionCheck(int status, String message, BaseResponseEntity<UpgradeInfo> upgradeInfoBaseResponseEntity);

        void onOnlineDownloadStatus(int which, String tag, File file);

        void onOnlineProgress(String tag, int num, long all);

        void onLocalProgress(int percent);

        void onLocalDownloadStatus(int status);
    }


    public OtaUpgradePresenter() {
        //初始化监听
        BtSppManager.getInstance().addDataReceiveListener(this);
        BtSppManager.getInstance().addOtaDataReceiveListener(this);
    }

    /**
     * Undoes both registrations made in the constructor. Call it when the presenter is finished so
     * the manager stops delivering data to it.
     */
    public void removeDataReceiver() {
        BtSppManager.getInstance().removeDataReceiveListener(this);
        BtSppManager.getInstance().removeOtaDataReceiveListener(this);
    }


    @Override
    public void onDateReceive(byte[] bytes, String dataHex) {
        // Replies are matched by substring in a fixed order. Battery ("CC=") replies are ignored
        // here, and anything matching none of the markers falls through unhandled.
        if (dataHex.contains("CC=")) {
            //耳机电量
            return;
        }
        if (dataHex.contains("SN=")) {
            // The stored value is the text between the first and second '=', so "SN=ABC" stores
            // "ABC". A reply with nothing after '=' is not stored.
            String[] tag = dataHex.split("=");
            if (tag.length > 1) {
                SPUtils.getInstance().put("key_SN", tag[1]);
            }
            return;
        }
        if (dataHex.contains("SNL=")) {
            String[] tag = dataHex.split("=");
            if (tag.length > 1) {
                SPUtils.getInstance().put("key_SNL", tag[1]);
            }
            return;
        }
        if (dataHex.contains("SNR=")) {
            String[] tag = dataHex.split("=");
            if (tag.length > 1) {
                SPUtils.getInstance().put("key_SNR", tag[1]);
            }
            return;
        }

    }


    @Override
    public void onOtaDateReceive(double p, int i) {
        if (mView != null) {
            mView.onLocalProgress((int) (p * 100));
            mView.onLocalDownloadStatus(i);
        }
        Log.d(TAG, i +  "====update status");
    }

    public void stopOTA() {
    }

    //开始ota升级
    public void startOTA(File fileRight, File fileLeft) {
        // Marks the manager as being in OTA mode before any handshake packet goes out.
        BtSppManager.getInstance().setOtaStatus(true);

        // Builds the handshake request through Jarlibrary. If its packet list is empty it is built
        // once more and nothing is sent. Otherwise it is built again and only the first packet is
        // sent over SPP.
        if (Jarlibrary.upgrade_Request_HandShake(1).getData_byte().isEmpty()) {
            Jarlibrary.upgrade_Request_HandShake(1);
        } else {
            byte[] bytes5 = Jarlibrary.upgrade_Request_HandShake(1).getData_byte().get(0);
            BtSppManager.getInstance().sendData(bytes5, false);
        }
    }


    /**
     * Reads the file in chunks of up to 4 MiB. Each chunk is trimmed to its real length with
     * Arrays.copyOf and handed to Jarlibrary.readBytes, and one of two log messages records that
     * call's result. The whole file is also accumulated and returned.
     */
    public byte[] readBytes(File filePath) throws IOException {
        FileInputStream inStream = new FileInputStream(filePath);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024 * 1024 * 4];
        int count = -1;
        while ((count = inStream.read(data)) != -1) {
            outputStream.write(data, 0, count);

            boolean isData = Jarlibrary.readBytes(Arrays.copyOf(data, count));

            if (isData) {
                LogUtil.d("\u6587\u4ef6\u8bbe\u7f6e\u6210\u529f");
            }
          else {
                LogUtil.d("\u6587\u4ef6\u8bbe\u7f6e\u5931\u8d25");
            }

            Log.i("size", String.valueOf(count));
        }
        inStream.close();
        return outputStream.toByteArray();
    }


    public List<Integer> getEle() {
        // Expects a comma-separated list under key_CC, defaulting to three zeros. A non-numeric
        // entry throws NumberFormatException.
        String values = (String) SPUtils.getInstance().get("key_CC", "0,0,0");
        String[] levelTexts = values.split(",");
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < levelTexts.length; i++) {
            int data = Integer.parseInt(levelTexts[i]);
            // Values of 128 or more have 128 removed, so 200 becomes 72 while 100 stays 100.
            if (data >= 128) {
                data = data - 128;
            }

            levels.add(data);
        }
        return levels;
    }

    public int getVersion() {
        // Returns the sixth underscore-separated field as an int; the default string yields 0. A
        // stored value with fewer than six fields throws ArrayIndexOutOfBoundsException.
        String values = (String) SPUtils.getInstance().get("key_VER", "1_1_1_1_1_0_20220905_L");
        String[] verStrings = values.split("_");
        return Integer.parseInt(verStrings[5]);
    }

    public void saveRebootValues() {
        RecoverBean bean = new RecoverBean();
        String key_CA = (String) SPUtils.getInstance().get("key_CA", "");
        // These casts require key_CM and key_CN to have been stored as Integers, otherwise
        // ClassCastException.
        int mode = (Integer) SPUtils.getInstance().get("key_CM", 0);
        int code = (Integer) SPUtils.getInstance().get("key_CN", 0);
        String mac = (String) SPUtils.getInstance().get("dev_address", "");
        String sn = (String) SPUtils.getInstance().get("key_SN", "TH54W71MW1");
        String snr = (String) SPUtils.getInstance().get("key_SNR", "H6NDJ2HGJQH4");
        String snl = (String) SPUtils.getInstance().get("key_SNL", "H6NDJ2HGJQH4");

        bean.setBtName(key_CA);
        bean.setKeyCM(mode);
        bean.setKeyCN(code);
        bean.setBtMac(mac);
        bean.setKeySN(sn);
        bean.setKeySNL(snl);
        bean.setKeySNR(snr);
        // The whole bean is saved under the single key key_save_ota.
        SPUtils.getInstance().put("key_save_ota", bean);

    }

    //重启ota
    public void startRebootOTA() {

    }

    /**
     * Pause in milliseconds before each serial-number command.
     */
    int delayTime = 400;

    /**
     * Sends AT+SN, AT+SNL and AT+SNR on a background thread, each after a 400 ms pause. Their
     * replies arrive through onDateReceive, which stores them. An interrupt skips any commands not
     * yet sent.
     */
    public void getSnInfo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(delayTime);

                    BtSppManager.getInstance().sendData("AT+SN", true);

                    Thread.sleep(delayTime);

                    BtSppManager.getInstance().sendData("AT+SNL", true);

                    Thread.sleep(delayTime);

                    BtSppManager.getInstance().sendData("AT+SNR", true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public void checkOTAOnline(Context context, String sn, String ver) {

        // Every view call is guarded because mView can be null, for example when the network
        // callback arrives after the view is gone.
        if (mView != null) {
            mView.showLoadingView();
        }

        Net net = new Net();
        net.getUpgradeInfo(context, sn, ver, new Net.Callback() {
            @Override
            public void onSuccess(BaseResponseEntity<UpgradeInfo> dataBaseResponseEntity) {
                if (mView != null) {
                    // Success reports status 0 with the response; failure reports -1 with the
                    // message and a null entity. Both paths then hide the loading dialog.
                    mView.onOnlineVersionCheck(0, "ok", dataBaseResponseEntity);
                    mView.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                if (mView != null) {
                    mView.onOnlineVersionCheck(-1, message, null);
                    mView.hideLoadingDialog();
                }
            }
        });
    }

}
