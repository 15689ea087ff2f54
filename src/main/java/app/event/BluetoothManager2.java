/*
 * Keeps one lazily created manager around the platform Bluetooth adapter. It sets up discovery,
 * bonded-device listing and A2DP link control, and fans system broadcasts out to registered
 * BluetoothCallback listeners. initialize must run first: it fetches the adapter, registers
 * StateReceiver on the application context and starts a background HandlerThread. StateReceiver
 * runs on the main thread, turns broadcasts into BtDeviceWrapperInfo objects or device events, and
 * posts every listener notification to that handler. Found devices collect in scannedDevices
 * between discovery start and finish. For A2DP, createA2dpLink requests a profile proxy,
 * A2dpServiceListener stores it and connects on a new thread, and destroyAll state is released by
 * destroy, which also clears the singleton.
 */
package app.event;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import app.log.LogFormatter;
import app.util.LogUtil2;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * bluetooth manager for mobile devices
 */
public class BluetoothManager2 {
    /**
     * Tag shared by every log line from this class and its inner classes.
     */
    public static final String TAG = "BluetoothManager";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; destroy
     * resets it to null.
     */
    public static volatile BluetoothManager2 instance = null;

    /**
     * Null until initialize succeeds in fetching it and again after destroy; scan and A2DP methods
     * refuse to act while it is null.
     */
    public BluetoothAdapter adapter;
    /**
     * Replaced on each discovery start and appended to on each found device; while it is null,
     * found devices are still dispatched but not collected.
     */
    public List<BtDeviceWrapperInfo> scannedDevices;
    /**
     * Created by the first addListener call; dispatch methods return early while it is null.
     */
    public List<BluetoothCallback> listeners;
    /**
     * Non-null exactly while the receiver is registered, which keeps initialize from registering
     * it twice.
     */
    public StateReceiver stateReceiver;
    /**
     * Bound to a single remote device; createA2dpLink replaces it when asked for a different
     * device.
     */
    public A2dpServiceListener profileListener;
    /**
     * Set when the A2DP service connects and cleared on service disconnect or destroy; it is the
     * target of the reflective connect and disconnect calls.
     */
    public BluetoothA2dp a2dpProxy;

    public HandlerThread handlerThread;
    /**
     * Runs on handlerThread's looper, so posted notifications reach listeners in posting order,
     * off the main thread.
     */
    public Handler handler;

    /**
     * Safe to call repeatedly, because each resource is created only while its field is null.
     * Returns 0 on success, -10002 when there is no adapter and -10003 when it is switched off; on
     * either failure no receiver or thread is created.
     */
    public synchronized int initialize() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (adapter == null) {
            LogUtil2.error(TAG, "init failed, current device doesn't support bluetooth feature");

            return -10002;
        }

        // The adapter field stays assigned in this case, so isEnabled can still report the real
        // state later.
        if (!adapter.isEnabled()) {
            LogUtil2.error(TAG, "init failed, bluetooth is in off state");

            return -10003;
        }

        // Registered on the application context, so the receiver outlives any single activity
        // until destroy unregisters it.
        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();

