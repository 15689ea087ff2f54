/*
 * Lets the user pick a Bluetooth device and returns it to the caller as an activity result. On
 * creation it initializes BluetoothManager2: if Bluetooth is off, it shows an enable page and
 * retries once the enable request returns; otherwise it registers a scan listener and starts a
 * scan. A scan lists bonded devices first, then adds each found device as the listener forwards it
 * to the main thread through ActivityHandler. Tapping a device stops the scan and finishes with
 * that device under EXTRA_SELECT_BT_DEVICE. onDestroy clears the handler, releases the adapter,
 * removes the listener and stops scanning.
 */
package com.realsil.android.hearinghelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.event.BluetoothCallback;

import app.event.BluetoothManager2;

import app.util.LogUtil2;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.adapter.BluetoothListAdapter;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;
import com.realsil.android.hearinghelper.view.EmptyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectBTDeviceActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the reply to the enable-Bluetooth
     * request.
     */
    public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 10001;

    /**
     * Message codes handled by ActivityHandler: MSG_UPDATE_LIST carries one device in obj, and
     * MSG_LIST_CACHE_DEVICE carries a device list in its data bundle under PAIRED_BT_DEVICE.
     */
    public static final int MSG_UPDATE_LIST = 20001;

    public static final int MSG_LIST_CACHE_DEVICE = 20002;

    /**
     * Result extra key under which the chosen BtDeviceWrapperInfo is returned with RESULT_OK.
     */
    public static final String EXTRA_SELECT_BT_DEVICE = "selectBTDevice";

    public static final String PAIRED_BT_DEVICE = "pairedBTDevice";

    public ImageView mCloseIv;

    public LinearLayout mBluetoothDisabledLl;

    public TextView mOpenBluetoothBtn;

    public TextView mScanDeviceTv;

    public ImageView mLoadingImg;

    public EmptyRecyclerView mBtDeviceRv;

    public TextView mEmptyViewTv;

    public BluetoothListAdapter mDeviceAdapter;

    /**
     * Created in onCreate and set to null in onDestroy. Scan callbacks read it on every event and
     * do nothing once it is null.
     */
    public ActivityHandler mUiHandler;

    public BluetoothScanCallback mScanCallback;

    @Override
    public void init() {
        mCloseIv = findViewById(R.id.iv_close);
        mCloseIv.setOnClickListener(this);

        mBluetoothDisabledLl = findViewById(R.id.include_bt_disable_view);
        mOpenBluetoothBtn = findViewById(R.id.btn_open_bluetooth);
        mScanDeviceTv = findViewById(R.id.tv_scan_device);
        mLoadingImg = findViewById(R.id.iv_loading_indicator);
        mEmptyViewTv = findViewById(R.id.tv_empty_view);
        mBtDeviceRv = findViewById(R.id.rv_bt_list);
        mBtDeviceRv.setEmptyView(mEmptyViewTv);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mBtDeviceRv.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mBtDeviceRv.getContext(), manager.getOrientation());
        mBtDeviceRv.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_select_bt_device);
    }

    @Override
    public void setupListeners() {
        mOpenBluetoothBtn.setOnClickListener(this);
        mScanDeviceTv.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUiHandler = new ActivityHandler(this);
        mScanCallback = new BluetoothScanCallback(this);
        // The adapter starts empty and must exist before checkBluetoothState, because a successful
        // check calls updateScan, which adds bonded devices to it.
        mDeviceAdapter = new BluetoothListAdapter(getApplicationContext(), new ArrayList<>());
        mDeviceAdapter.setOnDeviceClickListener(mItemClickListener);
        mBtDeviceRv.setAdapter(mDeviceAdapter);

        checkBluetoothState();
    }

    /**
     * Only the codes -10002 and -10003 are treated as failures; any other return value is taken as
     * ready. When Bluetooth is not supported, the page shows a message and sets up neither the
     * disabled page nor a scan.
     */
    public final void checkBluetoothState() {
        int ret = BluetoothManager2.getInstance().initialize();
        if (ret == -10002) {
            //bluetooth not supported
            showMessage(R.string.activity_select_bt_device_not_support_bt);
        } else if (ret == -10003) {
            //bluetooth disabled
            showBluetoothDisabled(true);
        } else {
            showBluetoothDisabled(false);
            registerBluetoothCallback();
            updateScan(true);
        }
    }

    public final BluetoothListAdapter.OnDeviceClickListener mItemClickListener = new BluetoothListAdapter.OnDeviceClickListener() {

        @Override
        public void onDeviceClick(BtDeviceWrapperInfo info) {
            LogUtil2.info(LOG_TAG, "SelectBTDeviceActivity: select bluetooth device: [Name: "
                    + info.getDeviceName() + ", Address: "
                    + info.getDeviceAddress() + " ]");
            // Stops the running scan before returning the chosen device, so scanning does not
            // continue after this page closes.
            updateScan(false);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECT_BT_DEVICE, info);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    public final void registerBluetoothCallback() {
        LogUtil2.debug(LOG_TAG, "onActivityResult: addBluetoothCallback()");
        BluetoothManager2.getInstance().addListener(mScanCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            //close page
            finish();
        } else if (id == R.id.btn_open_bluetooth) {
            openBluetoothSettings();
        } else if (id == R.id.tv_scan_device) {
            onScanClicked();
        }
    }

    /**
     * The button is disabled on each tap and re-enabled only by setScanningUi when the
     * scan-started or scan-finished callback arrives, which blocks repeated taps while a request
     * is pending. Starting a new scan also clears the list first, so devices from earlier scans do
     * not stay.
     */
    public final void onScanClicked() {
        if (BluetoothManager2.getInstance().isScanning()) {
            mScanDeviceTv.setEnabled(false);
            updateScan(false);
        } else {
            if (mDeviceAdapter != null) {
                mDeviceAdapter.clearDevices();
            }
            mScanDeviceTv.setEnabled(false);
            updateScan(true);
        }
    }

    public final void openBluetoothSettings() {
        BluetoothManager2.getInstance().requestEnable(this, REQUEST_CODE_ENABLE_BLUETOOTH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply continues. Unlike checkBluetoothState, it then requires
        // initialize to return exactly 0 before registering and scanning; a cancel leaves the
        // disabled page shown.
        if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                //show bluetooth find interface
                showBluetoothDisabled(false);
                int ret = BluetoothManager2.getInstance().initialize();
                if (ret == 0) {
                    registerBluetoothCallback();
                    updateScan(true);
                } else {
                    LogUtil2.error(LOG_TAG, "onActivityResult init bluetooth manager failed");
                }
            }
        }
    }

    /**
     * Toggles between the enable-Bluetooth page and the scan button, so the two are never visible
     * at the same time.
     */
    public final void showBluetoothDisabled(boolean showDisabledPage) {
        if (showDisabledPage) {
            mBluetoothDisabledLl.setVisibility(View.VISIBLE);
            mScanDeviceTv.setVisibility(View.GONE);
        } else {
            mBluetoothDisabledLl.setVisibility(View.GONE);
            mScanDeviceTv.setVisibility(View.VISIBLE);
        }
    }

    public final void updateScan(boolean isScan) {
        if (isScan) {
            //start new scan
            mDeviceAdapter.clearPendingDevices();
            List<BtDeviceWrapperInfo> list = BluetoothManager2.getInstance().getBondedDevices();
            mDeviceAdapter.addDevices(list);
            BluetoothManager2.getInstance().startScan();
        } else {
            //stop current scan
            BluetoothManager2.getInstance().stopScan();
        }
    }

    /**
     * The visibility checks make repeated calls harmless: the spinner animation starts only when
     * the indicator is INVISIBLE and stops only when it is VISIBLE, so a second scan-started
     * callback does not restart it.
     */
    public final void setScanningUi(boolean scanning) {
        if (scanning) {
            mScanDeviceTv.setEnabled(true);
            mScanDeviceTv.setText(R.string.activity_select_bt_device_stop_scan);
            if (mLoadingImg.getVisibility() == View.INVISIBLE) {
                mLoadingImg.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotate_img);
                mLoadingImg.setAnimation(animation);
                mLoadingImg.startAnimation(animation);
            }
        } else {
            mScanDeviceTv.setEnabled(true);
            mScanDeviceTv.setText(R.string.activity_select_bt_device_start_scan);
            if (mLoadingImg.getVisibility() == View.VISIBLE) {
                mLoadingImg.clearAnimation();
                mLoadingImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts and messages are dropped before the handler is released. Callbacks check
        // for a released handler before touching it.
        mUiHandler.removeCallbacksAndMessages(null);
        mUiHandler = null;
        mDeviceAdapter.release();
        // Removing the listener keeps the shared BluetoothManager2 instance from calling into this
        // finished page on later scans.
        unregisterBluetoothCallback();
        stopScan();
    }

    public final void unregisterBluetoothCallback() {
        LogUtil2.debug(LOG_TAG, "onActivityResult: removeBluetoothCallback()");
        BluetoothManager2.getInstance().removeListener(mScanCallback);
    }

    public final void stopScan() {
        BluetoothManager2.getInstance().stopScan();
    }

    /**
     * Listener registered with BluetoothManager2. It holds the activity weakly so the shared
     * manager does not keep a closed page reachable, and it skips any event once the activity is
     * gone, finishing, or has released its handler. Scan start and finish switch the button UI
     * through post, while found devices are sent as MSG_UPDATE_LIST messages.
     */
    public static class BluetoothScanCallback extends BluetoothCallback {

        public final WeakReference<SelectBTDeviceActivity> activityRef;

        public BluetoothScanCallback(SelectBTDeviceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScanStarted() {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            ActivityHandler handler = activityRef.get().mUiHandler;
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activityRef.get().setScanningUi(true);
                }
            });
        }

        @Override
        public void onScanFinished(List<BtDeviceWrapperInfo> list) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            ActivityHandler handler = activityRef.get().mUiHandler;
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activityRef.get().setScanningUi(false);
                }
            });
        }

        @Override
        public void onDeviceFound(BtDeviceWrapperInfo device) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            ActivityHandler handler = activityRef.get().mUiHandler;
            if (handler == null) {
                return;
            }
            Message message = handler.obtainMessage(MSG_UPDATE_LIST);
            message.obj = device;
            message.sendToTarget();
        }
    }

    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs on the looper of the
     * creating thread, the main thread, and every list change happens there. Each case checks
     * again that the activity is alive, since a message can be handled after the activity starts
     * finishing.
     */
    public static class ActivityHandler extends Handler {

        public final WeakReference<SelectBTDeviceActivity> activityRef;

        public ActivityHandler(SelectBTDeviceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    if (activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    BtDeviceWrapperInfo info = (BtDeviceWrapperInfo) msg.obj;
                    activityRef.get().mDeviceAdapter.addDevice(info);
                    break;
                case MSG_LIST_CACHE_DEVICE:
                    if (activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    Bundle bundle = msg.getData();
                    // A message without a list under PAIRED_BT_DEVICE is ignored; otherwise each
                    // device is added in list order.
                    ArrayList<BtDeviceWrapperInfo> pairedDevices = bundle.getParcelableArrayList(PAIRED_BT_DEVICE);
                    if (pairedDevices == null) {
                        return;
                    }
                    for (int i = 0; i < pairedDevices.size(); i++) {
                        BtDeviceWrapperInfo pairedDevice = pairedDevices.get(i);
                        activityRef.get().mDeviceAdapter.addDevice(pairedDevice);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
