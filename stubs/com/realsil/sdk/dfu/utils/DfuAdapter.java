// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.image.pack.SubFileInfo;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Firmware update over a link to the stand-in device. The device keeps its image versions per
 * address; an update sends each image of the file (progress in steps of 10 %), and once the
 * images are active the device reports their versions. All callbacks run on the main looper.
 */
public abstract class DfuAdapter {
    public abstract static class DfuHelperCallback {
        public void onStateChanged(int state) {}
        public void onError(int type, int code) {}
        public void onProcessStateChanged(int state, Throughput throughput) {}
        public void onProgressChanged(DfuProgressInfo progressInfo) {}
    }

    public static final int ERROR_NOT_CONNECTED = 0x0101;
    public static final int ERROR_ABORTED = 0x0102;

    /** Image versions of the stand-in devices, by address. */
    private static final Map<String, OtaDeviceInfo> FIRMWARE = new HashMap<>();

    protected final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DfuHelperCallback callback;
    private BluetoothDevice device;
    private OtaDeviceInfo otaDeviceInfo;
    private boolean connected;
    private BinInfo waitingActive;
    private boolean running;

    protected DfuAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized OtaDeviceInfo firmwareOf(String address) {
        OtaDeviceInfo i = FIRMWARE.get(address);
        if (i == null) {
            i = new OtaDeviceInfo();
            i.setVersion(0x0001, 0x01000001);
            i.setVersion(0x0002, 0x01000001);
            i.setVersion(10134, 0x01020305);
            FIRMWARE.put(address, i);
        }
        return i;
    }

    public boolean initialize(DfuHelperCallback cb) {
        callback = cb;
        post(() -> cb.onStateChanged(DfuConstants.STATE_INIT_OK));
        return true;
    }

    private void post(Runnable r) {
        handler.post(() -> {
            if (callback != null) r.run();
        });
    }

    public boolean connectDevice(BluetoothDevice target, boolean hid) {
        if (target == null || callback == null) return false;
        device = target;
        post(() -> {
            otaDeviceInfo = firmwareOf(target.getAddress());
            connected = true;
            callback.onStateChanged(DfuConstants.STATE_PREPARED);
        });
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() { return connected ? otaDeviceInfo : null; }

    public List<OtaModeInfo> getSupportedModes() {
        return connected ? Collections.singletonList(new OtaModeInfo(0)) : new ArrayList<>();
    }

    /** False when nothing can start (no link, no file); problems of the image come as onError(1, code). */
    public boolean startOtaProcess(DfuConfig config) {
        if (!connected || config == null || config.filePath == null || running) return false;
        BinInfo bin;
        try {
            bin = BinFactory.loadImageBinInfo(new LoadParams.Builder().with(mContext).setFilePath(config.filePath)
                    .setOtaDeviceInfo(otaDeviceInfo).setIcCheckEnabled(config.icCheckEnabled)
                    .versionCheckEnabled(config.versionCheckEnabled, config.versionCheckMode).build());
        } catch (DfuException e) {
            post(() -> callback.onError(DfuConstants.ERROR_TYPE_OTA, e.getErrorNumber()));
            return true;
        }
        if (bin.status != DfuConstants.BIN_STATUS_OK) {
            post(() -> callback.onError(DfuConstants.ERROR_TYPE_OTA, bin.status));
            return true;
        }
        running = true;
        post(() -> callback.onProcessStateChanged(DfuConstants.PROCESS_STATE_SENDING, new Throughput()));
        int files = bin.subFiles.size();
        for (int f = 0; f < files; f++) {
            for (int step = 1; step <= 10; step++) {
                DfuProgressInfo p = new DfuProgressInfo();
                p.currentFileIndex = f;
                p.maxFileCount = files;
                p.totalProgress = (f * 100 + step * 10) / files;
                post(() -> {
                    if (running) callback.onProgressChanged(p);
                });
            }
        }
        post(() -> {
            if (!running) return;
            if (config.automaticActiveEnabled) {
                activate(bin);
            } else {
                waitingActive = bin;
                callback.onProcessStateChanged(DfuConstants.PROCESS_STATE_WAIT_ACTIVE, new Throughput());
            }
        });
        return true;
    }

    private void activate(BinInfo bin) {
        for (SubFileInfo s : bin.subFiles) otaDeviceInfo.setVersion(s.binId, s.version);
        finish();
    }

    private void finish() {
        running = false;
        waitingActive = null;
        callback.onProcessStateChanged(DfuConstants.PROCESS_STATE_COMPLETED, new Throughput());
    }

    /** Answer to state 523: true makes the sent images active, false keeps the old ones. */
    public boolean activeImage(boolean active) {
        post(() -> {
            BinInfo bin = waitingActive;
            if (bin == null) return;
            if (active) activate(bin);
            else finish();
        });
        return true;
    }

    public boolean abort() {
        if (!running) return false;
        running = false;
        waitingActive = null;
        post(() -> callback.onError(DfuConstants.ERROR_TYPE_OTA, ERROR_ABORTED));
        return true;
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        running = false;
        post(() -> callback.onStateChanged(DfuConstants.STATE_DISCONNECTED));
    }

    public void close() { disconnect(); }

    public void destroy() {
        connected = false;
        running = false;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    public BluetoothDevice getDevice() { return device; }
}