            registerStateReceiver(stateReceiver);
        }

        if (handlerThread == null) {
            handlerThread = new HandlerThread("BluetoothStateThread");

            handlerThread.start();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }

        LogUtil2.info(TAG, "init success");

        return 0;
    }

    /**
     * Does not call initialize, so it returns false on a fresh instance even if Bluetooth is on.
     */
    public boolean isEnabled() {
        if (adapter != null) {
            return adapter.isEnabled();
        }

        LogUtil2.error(TAG, "checked failed, adapter has not been initialized or the device does not support bluetooth");

        return false;
    }

    /**
     * Returns silently on a null or finishing activity, or on API 31 and later without
     * BLUETOOTH_CONNECT; otherwise the user's answer comes back to the activity's onActivityResult
     * under requestCode.
     */
    public synchronized void requestEnable(Activity activity, int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "BLUETOOTH_CONNECT permission has not been granted");
                return;
            }
        }

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * Duplicates are skipped by equals through contains, so adding the same callback twice still
     * gives one notification per event.
     */
    public synchronized void addListener(BluetoothCallback callback) {
        if (listeners == null) {
            listeners = new ArrayList<>();

            listeners.add(callback);
        } else if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Removal also goes by equals; a callback that was never added is ignored.
     */
    public synchronized void removeListener(BluetoothCallback callback) {
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(callback);
        }
    }

    /**
     * Binding the A2DP proxy is asynchronous; the connect itself happens later in
     * A2dpServiceListener.onServiceConnected. The listener is reused while the device stays the
     * same and is built again for a different device.
     */
    public synchronized void createA2dpLink(Context context, BluetoothDevice device) {
        if (context == null || device == null) {
            LogUtil2.error(TAG, "createA2dpLink failed, input parameter can not be null");

            return;
        }

        if (adapter == null) {
            LogUtil2.error(TAG, "createA2dpLink failed, please call init() to complete the initialization at first");

            return;
        }

        if (profileListener == null || !profileListener.device.equals(device)) {
            profileListener = new A2dpServiceListener(device);
        }

        // Requested on every call, even when a proxy is already held; onServiceConnected closes
        // the previous proxy if a different one arrives.
        adapter.getProfileProxy(context.getApplicationContext(), profileListener, BluetoothProfile.A2DP);
    }

    /**
     * Returns without effect when no proxy has been obtained yet; otherwise the reflective
     * disconnect runs on a new thread, so the caller is not blocked and gets no result.
     */
    public synchronized void destroyA2dpLink(BluetoothDevice device) {
        if (device == null) {
            LogUtil2.error(TAG, "destroyA2dpLink failed, input device obj can not be null");

            return;
        }

        if (a2dpProxy == null) {
            LogUtil2.error(TAG, "destroyA2dpLink failed, no a2dp proxy object");

            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();

                disconnectA2dpLink(device);
            }
        }.start();
    }

    /**
     * Returns true when discovery is already running, otherwise the result of startDiscovery.
     * Returns false with no adapter, or on API 31 and later without BLUETOOTH_SCAN. Found devices
     * arrive later through StateReceiver.
     */
    public synchronized boolean startScan() {
        if (adapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "BLUETOOTH_SCAN permission has not been granted");
                    return false;
                }
            }

            if (!adapter.isDiscovering()) {
                return adapter.startDiscovery();
            }

            return true;
        }

        LogUtil2.error(TAG, "start scan failed, adapter has not been initialized or the device does not support bluetooth");

        return false;
    }

    /**
     * Unlike the other scan methods it takes no lock and logs nothing when the adapter is missing.
     */
    public boolean isScanning() {
        if (adapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "BLUETOOTH_SCAN permission has not been granted");
                    return false;
                }
            }

            return adapter.isDiscovering();
        }

        return false;
    }

    /**
     * Reports true when nothing is being discovered, so calling it twice in a row succeeds both
     * times.
     */
    public synchronized boolean stopScan() {
        if (adapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "BLUETOOTH_SCAN permission has not been granted");
                    return false;
                }
            }

            if (adapter.isDiscovering()) {
                return adapter.cancelDiscovery();
            }

            return true;
        }

        LogUtil2.error(TAG, "stop scan failed, adapter has not been initialized or the device does not support bluetooth");

        return false;
    }

    /**
     * Calls initialize itself, so it works on a fresh instance. It returns null rather than an
     * empty list on init failure, missing permission or no bonded devices: with Bluetooth off,
     * initialize gives -10003 and the method returns null. The wrappers carry no RSSI values.
     */
    public synchronized List<BtDeviceWrapperInfo> getBondedDevices() {
        int resp = initialize();

        if (resp == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "BLUETOOTH_CONNECT permission has not been granted");
                    return null;
                }
            }

            // Each bonded device is copied into a wrapper that also keeps the original
            // BluetoothDevice reference.
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

            if (bondedDevices != null && bondedDevices.size() > 0) {

                List<BtDeviceWrapperInfo> result = new ArrayList<>();

                for (BluetoothDevice device : bondedDevices) {
                    BtDeviceWrapperInfo deviceInfo = new BtDeviceWrapperInfo();
                    deviceInfo.setDeviceName(device.getName());
                    deviceInfo.setDeviceAddress(device.getAddress());
                    deviceInfo.setDeviceType(device.getType());
                    deviceInfo.setBondState(device.getBondState());
                    deviceInfo.setBluetoothDevice(device);

                    LogUtil2.warn(TAG, "paired device : [" + device.getName() + ", address: " + device.getAddress() + " ]");

                    result.add(deviceInfo);
                }

                return result;
            }
        }

        return null;
    }

    /**
     * 硬件資源釋放。
     */
    public synchronized void destroy() {
        if (stateReceiver != null) {
            unregisterStateReceiver(stateReceiver);

            stateReceiver = null;
        }

        if (adapter != null) {
            boolean canScan = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "BLUETOOTH_SCAN permission has not been granted");
                    canScan = false;
                }
            }

            if (canScan && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }

            // Nulled before the proxy is closed below, which is why that close goes through
            // getDefaultAdapter.
            adapter = null;
        }

        if (scannedDevices != null) {
            scannedDevices.clear();
            scannedDevices = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        if (profileListener != null) {
            // Dropping the listener means the next createA2dpLink builds a new one even for the
            // same device.
            profileListener = null;
        }

        if (a2dpProxy != null) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
            a2dpProxy = null;
        }

        if (handlerThread != null) {
            // quit makes the looper drop pending messages, so notifications still queued are never
            // delivered.
            handlerThread.quit();
            handlerThread = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // The next getInstance call builds a new manager, which needs initialize again.
        instance = null;

        LogUtil2.warn(TAG, "bt manager has been destroyed");
    }

    /**
     * Runs on the handler thread while holding the manager's lock. A listener that calls back into
     * synchronized methods re-enters that lock on the same thread, which Java permits.
     */
    public final synchronized void dispatchDeviceFound(BtDeviceWrapperInfo deviceInfo) {
        if (listeners == null || deviceInfo == null) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onDeviceFound(deviceInfo);
        }
    }

    public final synchronized void dispatchScanResults(List<BtDeviceWrapperInfo> results) {
        // A discovery that finds nothing produces no onScanResults call at all, because an empty
        // list is filtered out here.
        if (listeners == null || results == null || results.size() <= 0) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onScanResults(results);
        }
    }

    public final synchronized void notifyScanStarted() {
        if (listeners == null) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onScanStarted();
        }
    }

    /**
     * Triggered from StateReceiver only when a bond reaches the bonded state.
     */
    public final synchronized void notifyDeviceBonded(BluetoothDevice device) {
        if (listeners == null) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onDeviceBonded(device);
        }
    }

    /**
     * The device comes straight from the broadcast and is passed on even if it is null.
     */
    public final synchronized void notifyA2dpConnected(BluetoothDevice device) {
        if (listeners == null) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onA2dpConnected(device);
        }
    }

    public final synchronized void notifyA2dpDisconnected(BluetoothDevice device) {
        if (listeners == null) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onA2dpDisconnected(device);
        }
    }

    public final synchronized void notifyDeviceUnbonded(BluetoothDevice device) {
        if (listeners == null) {
            return;
        }

        for (BluetoothCallback listener : listeners) {
            listener.onDeviceUnbonded(device);
        }
    }

    /**
     * Actions with no matching branch in onReceive, such as ACL connect and disconnect or
     * playing-state changes, arrive but fall through every test without effect.
     */
    public final void registerStateReceiver(StateReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        HearingAidApplication.getInstance().getApplicationContext().registerReceiver(receiver, filter);
    }

    public final void unregisterStateReceiver(StateReceiver receiver) {
        // Must receive the same receiver object that was registered; destroy passes the stored
        // field.
        HearingAidApplication.getInstance().unregisterReceiver(receiver);
    }

    /**
     * onReceive runs on the main thread and changes scannedDevices there; listener callbacks are
     * always posted to the handler rather than called inline.
     */
    public class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with a null or empty action are ignored before any branch is tested.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();

            if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                LogUtil2.warn(TAG, "start scanning...");

                if (scannedDevices != null) {
                    scannedDevices.clear();
                }

                // Each discovery starts a fresh list. The old list is emptied first.
                scannedDevices = new ArrayList<>();

                // Posted rather than called directly, so listeners run on the state thread like
                // every other notification.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyScanStarted();
                    }
                });
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                LogUtil2.warn(TAG, "scan completed");

                // The copy is taken now because the next discovery start clears scannedDevices on
                // the main thread, possibly before the posted runnable runs. It is null when no
                // discovery start was seen, and dispatchScanResults then does nothing.
                final List<BtDeviceWrapperInfo> results = scannedDevices == null ? null : new ArrayList<>(scannedDevices);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A copy of the list taken when the broadcast arrived is dispatched.
                        dispatchScanResults(results);
                    }
                });
            } else if (TextUtils.equals(action, BluetoothDevice.ACTION_FOUND)) {
                // A broadcast without a device extra is ignored entirely.
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device != null) {
                    // Without the permission the device is neither collected nor dispatched, since
                    // reading its name needs it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            Log.e(TAG, "BLUETOOTH_CONNECT permission has not been granted");
                            return;
                        }
                    }

                    String deviceName = device.getName();

                    String deviceAddress = device.getAddress();

                    final BtDeviceWrapperInfo deviceInfo = new BtDeviceWrapperInfo();

                    deviceInfo.setDeviceName(deviceName);

                    deviceInfo.setDeviceAddress(deviceAddress);

                    deviceInfo.setDeviceType(device.getType());

                    // Short.MIN_VALUE is the fallback when the broadcast carries no RSSI, and that
                    // value is stored and passed to the level calculation as is.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);

                    deviceInfo.setDeviceRSSI(rssi);

                    deviceInfo.setBluetoothDevice(device);

                    // 根據 RSSI 計算出當前接收到的無線信號強度
                    int rssiLevel = RssiLevelCalculator.calculateLevel(deviceInfo);

                    deviceInfo.setDeviceRSSILevel(rssiLevel);

                    // Bonded and unbonded devices differ only in log level; both are collected and
                    // dispatched the same way.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        LogUtil2.warn(TAG, "has found a new device: [name: " + deviceName + ", address: " + deviceAddress + ", HAS BOUNDED]");
                    } else {
                        LogUtil2.debug(TAG, "has found a new device: [name: " + deviceName + ", address: " + deviceAddress + "]");
                    }

                    int bondState = device.getBondState();
                    deviceInfo.setBondState(bondState);

                    // Collected only after a discovery start has created the list; the dispatch
                    // below happens either way.
                    if (scannedDevices != null) {
                        scannedDevices.add(deviceInfo);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchDeviceFound(deviceInfo);
                        }
                    });
                }
            } else if (Objects.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Adapter state changes are only logged, and manager fields are left as they are,
                // so the adapter field stays set after Bluetooth turns off.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

                if (state == BluetoothAdapter.STATE_OFF) {
                    LogUtil2.warn(TAG, "bluetooth's state has change to >>>  [STATE_OFF]");

                } else if (state == BluetoothAdapter.STATE_TURNING_ON) {
                    LogUtil2.warn(TAG, "bluetooth's state has change to >>>  [STATE_TURNING_ON]");

                } else if (state == BluetoothAdapter.STATE_ON) {
                    LogUtil2.warn(TAG, "bluetooth's state has change to >>>  [STATE_ON]");

                } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                    LogUtil2.warn(TAG, "bluetooth's state has change to >>>  [STATE_TURNING_OFF]");
                } else {
                    LogUtil2.warn(TAG, "bluetooth's state has change to >>> " + state);

                }
            } else if (Objects.equals(intent.getAction(), BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // The device may be null and is handed to listeners unchanged; connecting and
                // disconnecting states are only logged.
                final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (state == BluetoothA2dp.STATE_CONNECTING) {
                    LogUtil2.info(TAG, "a2dp's state has change to >>>  [STATE_CONNECTING]");

                } else if (state == BluetoothA2dp.STATE_CONNECTED) {
                    LogUtil2.info(TAG, "a2dp's state has change to >>>  [STATE_CONNECTED]");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyA2dpConnected(device);
                        }
                    });

                } else if (state == BluetoothA2dp.STATE_DISCONNECTING) {
                    LogUtil2.info(TAG, "a2dp's state has change to >>>  [STATE_DISCONNECTING]");
                } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                    LogUtil2.info(TAG, "a2dp's state has change to >>>  [STATE_DISCONNECTED]");


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyA2dpDisconnected(device);
                        }
                    });
                }

            } else if (Objects.equals(intent.getAction(), AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                // The SCO state values are matched as literal integers under the labels in the
                // logs, and nothing is dispatched for any of them.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);

                if (state == 2) {
                    LogUtil2.info(TAG, "sco's state has change to >>>  [SCO_AUDIO_STATE_CONNECTING]");
                } else if (state == 1) {
                    LogUtil2.info(TAG, "sco's state has change to >>>  [SCO_AUDIO_STATE_CONNECTED]");
                } else if (state == 0) {
                    LogUtil2.info(TAG, "sco's state has change to >>>  [SCO_AUDIO_STATE_DISCONNECTED]");

                } else if (state == -1) {
                    LogUtil2.info(TAG, "sco's state has change to >>>  [SCO_AUDIO_STATE_ERROR]");

                }
            } else if (Objects.equals(intent.getAction(), BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // Only transitions into the bonded state are forwarded; any other bond change,
                // including losing a bond, is ignored here.
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);

                if (device != null && bondState == BluetoothDevice.BOND_BONDED) {
                    LogUtil2.warn(TAG, LogFormatter.format("bond state has change >>> [name: ")
                            .append(device.getName()).append(", address: ").append(device.getAddress())
                            .append("] has bonded").toString());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceBonded(device);
                        }
                    });
                }
            }
        }
    }

    /**
     * Receives the asynchronous result of getProfileProxy and remembers which device to connect
     * once the proxy is ready.
     */
    public class A2dpServiceListener implements BluetoothProfile.ServiceListener {
        public final BluetoothDevice device;

        public A2dpServiceListener(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothA2dp.A2DP) {
                // Closes a proxy from an earlier binding when a different one arrives, so the
                // manager holds at most one open A2DP proxy.
                if (a2dpProxy != null && a2dpProxy != proxy && adapter != null) {
                    adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
                }
                a2dpProxy = (BluetoothA2dp) proxy;

                if (a2dpProxy != null) {
                    LogUtil2.info(TAG, "successfully obtained the A2dp proxy object");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(HearingAidApplication.getInstance().getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "BLUETOOTH_CONNECT permission has not been granted");
                        return;
                    }
                }

                // This is the profile-wide state, so the connect is skipped when any device
                // already has A2DP connected, not only this listener's device.
                int status = adapter.getProfileConnectionState(BluetoothA2dp.A2DP);

                if (status == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil2.warn(TAG, "the a2dp link has established.");

                    return;
                }

                // Connects on a new thread; the outcome is reported only through the A2DP
                // connection-state broadcast.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        connectA2dpLink(device);
                    }
                }.start();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothA2dp.A2DP) {
                // Only the proxy field is cleared; the listener and its device stay in place for a
                // later createA2dpLink.
                a2dpProxy = null;
            }
        }
    }

    /**
     * 通過反射獲取方法並創建 A2DP 鏈路。
     *
     * @param device 需要創建 A2DP 鏈路的遠端設備
     */
    public final void connectA2dpLink(BluetoothDevice device) {
        // connect is looked up by name at run time. Any failure, including a null proxy or a
        // missing method, is caught and printed, so the caller gets no signal; success shows only
        // as a later connection-state broadcast.
        LogUtil2.warn(TAG, "create a2dp link ...");

        try {
            Class clz = BluetoothA2dp.class;

            Method method = clz.getMethod("connect", BluetoothDevice.class);
            method.invoke(a2dpProxy, device);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通過反射獲取方法並釋放 A2DP 鏈路。
     *
     * @param device 需要釋放 A2DP 鏈路的遠端設備
     */
    public final void disconnectA2dpLink(BluetoothDevice device) {
        // Mirrors connectA2dpLink: failures are only printed, and the result appears only as a
        // disconnected-state broadcast.
        LogUtil2.warn(TAG, "disconnect a2dp link ...");

        try {
            Class clz = BluetoothA2dp.class;

            Method method = clz.getMethod("disconnect", BluetoothDevice.class);
            method.invoke(a2dpProxy, device);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking over the volatile field; an instance created after destroy starts
     * with every field null.
     */
    public static BluetoothManager2 getInstance() {
        if (instance == null) {
            synchronized (BluetoothManager2.class) {
                if (instance == null) {
                    instance = new BluetoothManager2();
                }
            }
        }

        return instance;
    }
}
