/*
 * Keeps two lists: bonded audio devices, and nearby unbonded devices found by discovery, with each
 * entry wrapping a BluetoothDevice and an optional DataConn. Bluetooth events arrive through
 * onDiscovered, onBondStateChanged and onA2dpStateChanged. These move devices between the lists,
 * start or stop data connections, and send empty message 1 on the shared handler after list
 * changes. When the A2DP proxy connects, doLastDataConn restarts data for the saved device a
 * single time. Both lists are returned directly, so callers see later changes.
 */
package com.garlevel.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.data.DataConn;
import com.garlevel.msg.MsgHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BTDeviceList {
    public BTA2dp mBTA2dp;
    MainActivity mContext;
    MsgHandler mHandler;
    String TAG = getClass().getSimpleName();
    List<BTDevice> mDeviceListBonded = new ArrayList<>();
    List<BTDevice> mDeviceListDiscover = new ArrayList<>();
    BTIF mCallback;
    BluetoothAdapter mBTAdapter;

    /**
     * mContext and mHandler come from MainActivity. The A2DP wrapper built in init receives the
     * same callback, so its service-connected report reaches the owner.
     */
    public BTDeviceList(Context context, BTIF callback) {
        if(context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }
        mCallback = callback;
        init();
    }

    @Override
    public void finalize() {
        // Releases only the bonded list, and each entry stops its data connection first.
        removeAllDeviceList();
    }

    void init() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBTA2dp = new BTA2dp(mContext, mCallback);
    }

    void onRequestDataConnect(BTDevice device){
        Log.i(TAG, String.format(Locale.US,"Discovered %s(%s) callback to data connection", device.getName(), device.getAddress()));
        device.dataConnect();
    }

    public void onA2dpServiceConnected(boolean result){
        if(result) doLastDataConn();
    }

    /**
     * Guard so the saved device is tried once per instance, even if the A2DP service connects
     * again and reports true.
     */
    int doLastDataConn_done = 0;
    void doLastDataConn(){
        if(doLastDataConn_done == 0){
            doLastDataConn_done = 1;
            // Runs only when the auto-show setting is on and a non-empty address was saved. The
            // device must already be in the bonded list and A2DP-connected, so if
            // updateDeviceListBonded has not filled the list before the proxy connects, the single
            // attempt is spent.
            if(mContext.mDataSetting.getAutoShowToMyEarphoneUIOnItConnected()) {
                String saveAddr = mContext.mDataSetting.getLastConnectDeviceAddress();
                if (null != saveAddr && !saveAddr.isEmpty()) {
                    BluetoothDevice device = mBTAdapter.getRemoteDevice(saveAddr);
                    BTDevice btDevice = findDeviceListBonded(device);
                    if (null != btDevice) {
                        int btState = btDevice.getState();
                        if(btState == BTDevice.Connected) {
                            btDevice.dataConnect();
                        }
                    }
                }
            }
        }
    }

    /**
     * Bonded devices are ignored. An unbonded device weaker than -70 dBm, such as -80, only sends
     * message 2 and is not listed; one at -70 or stronger, such as -60, is added or refreshed in
     * the discover list with the given pair mode.
     */
    public void onDiscovered(BluetoothDevice device, int rssi, int pairMode){
        if(!BTUtils.checkIsBondedDevice(device)){
            if (rssi < -70) {
                Log.i(TAG, String.format(Locale.US,"Discovered %s RSSI: %d, must close to device for first paired",
                        device.getAddress(), rssi));
                mContext.mHandler.sendEmptyMessage(2);
            }else {
                setDeviceListDiscover(DeviceAdd, device, pairMode);
            }
        }
    }

    /**
     * Accepts the audio/video and uncategorized major classes; any other class, or a
     * SecurityException, rejects the device.
     */
    boolean checkDeviceClass(BluetoothDevice device){
        try {
            int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
            Log.i(TAG, String.format(Locale.US,"Device Class %04x, %s(%s)",
                    deviceClass,
                    BTUtils.getDeviceName(device), device.getAddress()));
            if (BluetoothClass.Device.Major.AUDIO_VIDEO == deviceClass) {
                return true;
            } else if (BluetoothClass.Device.Major.UNCATEGORIZED == deviceClass) {
                return true;
            }
        }catch (SecurityException e){

        }
        return false;
    }

    void removeAllDeviceList(){
        for(BTDevice dev : mDeviceListBonded){
            dev.finalize();
        }
        mDeviceListBonded.clear();
    }

    /**
     * Rebuilds the bonded list from scratch after releasing the old entries, so every refresh
     * stops their data connections. A SecurityException leaves the list empty and skips the
     * message.
     */
    public void updateDeviceListBonded(){
        removeAllDeviceList();
        try {
            Set<BluetoothDevice> bondDevices = mBTAdapter.getBondedDevices();
            for (BluetoothDevice device : bondDevices) {
                if(checkDeviceClass(device)){
                    BTDevice btDevice = new BTDevice(device);
                    mDeviceListBonded.add(btDevice);
                }
            }
            mHandler.sendEmptyMessage(1);
        }catch (SecurityException exception){

        }
    }

    /**
     * Matches by address rather than by object identity, so a BluetoothDevice from getRemoteDevice
     * or from an event finds its entry.
     */
    BTDevice findDeviceListBonded(BluetoothDevice device){
        for(BTDevice dev : mDeviceListBonded){
            if(dev.getAddress().equals(device.getAddress())){
                return dev;
            }
        }
        return null;
    }

    BTDevice findDeviceListDiscover(BluetoothDevice device){
        for(BTDevice dev : mDeviceListDiscover){
            if(dev.getAddress().equals(device.getAddress())){
                return dev;
            }
        }
        return null;
    }

    /**
     * On BOND_BONDED the device leaves the discover list; if it is new and of an accepted class,
     * it goes to the front of the bonded list and its data starts when auto-show is on. On
     * BOND_NONE its data stops and it leaves both lists. BOND_BONDING changes nothing, but message
     * 1 is still sent.
     */
    @SuppressLint("MissingPermission")
    public void onBondStateChanged(BluetoothDevice device){
        BTDevice btDevice = findDeviceListBonded(device);
        int deviceState = BTUtils.getDeviceBondState(device);
        switch (deviceState){
            case BluetoothDevice.BOND_BONDED:{
                setDeviceListDiscover(DeviceRemove, device, -1);
                if(null == btDevice){
                    Log.i(TAG, String.format(Locale.US,"State changed Bonded %s(%s) add",
                            BTUtils.getDeviceName(device), device.getAddress()));
                    if(checkDeviceClass(device)) {
                        BTDevice added = new BTDevice(device);
                        mDeviceListBonded.add(0, added);
                        if(mContext.mDataSetting.getAutoShowToMyEarphoneUIOnItConnected()) {
                            onRequestDataConnect(added);
                        }
                    }
                }
            }break;

            case BluetoothDevice.BOND_BONDING:{
            }break;

            case BluetoothDevice.BOND_NONE:{
                setDeviceListDiscover(DeviceRemove, device, -1);
                if(null != btDevice){
                    Log.i(TAG, String.format(Locale.US,"State changed Bond none %s(%s) remove",
                            BTUtils.getDeviceName(device), device.getAddress()));
                    btDevice.dataDisconnect();
                    mDeviceListBonded.remove(btDevice);
                }
            }break;
        }
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Only bonded entries react: an A2DP-connected device starts data when auto-show is on, a
     * disconnected one stops data, and a transitional state does neither.
     */
    public void onA2dpStateChanged(BluetoothDevice device){
        BTDevice btDevice = findDeviceListBonded(device);
        if(null != btDevice){
            if(mBTA2dp.getA2dpIsConnected(device)){
                if(mContext.mDataSetting.getAutoShowToMyEarphoneUIOnItConnected()) {
                    btDevice.dataConnect();
                }
            }else if(mBTA2dp.getA2dpIsDisconnected(device)){
                btDevice.dataDisconnect();
            }
        }
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Command codes for setDeviceListDiscover.
     */
    public static final int DeviceAdd = 0;
    public static final int DeviceRemove = 1;
    /**
     * Adds or removes a discover entry and returns it, or returns null once it is removed.
     * DeviceAdd on an existing entry that has since bonded drops that entry; otherwise a new entry
     * goes to the front, and the pair mode is applied to new and existing entries alike. Removal
     * stops the entry's data connection first.
     */
    BTDevice setDeviceListDiscover(int cmd, BluetoothDevice device, int pairMode){
        boolean removeFromList = false;
        BTDevice btDevice = findDeviceListDiscover(device);
        switch (cmd){
            case DeviceAdd:{
                if(null != btDevice && BTUtils.checkIsBondedDevice(device)) {
                    //found in Discover list, then check is Bonded device
                    removeFromList = true;
                    Log.i(TAG, String.format(Locale.US,"Already bonded %s(%s) on other situation",
                            BTUtils.getDeviceName(device), device.getAddress()));
                }else {
                    //not found in Discover list, then add to Discover list
                    if (null == btDevice) {
                        Log.i(TAG, String.format(Locale.US,"Discovery %s(%s) maybe is my earphone",
                                BTUtils.getDeviceName(device),
                                device.getAddress()));
                        btDevice = new BTDevice(device);
                        mDeviceListDiscover.add(0, btDevice);
                        mHandler.sendEmptyMessage(1);
                    }
                    btDevice.setRequestPairMode(pairMode);
                }
            }break;

            case DeviceRemove:{
                if(null != btDevice){
                    Log.i(TAG, String.format(Locale.US,"Remove %s(%s) from discover list",
                            BTUtils.getDeviceName(device), device.getAddress()));
                    removeFromList = true;
                }
            }break;
        }
        if(null != btDevice && (removeFromList)) {
            btDevice.dataDisconnect();
            mDeviceListDiscover.remove(btDevice);
            mHandler.sendEmptyMessage(1);
            btDevice = null;
        }
        return btDevice;
    }

    public List<BTDevice> getBTDeviceListBond(){
        return mDeviceListBonded;
    }

    public List<BTDevice> getBTDeviceListDiscover(){
        return mDeviceListDiscover;
    }

    /**
     * Runnable so an entry can post itself as its own expiry timer; run stops the entry's data and
     * drops it from the discover list.
     */
    public class BTDevice implements Runnable {

        BluetoothDevice mDevice;
        public DataConn mDataConn;
        int mRequestPairMode = PairMode_Nothing;

        /**
         * State codes returned by getState; New marks a device that is not yet bonded.
         */
        public static final int Disconnected = 0;
        public static final int Connected = 1;
        public static final int New = 2;//able do pair

        /**
         * Pair modes passed in from discovery; PairMode_Nothing is the starting value.
         */
        public static final int PairMode_Nothing = -1;
        public static final int PairMode_RequestToPair = 0;
        public static final int PairMode_RequestToEntry = 1;

        BTDevice(BluetoothDevice device){
            mDevice = device;
        }

        @Override
        public void finalize() {
            dataDisconnect();
        }

        public String getName(){
            // Uses the name reported over the data connection once it is non-empty, and otherwise
            // the Bluetooth name.
            if(null != mDataConn && !mDataConn.mDataCmd.mDevInfo.DeviceName.isEmpty()){
                return mDataConn.mDataCmd.mDevInfo.DeviceName;
            }
            return BTUtils.getDeviceName(mDevice);
        }

        public String getAddress(){
            return mDevice.getAddress();
        }

        @SuppressLint("MissingPermission")
        public int getState(){
            if(BTUtils.checkIsBondedDevice(mDevice)) {
                return (mBTA2dp != null &&
                        mBTA2dp.getA2dpIsConnected(mDevice)) ? Connected : Disconnected;
            }else{
                return New;
            }
        }

        /**
         * RequestToPair starts bonding unless it was already requested, and RequestToEntry sends
         * message 3 only from PairMode_Nothing. Each call restarts a 3000 ms timer, so reports at
         * 0 s and 2 s keep the entry until 5 s, when run removes it. While pairing is requested,
         * no timer runs.
         */
        void setRequestPairMode(int mode){
            if(PairMode_RequestToPair == mode && mRequestPairMode != PairMode_RequestToPair){
                Log.i(TAG, String.format(Locale.US,"Try pair to %s(%s) create bond",
                        BTUtils.getDeviceName(mDevice), mDevice.getAddress()));
                BTUtils.createBond(mDevice);
            }else if(PairMode_RequestToEntry == mode && mRequestPairMode == PairMode_Nothing){
                Log.i(TAG, String.format(Locale.US,"Request %s(%s) entry to pair mode",
                        BTUtils.getDeviceName(mDevice), mDevice.getAddress()));
                mContext.mHandler.sendEmptyMessage(3);
            }
            mRequestPairMode = mode;
            mHandler.removeCallbacks(this);
            if(mRequestPairMode != PairMode_RequestToPair){
                mHandler.postDelayed(this, 3000);
            }
        }

        @Override
        public void run() {
            dataDisconnect();
            mDeviceListDiscover.remove(this);
            mHandler.sendEmptyMessage(1);
        }

        public void dataConnect(){
            // Creates the DataConn on first use and reuses it afterwards; start runs only in the
            // Connect state, so calls made while a connection is under way do nothing.
            if(null == mDataConn){
                mDataConn = new DataConn(mContext);
            }
            if(mDataConn.getConnState() == DataConn.ConnState.Connect) {
                mDataConn.start(mDevice);
            }
        }

        public void dataDisconnect(){
            // Does nothing when no DataConn has been created.
            if(null != mDataConn){
                mDataConn.stop();
            }
        }
    }
}
