/*
 * Runs a long-lived Android service that scans for BLE advertisements, keeps only those from the
 * app's own devices, and opens an SPP link to a device once it connects over ACL. Scan results go
 * from the search callback into shared preferences, RxBus events and pop-up windows. ACL
 * broadcasts and bond changes set mMac and schedule mRunnable, which retries the SPP connect until
 * BtSppManager reports a link. Text the device sends back over SPP is parsed as KEY=value pairs
 * into preferences, and the last disconnected device's name and MAC are kept so a later "map" bus
 * event can store a location row for it.
 */
package com.telrotra.contro.gearphone.module.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.ixreno.contro.haiproseblelibrary.BluetoothClient;
import com.ixreno.contro.haiproseblelibrary.beacon.Beacon;
import com.ixreno.contro.haiproseblelibrary.receiver.listener.BluetoothBondListener;
import com.ixreno.contro.haiproseblelibrary.search.SearchRequest;
import com.ixreno.contro.haiproseblelibrary.search.SearchResult;
import com.ixreno.contro.haiproseblelibrary.search.response.SearchResponse;
import com.ixreno.contro.haiproseblelibrary.tool.BluetoothUtils;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.ObjectUtils;
import com.syvovan.saas.common.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.db.BtMapDatabase;
import com.telrotra.contro.gearphone.db.BtMapDb;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.event.ScanEvent;
import com.telrotra.contro.gearphone.module.main.fragment.find.bean.MapEvent;
import com.telrotra.contro.gearphone.module.popwindow.BlePopManager;
import com.telrotra.contro.gearphone.module.popwindow.PopWindowView;
import com.telrotra.contro.gearphone.utils.AndroidSystemUtil;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BleLiteService extends Service implements BtSppManager.SppConnectListener, BtSppManager.SppDataReceiveListener {
    private static final String TAG = BleLiteService.class.getSimpleName();
    private Context mContext;
    private static final String CHANNEL_ID_STRING = "LookFitService_Channel";
    private Handler mHandler = new Handler();
    BluetoothDevice mDevice;
    /**
     * RSSI floor in dBm for pop-ups and scan events: a reading of -50 passes the >= check, -60
     * does not.
     */
    private static final int devRssi = -55;
    public static final boolean isOpenElect = true;
    BluetoothClient mClient;
    /**
     * MAC address that mRunnable hands to BtSppManager.connect; set by an ACL connect or by a bond
     * change.
     */
    String mMac;
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Captured on ACL disconnect and read only by map(), so a location row names the device that
     * last dropped.
     */
    private String offMac, offName;
    /**
     * Static, so it outlives this instance; holds the bytes of the last advertisement item of type
     * 0x10 seen in a matching scan.
     */
    public static byte[] device_id;

    PowerManager.WakeLock mWakeLock;

    private CompositeDisposable compositeDisposable;
    /**
     * True while a scan is running or after a cancel, false once a scan stops on its own;
     * onConnect restarts scanning only when it is true.
     */
    private boolean isReScanBle = true;//扫描蓝牙广播,重新搜索蓝牙

    @Override
    public void onCreate() {
        // Setup order: the bus subscription comes first, then the foreground notification, then
        // listeners, receivers and the first scan.
        super.onCreate();
        mContext = this;
        //开启总线监听
        RxBus.get().register(this);
        initNotification();
        initBluetooth();
        // The disposable container is created after the first scan starts; only map() and the
        // addDisposable helpers use it.
        compositeDisposable = new CompositeDisposable();
        LogUtil.d(TAG,"onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG,"onStartCommand");
        // The wake lock is created once per service life; later start commands reuse it and only
        // log.
        getLock(this);
        // START_STICKY asks the system to recreate the service after it kills it, so scanning and
        // the SPP listeners come back.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG,"onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Undoes the startForeground call made in initNotification, which also runs only on O
            // and above.
            stopForeground(true);
        }
        super.onDestroy();
        LogUtil.d(TAG,"onDestroy");
        if (mHandler != null){
            // Passing null drops every pending callback, including the mRunnable retry loop, so no
            // SPP connect is tried after shutdown.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mClient != null){
            mClient.stopSearch();
        }

        BtSppManager.getInstance().removeConnectListener(this);
        BtSppManager.getInstance().removeDataReceiveListener(this);
        // Removes the one receiver instance that registerBoradcastReceiver registered under three
        // filters.
        unregisterReceiver(stateChangeReceiver);
        RxBus.get().unregister(this);
        compositeDisposable.dispose();
        // Cancels the 20-second rescan timer if startTime armed it.
        stopTime();

        // The lock is released last, after all scanning and timers have been stopped.
        releaseLock();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops only the current scan when the user swipes the app away; receivers and SPP
        // listeners stay registered.
        if (mClient != null) {
            mClient.stopSearch();
        }
    }


    /**
     * 获取系统锁
     *
     * @param context
     */
    synchronized private void getLock(Context context) {
        // The lock is only created if none exists, so repeated start commands do not stack
        // acquisitions on the counted lock.
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BleLiteService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // The time limit depends on the local hour: from 23:00 through 06:59 the lock lapses
            // after 3 seconds, otherwise after 300000 ms, which is 5 minutes.
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(3000L);
            }else {
                mWakeLock.acquire(300000L);
            }
        }

        LogUtil.v(TAG, "get lock");
    }

    /**
     * 释放系统锁
     */
    synchronized private void releaseLock() {
        if (mWakeLock != null) {
            // A timed acquire may already have lapsed, so release runs only while the lock is
            // still held.
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                LogUtil.v(TAG, "release lock");
            }
            // Clearing the field lets the next getLock call build a fresh lock.
            mWakeLock = null;
        }
    }

    private void initBluetooth() {
        BtSppManager.getInstance().addConnectListener(this);
        BtSppManager.getInstance().addDataReceiveListener(this);
        // 注册广播接收器等待链接下来
        registerBoradcastReceiver();
        searchDevice();
    }

    private void stopTime() {
        // The timer is one-shot, so cancel only stops a rescan that has not fired yet.
        if (timer != null)
            timer.cancel();
        timer = null;
    }


    private void startTime() {
        timer = new Timer();
        // The timer thread posts to mHandler so that searchDevice runs on the thread that created
        // the handler, not on the timer thread.
        task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchDevice();
                    }
                });
            }
        };
        // One-shot delay: searchDevice runs once, 20000 ms after this call.
        timer.schedule(task, 20000);
    }


    /**
     * 搜索与连接蓝牙
     */
    SearchRequest request;

    private void searchDevice() {
        // The old request's tasks are cleared before the request is replaced, so no leftover tasks
        // stay in it.
        if (request != null) {
            if (!request.getTasks().isEmpty()) {
                request.getTasks().clear();
            }
        }
        // Builds a BLE-only search request with arguments 10000 and 1000.
        request = new SearchRequest.Builder().searchBluetoothLeDevice(10000, 1000).build();

        // Each call builds a new client and registers a new bond listener on it; mClient always
        // points at the latest one.
        mClient = new BluetoothClient(mContext);
        mClient.registerBluetoothBondListener(new BluetoothBondListener() {
            @Override
            public void onBondStateChanged(String node, int newStatus) {
                // 绑定状态发送变化
                if (BluetoothUtils.isBondedDevices(node)) {
                    LogUtil.d("onBondStateChanged++2222++" + node + ",," + newStatus);
                    BtSppManager.getInstance().startServer();
                    mMac = node;
                    // Removing before posting keeps a single pending mRunnable. mRunnable still
                    // does nothing unless an ACL connect has already set mDevice.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 5000);
                }
                LogUtil.d("onBondStateChanged++1111++" + node + ",," + newStatus);
            }
        });

        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                isReScanBle = true;
                LogUtil.d("onSearchStarted====="  );
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Parses the raw scan record into typed items; items, toString and toString2 come
                // from that parse.
                Beacon beacon = new Beacon(device.scanRecord);
                //过滤掉非自己的蓝牙信息
                if (ObjectUtils.isNotEmpty(beacon.mItems)) {
                    if (ObjectUtils.isNotEmpty(beacon.mItems.get(0))) {
                        if (BlePopManager.getInstance().isSelfBle(beacon.toString2())) {

                            //TODO 如果设备名称为null，表示广播中没有名称信息，从绑定的广播中取名称
                            if (device.getName().contains("NULL") && beacon.mItems.size() > 3 && ObjectUtils.isNotEmpty(beacon.mItems.get(3))) {
                                for (int i = 0; i < beacon.mItems.size(); i++) {
                                    if (beacon.mItems.get(i).type == 0xFF) {
                                        String itemName = manufacturerName(beacon.mItems.get(i).bytes, beacon.mItems.get(i).len);
                                        if (itemName != null) {
                                            device.setName(itemName);
                                            SPUtils.getInstance().put("key_CA", device.getName());
                                        }
                                    }
                                }
                            } else {
                                // If the device already has a name, the manufacturer name is used
                                // only when no key_CA has been saved yet, so an earlier name is
                                // not overwritten.
                                if (SPUtils.getInstance().getString("key_CA").length() < 1) {
                                    for (int i = 0; i < beacon.mItems.size(); i++) {
                                        if (beacon.mItems.get(i).type == 0xFF) {
                                            String itemName = manufacturerName(beacon.mItems.get(i).bytes, beacon.mItems.get(i).len);
                                            if (itemName != null) {
                                                device.setName(itemName);
                                                SPUtils.getInstance().put("key_CA", device.getName());
                                            }
                                        }
                                    }
                                }
                            }

                            String beaconInfo = String.format("beacon for address:%s\n ble:%s\n name:%s", device.getAddress(), beacon.toString(), device.getName());
                            LogUtil.v(TAG, beaconInfo);
                            // Saves every matching device's address, not only bonded ones, so the
                            // stored MAC follows the most recent matching advertisement.
                            SPUtils.getInstance().put("kay_MAC", device.getAddress());
                            //0010
                            for (int i = 0; i < beacon.mItems.size(); i++) {
                                // The loop does not stop at the first match, so the last item of
                                // type 0x10 ends up in device_id.
                                if (beacon.mItems.get(i).type == (byte) 0x10) {
                                    device_id = beacon.mItems.get(i).bytes;
                                }
                            }
                            //过滤掉自身蓝牙点击消失的蓝牙信息

                            if (beacon.toString2().contains("0DFF3F0030") || beacon.toString2().contains("0DFF3F0030")) {
                                // For a record that contains the marker string and is at most 40
                                // characters long, a bonded device is unbonded and handling of
                                // this result stops. No pop-up or event follows.
                                if (beacon.toString2().length() <= 40) {
                                    if (BluetoothUtils.isBondedDevices(device.getAddress())){
                                        BluetoothUtils.removeBondedDevices(device.getAddress());
                                        return;
                                    }
                                }
                            }

                            //推送信息到
                            if (AndroidSystemUtil.isInHome()) {
                                for (int i = 0; i < beacon.mItems.size(); i++) {
                                    if (beacon.mItems.get(i).type == 0xFF) {
                                        String itemName = manufacturerName(beacon.mItems.get(i).bytes, beacon.mItems.get(i).len);
                                        if (itemName != null) {
                                            device.setName(itemName);
                                            SPUtils.getInstance().put("key_CA", device.getName());
                                        }
                                    }
                                }
                                ScanEvent event = new ScanEvent(device.getAddress(), SPUtils.getInstance().getString("key_CA"), BlePopManager.getInstance().getBleInt(beacon));
                                //需要添加判断是否自己的蓝牙
                                if (device.rssi >= devRssi) {
                                    if (PopWindowView.getInstance().isPopWindow)
                                        RxBus.get().post("scan_ble", event);
                                }
                            }

                            //添加小贝界面
                            if (BluetoothUtils.isBondedDevices(device.getAddress())) {
                                if (device.rssi >= devRssi) {
                                    if (PopWindowView.getInstance().isPopWindow)
                                        BlePopManager.getInstance().showPopBle(beacon);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onSearchStopped() {
                // A scan that ends on its own starts the next one at once, so scanning runs in a
                // loop until it is cancelled or goBack(false) stops it.
                isReScanBle = false;
                searchDevice();
                LogUtil.d("this is onSearchStopped"  );
            }

            @Override
            public void onSearchCanceled() {
                // Unlike a natural stop, a cancel does not start a new scan, but it marks scanning
                // as due again for onConnect.
                isReScanBle = true;
                LogUtil.d("this is onSearchCanceled"  );
            }
        });
    }

    private static String manufacturerName(byte[] bytes, int len) {
        // Decodes the bytes after a two-byte prefix. For example, len 8 with a 10-byte array gives
        // count 5 and a string from bytes 2 through 6.
        int count = len - 3;
        // Returns null when len is below 3 or the array cannot hold count bytes after offset 2.
        if (bytes == null || count < 0 || bytes.length - 2 < count) {
            return null;
        }
        return new String(bytes, 2, count);
    }

    private void initNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O no channel is made and startForeground is never called, so the service
        // runs without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .setSmallIcon(R.mipmap.add_dev_default).build();

            // The id only has to be non-zero; onDestroy removes the notification through
            // stopForeground.
            startForeground(2323, notification);
        }
    }

    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //TODO 蓝牙状态处理
            String action = intent.getAction();
            // State-change broadcasts reach this method too, but none of the three branches
            // matches them, so they are ignored.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                mDevice = device;
                // Remembers the device so mRunnable will act, then starts the SPP server and tries
                // to connect after 2 seconds.
                mMac = mDevice.getAddress();
                BtSppManager.getInstance().startServer();
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2000);
                SPUtils.getInstance().put("kay_MAC", device.getAddress());
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // Name and MAC of the dropped device are taken here and written to the database by
                // map().
                offName = SPUtils.getInstance().getString("key_CA");
                offMac = device.getAddress();
                BluetoothUtils.isshow = true;

                LogUtil.d(TAG, "连接断开---" + offName);
                // An ongoing OTA transfer keeps the SPP link from being torn down on ACL loss.
                if (!BtSppManager.getInstance().getOtaStatus()) {
                    BtSppManager.getInstance().disconnect();
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                LogUtil.d(action + "+++++");
            }
        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only after an ACL connect has set mDevice; bond changes alone schedule it but
            // it does nothing.
            if (mDevice != null) {
                // 如果没有连接上
                if (!BtSppManager.getInstance().isConnect()) {
                    LogUtil.d("开启SPP链接");
                    // Retries every 2000 ms until isConnect() is true. Each pass re-posts itself,
                    // and onDestroy clears the queue.
                    BtSppManager.getInstance().connect(mMac);
                    mHandler.postDelayed(mRunnable, 2000);
                }
                LogUtil.d("dddd_这里就是已经连接了");
            }
        }
    };

    private void registerBoradcastReceiver() {
        // 注册蓝牙开关状态广播接收者
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(stateChangeReceiver, stateChangeFilter);
        registerReceiver(stateChangeReceiver, intentFilter);
        registerReceiver(stateChangeReceiver, filter);
    }

    @Subscribe(tags = {@Tag("map")})
    public void map(Object object){
        // Expects a MapEvent; the new row pairs that location with the MAC and name captured on
        // the last disconnect, which are null if no disconnect has happened.
        MapEvent mapEvent =(MapEvent)object;
        BtMapDb btMapDb = new BtMapDb();
        btMapDb.setBtName(offName);
        btMapDb.setBtMac(offMac);
        btMapDb.setLat(mapEvent.getLat());
        btMapDb.setLont(mapEvent.getLont());
        btMapDb.setMapAddress(mapEvent.getMapAddress());
        btMapDb.setTimes(mapEvent.getTimes());
        // The insert runs on the io scheduler, and the success log runs on the main thread.
        addDisposable(BtMapDatabase.getInstance(AppTrace.getApp()).getMapDao().insertBtMap(btMapDb), new Action() {
            @Override
            public void run() throws Exception {
                LogUtil.d("数据插入成功");
            }
        });
    }

    @Subscribe(tags = {@Tag("GoBack")})
    public void goBack(Object object) {
        LogUtil.d("this is goBack====" + object);
        // True restarts scanning with a new client. False stops the current scan and drops the
        // client, but only while Bluetooth is on.
        if ((boolean) object) {
            searchDevice();
        } else {
            if (mClient != null) {
                if (mClient.isBluetoothOpened()) {
                    mClient.stopSearch();
                    mClient = null;
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("updateBetty")})
    public void updateBetty(Object object) {
        LogUtil.d("this is updateBetty====" + object);
        // Also reached from onDateReceive, which posts "updateBetty" after it stores a TC value.
        PopWindowView.getInstance().updateBettyInfo();
    }

    public <T> void addDisposable(Flowable<T> observable, Consumer<T> consumer) {
        // Work subscribes on the io scheduler and observes on the main thread. The subscription is
        // kept in compositeDisposable, which onDestroy disposes.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    public <T> void addDisposable(Completable observable, Action consumer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer));
    }

    @Override
    public void onConnect(int status, String name, String address) {
        // Status 1 counts as connected; other statuses are ignored. On success "AT+CB" is sent,
        // and the reply comes back through onDateReceive as a CB= line.
        if (status == 1) {
            LogUtil.d("SPP连接成功");
            BtSppManager.getInstance().sendData("AT+CB", true);
            BluetoothUtils.isBondedDevices(address);

            // Starts a new scan only if the last scan did not end on its own, that is while one is
            // running or after a cancel.
            if (isReScanBle) {
                searchDevice();
            }
        }
    }

    @Override
    public void onDateReceive(byte[] data, String msg) {
        LogUtil.d("SPP" + msg + "****" + new String(data));
        initDefault(msg);
        // TC values are handled after initDefault, and a change is posted as "updateBetty" only
        // while the pop-up window is open.
        if (msg.contains("TC=")) {
            String[] TC = msg.split("=");
            SPUtils.getInstance().put("key_TC", TC[1]);
            if (PopWindowView.getInstance().isPopWindow)
                RxBus.get().post("updateBetty", true);
        }

    }

    // 解析设备返回的 KEY=value 数据并保存
    public void initDefault(String msg) {
        // The checks run in order and the first key found in msg wins. For example, "CB=5" stores
        // "5" under key_CB, and only the text between the first and second '=' is kept.
        if (msg.contains("CB=")) {
            String[] CB = msg.split("=");
            SPUtils.getInstance().put("key_CB", CB[1]);
        } else if (msg.contains("CA=")) {
            String[] CA = msg.split("=");
            SPUtils.getInstance().put("key_CA", CA[1]);
        } else if (msg.contains("CC=")) {
            String[] CC = msg.split("=");
            SPUtils.getInstance().put("key_CC", CC[1]);
        } else if (msg.contains("CE=")) {
            String[] CE = msg.split("=");
            SPUtils.getInstance().put("key_CE", Integer.parseInt(CE[1]));
        } else if (msg.contains("CD=")) {
            String[] CD = msg.split("=");
            // Any value other than 1 is stored as false.
            SPUtils.getInstance().put("key_CD", Integer.parseInt(CD[1]) == 1 ? true : false);
        } else if (msg.contains("CF=")) {
            String[] CF = msg.split("=");
            SPUtils.getInstance().put("key_CF", Integer.parseInt(CF[1]));
        } else if (msg.contains("CG=")) {
            String[] CG = msg.split("=");
            SPUtils.getInstance().put("key_CG", Integer.parseInt(CG[1]));
        } else if (msg.contains("CH=")) {
            String[] CH = msg.split("=");
            // Stores the value minus one, clamped at zero: "CH=3" gives 2, while "CH=1" and "CH=0"
            // both give 0.
            int chPre = Integer.parseInt(CH[1]) - 1;
            SPUtils.getInstance().put("key_CH", chPre > 0 ? chPre : 0);
        } else if (msg.contains("CI=")) {
            String[] CI = msg.split("=");
            SPUtils.getInstance().put("key_CI", CI[1]);
        } else if (msg.contains("CJ=")) {
            String[] CJ = msg.split("=");
            String[] cj = CJ[1].split(",");
            List<String> cjs = new ArrayList<>();
            // Both parts are flipped against 100: "CJ=30,70" is stored as "70,30".
            CJ[1] = String.valueOf(100 - Integer.parseInt(cj[0]) + "," + (100 - Integer.parseInt(cj[1])));
            SPUtils.getInstance().put("key_CJ", CJ[1]);
        } else if (msg.contains("CK=")) {
            String[] CK = msg.split("=");
            // As with CD, only a value of 1 gives true.
            SPUtils.getInstance().put("key_CK", Integer.parseInt(CK[1]) == 1 ? true : false);
        } else if (msg.contains("CL=")) {
            String[] CL = msg.split("=");
            SPUtils.getInstance().put("key_CL", Integer.parseInt(CL[1]));
        } else if (msg.contains("CM=")) {
            String[] CM = msg.split("=");
            SPUtils.getInstance().put("key_CM", Integer.parseInt(CM[1]));
        } else if (msg.contains("CN=")) {
            String[] CN = msg.split("=");
            SPUtils.getInstance().put("key_CN", Integer.parseInt(CN[1]));
        } else if (msg.contains("CS=")) {
            String[] CS = msg.split("=");
            String[] cs = CS[1].split(",");
            // "CS=4,12" stores 4 under key_CS and 12 under key_CS_Gain.
            int CSb = Integer.parseInt(cs[0]);
            int CSg = Integer.parseInt(cs[1]);//灵敏度
            SPUtils.getInstance().put("key_CS", CSb);
            SPUtils.getInstance().put("key_CS_Gain", CSg);
        } else if (msg.contains("VER=")) {
            String[] VER = msg.split("=");
            SPUtils.getInstance().put("key_VER", VER[1]);
        } else if (msg.contains("CP=")) {
            String[] CP = msg.split("=");
            SPUtils.getInstance().put("key_CP", CP[1]);
        } else if (msg.contains("CQ=")) {
            String[] CQ = msg.split("=");
            SPUtils.getInstance().put("key_CQ", CQ[1]);
        } else if (msg.contains("CR=")) {
            String[] CR = msg.split("=");
            SPUtils.getInstance().put("key_CR", Integer.parseInt(CR[1]));

        }

        else if (msg.contains("CO=")) {
            // CO is checked last, so a message that also holds an earlier key is stored under that
            // key.
            String[] CO = msg.split("=");
            SPUtils.getInstance().put("key_CO", Integer.parseInt(CO[1]));
        }
    }
}
