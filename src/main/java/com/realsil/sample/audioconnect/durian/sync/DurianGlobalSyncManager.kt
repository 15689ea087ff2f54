/*
 * Keeps one app-wide manager that moves saved per-device earbud settings between a Room database
 * and the connected device, and reports sync progress to a single registered listener. startSync
 * runs one background pass: it refreshes the database row from the device's reported info, then,
 * unless the device says an iOS phone is connected, sends the stored key maps and, for spec
 * version 0, the noise control and ear detection settings. Every state change goes through
 * notifyStateChanged under mStateLock, which is also what lets startSync refuse a second pass
 * while one is marked busy. A BeeProManager callback registered on first use stops the sync when
 * the manager reports certain states, and destroy unregisters it.
 */
package com.realsil.sample.audioconnect.durian.sync

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.database.DurianRoomDatabase
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.durian.SetAncModeReq
import com.realsil.sdk.audioconnect.durian.SetDoubleClickKeyMapReq
import com.realsil.sdk.audioconnect.durian.SetEarDetectionReq
import com.realsil.sdk.audioconnect.durian.SetLongPressKeyMapReq
import com.realsil.sdk.audioconnect.support.sync.SyncManagerCallback
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.BumblebeeCallback
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.AppReq
import com.realsil.sdk.core.bluetooth.BluetoothProfileManager
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice
import com.realsil.sdk.core.logger.ZLogger
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DurianGlobalSyncManager private constructor(context: Context) {

    private var VDBG = false
    private var mContext: Context = context.applicationContext
    private var mBeeProManager: BeeProManager? = null
    private var mSyncCallback: SyncManagerCallback? = null
    var curDevice: BluetoothDevice? = null
    /**
     * Set to true at the end of each sync pass, including the pass that finds no connected device,
     * and cleared only by factoryReset, so isNeedSync reports true again after a reset.
     */
    var dataSynced = false
    private var syncInterrupted = false

    /**
     * States are bit-tagged: idle states carry 0x100 and busy states carry 0x200, so
     * STATE_CONNECTED is 0x103 and STATE_DATA_SYNC_PROCESSING is 0x201, and isBusy only has to
     * test one bit.
     */
    var STATE_IDLE_MASK = 0x100
    var STATE_INIT = STATE_IDLE_MASK or 1
    var STATE_DISCONNECTED = STATE_IDLE_MASK or 2
    var STATE_CONNECTED = STATE_IDLE_MASK or 3
    var STATE_SYNC_COMPLETED = STATE_IDLE_MASK or 4
    var STATE_DATA_SYNC_FAILED = STATE_IDLE_MASK or 5 // terminated generally by caller
    var STATE_DATA_SYNC_ABORTED = STATE_IDLE_MASK or 6 //terminated by internal exception

    var STATE_BUSY_MASK = 0x200
    var STATE_DATA_SYNC_PROCESSING = STATE_BUSY_MASK or 1

    private var mState = STATE_INIT
    /**
     * Guards every read-check-write of mState, so the busy test and the switch to processing in
     * startSync happen as one step.
     */
    private val mStateLock = Any()

    private var syncAncEnabled = true

    /**
     * Listens to BeeProManager; once the manager reports state 257 or 260, the listener sees
     * STATE_DISCONNECTED (0x102) followed by STATE_DATA_SYNC_ABORTED (0x106) from stopSync, so the
     * aborted state is the one that stays.
     */
    private val mBeeProManagerCallback: BumblebeeCallback = object : BumblebeeCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                257, 260 -> {
                    //进行一些状态同步
                    notifyStateChanged(STATE_DISCONNECTED, true)

                    ZLogger.v("durian auto stop sync ...")

                    stopSync()
                }

                264 -> {
                    // Passes the raw value 260 to notifyStateChanged as the new state rather than
                    // one of this class's STATE_ constants.
                    notifyStateChanged(260, true)
                }
            }
        }
    }

    private val syncExecutor: ThreadPoolExecutor
    private var bluetoothProfileManager: BluetoothProfileManager? = null

    init {
        mContext = context.applicationContext

        val runnableQueue =
            LinkedBlockingQueue<Runnable>()
        // Core and maximum are both 10 and the queue is unbounded, so at most 10 tasks run at once
        // and later ones wait; AbortPolicy then rejects submissions only once the pool has been
        // shut down.
        syncExecutor = ThreadPoolExecutor(
            CORE_THREAD_NUM,
            MAX_THREAD_NUM,
            KEEP_ALIVE_TIME,
            TimeUnit.MILLISECONDS,
            runnableQueue,
            ThreadPoolExecutor.AbortPolicy()
        )

        // Registers the BeeProManager listener as soon as the singleton is built, not on the first
        // caller request.
        getBeeProManager()

        if (bluetoothProfileManager == null) {
            BluetoothProfileManager.initial(mContext)
            bluetoothProfileManager = BluetoothProfileManager.getInstance()
        }
    }

    fun registerSyncManagerCallback(callback: SyncManagerCallback) {
        mSyncCallback = callback
    }

    fun unregisterSyncManagerCallback() {
        mSyncCallback = null
    }

    fun setSyncAncEnabled(enabled: Boolean) {
        syncAncEnabled = enabled
    }

    fun isSyncAncEnabled(): Boolean {
        return syncAncEnabled
    }

    /**
     * Fetches the BeeProManager and adds the listener only while mBeeProManager is null, so
     * repeated calls do not register it twice; after destroy clears the field, the next call
     * registers it again.
     */
    fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(mContext)
            mBeeProManager!!.addManagerCallback(mBeeProManagerCallback)
        }
        return mBeeProManager!!
    }

    fun isBusy(): Boolean {
        // Example: mState 0x201 gives 0x201 and 0x200 = 0x200, so it is busy; 0x104 gives 0, so it
        // is not.
        return mState and STATE_BUSY_MASK == STATE_BUSY_MASK
    }

    /**
     * only busy states not above the given state count as busy
     *
     * @param state
     * @return
     */
    fun isBusy(state: Int): Boolean {
        // Example: with mState 0x201, isBusy(0x201) is true and isBusy(0x200) is false, because
        // 0x201 is above 0x200.
        return (mState and STATE_BUSY_MASK == STATE_BUSY_MASK) && (mState <= state)
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    fun getDeviceInfo(): DeviceInfo {
        return getBeeProManager().deviceInfo
    }

    /**
     * 主动断开连接
     */
    fun disconnect(): BeeError {
        // Reads the connected device from BeeProManager, not the curDevice field set by
        // enterDevicePage.
        val device = getBeeProManager().curDevice
            ?: //不存在连接设备
            return BeeError(17)

        getBeeProManager().disconnect()
        // The A2DP disconnect result is not checked; only a false result from the HFP disconnect
        // changes the returned error.
        BluetoothProfileManager.getInstance().disconnectA2dpSource(device.address)
        if (!BluetoothProfileManager.getInstance().disconnectHfp(device.address)) {
            return BeeError(17)
        }

        return BeeError(0)
    }

    fun enterDevicePage(device: ExtendedBluetoothDevice) {
        curDevice = device.device
    }

    fun exitDevicePage() {
        curDevice = null
    }

    /**
     * 当前设备信息是不是应该进行同步
     *
     * @return true:需要同步数据 false:无需同步数据
     */
    fun isNeedSync(): Boolean {
        return (!dataSynced)
    }

    fun factoryReset() {
        // Works only when BeeProManager has a connected device and the database already holds its
        // row; otherwise it returns without touching anything, and dataSynced keeps its value.
        val device = getBeeProManager().curDevice ?: return
        val durianDeviceEntity =
            DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().getDurianDevice(device.address)
        if (durianDeviceEntity == null) {
            return
        } else {
            ZLogger.v("factory reset...")
        }
        // Writes fixed values to the key maps, noise mode and ear detection, and the next sync
        // pushes them to the device because dataSynced is cleared below.
        durianDeviceEntity!!.lchDoubleClickMmi = 4
        durianDeviceEntity.lchLongClickMmi = 1
        durianDeviceEntity.rchDoubleClickMmi = 4
        durianDeviceEntity.rchLongClickMmi = 1
        durianDeviceEntity.noiseControlMode = 0
        durianDeviceEntity.earDetectionEnabled = true
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
        dataSynced = false
    }

    /**
     * 获取对应的db实体
     *
     * @param device
     * @return
     */
    fun getDurianDevice(device: BluetoothDevice): DurianDeviceEntity {
        val dao =
            DurianRoomDatabase.getDatabase(mContext).durianDeviceDao()
        // Get-or-create: a missing row is inserted with defaults and then returned, so callers
        // always receive an entity for that address.
        var durianDevice = dao.getDurianDevice(device.address)
        if (durianDevice == null) {
            //不存在数据,自动创建
            ZLogger.v("no durian device exist in db, auto create a new one")
            // The constructor arguments are positional; only the first one, the address, is tied
            // here to the device.
            durianDevice = DurianDeviceEntity(
                device.address,
                0,
                0,
                false,
                0,
                6,
                false,
                true,
                false,
                false,
                false,
                4,
                4,
                false,
                1,
                1,
                false,
                "", "", ""
            )
            DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().insert(durianDevice)
        }
        return durianDevice
    }

    /**
     * 同步下来的设备信息
     *
     * @param device
     * @param deviceInfo
     * @param durianDeviceInfo
     */
    fun updateDurianDevice(
        device: BluetoothDevice?, deviceInfo: DeviceInfo?,
        durianDeviceInfo: DurianDeviceInfo?
    ) {
        // Returns without writing when any of the three inputs is null; no partial update is made.
        if (device == null) {
            return
        }
        if (deviceInfo == null) {
            return
        }
        if (durianDeviceInfo == null) {
            return
        }
        ZLogger.v("updateDurianDevice deviceInfo:$deviceInfo")
        ZLogger.v("updateDurianDevice duringDeviceInfo:$durianDeviceInfo")
        //查询是否存在对应的db实体
        val durianDevice =
            getDurianDevice(device)

        //更新对应的db实体
        durianDevice.address = device.address
        // Version, multi-link state, noise control and key-map support come from the
        // DurianDeviceInfo, while ear detection, multi-link support and the ID fields come from
        // the general DeviceInfo.
        durianDevice.type = durianDeviceInfo.durianVersion
        durianDevice.specVersion = durianDeviceInfo.specVersion
        durianDevice.multiLinkEnabled = durianDeviceInfo.isMultiLindEnabled

        durianDevice.noiseControlSupported = durianDeviceInfo.isNoiseControlSupported
        durianDevice.earDetectionSupported = deviceInfo.isEarDetectionSupported
        durianDevice.multiLinkSupported = deviceInfo.isMultiLinkSupported
        durianDevice.deviceIdSupported = deviceInfo.isDeviceIdSupported

        durianDevice.doubleClickSupported = durianDeviceInfo.isDoubleClickSupported
        durianDevice.longClickSupported = durianDeviceInfo.isLongPressSupported
        durianDevice.deviceId = deviceInfo.deviceId
        durianDevice.lchSingleDeviceId = deviceInfo.lchSingleDeviceId
        durianDevice.rchSingleDeviceId = deviceInfo.rchSingleDeviceId
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDevice)
    }

    /**
     * This update and the other entity-based ones below do nothing on a null entity; otherwise
     * they change one field on the passed object and write the whole row back.
     */
    fun updateAncMode(durianDeviceEntity: DurianDeviceEntity?, mode: Byte) {
        if (durianDeviceEntity == null) {
            return
        }
        ZLogger.v("updateAncMode: $mode")
        durianDeviceEntity!!.noiseControlMode = mode
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    fun updateDeviceId(durianDeviceEntity: DurianDeviceEntity?, deviceId: String) {
        if (durianDeviceEntity == null) {
            return
        }
        ZLogger.v("updateDeviceId: $deviceId")
        durianDeviceEntity!!.deviceId = deviceId
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    fun updateSingleDeviceId(
        durianDeviceEntity: DurianDeviceEntity?,
        lchSingleDeviceId: String,
        rchSingleDeviceId: String
    ) {
        if (durianDeviceEntity == null) {
            return
        }
        ZLogger.v("updateSingleDeviceId: $lchSingleDeviceId, $rchSingleDeviceId")
        durianDeviceEntity!!.lchSingleDeviceId = lchSingleDeviceId
        durianDeviceEntity!!.rchSingleDeviceId = rchSingleDeviceId
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    /**
     * 更新对应的入耳检测状态
     *
     * @param durianDeviceEntity
     * @param enabled
     */
    fun updateEarDetectionState(durianDeviceEntity: DurianDeviceEntity?, enabled: Boolean) {
        if (durianDeviceEntity == null) {
            return
        }
        ZLogger.v("updateEarDetectionState: $enabled")
        durianDeviceEntity!!.earDetectionEnabled = enabled
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    /**
     * 更新对应的多链路状态
     *
     * @param durianDeviceEntity
     * @param enabled
     */
    fun updateMultiLinkState(durianDeviceEntity: DurianDeviceEntity?, enabled: Boolean) {
        if (durianDeviceEntity == null) {
            return
        }
        ZLogger.v("updateMultiLinkState: $enabled")
        durianDeviceEntity!!.multiLinkEnabled = enabled
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    /**
     * 更新对应的双击动作
     *
     * @param device
     * @param bud
     * @param mmi
     */
    fun updateDoubleClickMmi(device: BluetoothDevice?, bud: Int, mmi: Byte) {
        if (device == null) {
            return
        }
        ZLogger.v("updateDoubleClickMmi:$device, $mmi, bud=$bud")
        val durianDeviceEntity =
            getDurianDevice(device)
        // Bud 0 selects the left-channel field and every other value the right one; for example
        // bud 1 and bud 2 both update rchDoubleClickMmi.
        if (bud == 0) {
            durianDeviceEntity.lchDoubleClickMmi = mmi
        } else {
            durianDeviceEntity.rchDoubleClickMmi = mmi
        }
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    /**
     * 更新对应的长按动作
     *
     * @param device
     * @param bud
     * @param mmi
     */
    fun updateLongClickMmi(device: BluetoothDevice?, bud: Int, mmi: Byte) {
        if (device == null) {
            return
        }
        ZLogger.v("updateLongClickMmi:$device, $mmi, bud=$bud")
        val durianDeviceEntity =
            getDurianDevice(device)
        // Same rule as the double-click update: bud 0 writes the left long-press action and any
        // other value writes the right one.
        if (bud == 0) {
            durianDeviceEntity.lchLongClickMmi = mmi
        } else {
            durianDeviceEntity.rchLongClickMmi = mmi
        }
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    /**
     * 更新noise control cycle模式
     *
     * @param device
     * @param mode
     */
    fun updateNoiseCycleMode(device: BluetoothDevice?, bud: Int, mode: Byte) {
        if (device == null) {
            return
        }
        ZLogger.v("durian updateNoiseCycleMode:$device, $mode, bud=$bud")
        val durianDeviceEntity =
            getDurianDevice(device)
        // Bud is only logged; the single cycle-mode field is shared by both sides.
        durianDeviceEntity.noiseControlCycleMode = mode
        DurianRoomDatabase.getDatabase(mContext).durianDeviceDao().update(durianDeviceEntity)
    }

    fun startSync(): Boolean {
        if (syncExecutor == null) {
            ZLogger.d("durian syncExecutor is null")
            return false
        }

        // The busy test and the move to STATE_DATA_SYNC_PROCESSING happen under one lock, so of
        // two concurrent callers only the first gets true and the second sees busy and returns
        // false.
        synchronized(mStateLock) {
            if (isBusy()) {
                ZLogger.d("durian sync is already running")
                return false
            }
            notifyStateChanged(STATE_DATA_SYNC_PROCESSING, true)
        }

        try {
            syncExecutor.execute {
                syncInterrupted = false
                ZLogger.i("durian pending to sync base info")

                // Runs the launch-time sync on the pool thread before any device data is read.
                DurianLaunchSyncManager.getInstance(mContext)!!.sync()

                //同步设备信息
                getBeeProManager().deviceInfo
                val device = getBeeProManager().curDevice
                // With no connected device the pass still ends as completed and sets dataSynced,
                // so isNeedSync becomes false without any data sent.
                if (device == null) {
                    syncInterrupted = true
                    dataSynced = true
                    notifyStateChanged(STATE_SYNC_COMPLETED, true)
                    return@execute
                }
                val durianDeviceInfo = DurianModelClient.getInstance().durianDeviceInfo
                // Refreshes the database row from what the device reports before reading it back
                // below, so support flags and specVersion are current when choosing which requests
                // to send.
                updateDurianDevice(getBeeProManager().curDevice, getBeeProManager().deviceInfo, durianDeviceInfo)

                // When the device reports an iOS connection, nothing is sent and the pass goes
                // straight to completion.
                if (!durianDeviceInfo.isIosConnected) {
                    //获取手机端的配置信息,下发给设备端
                    val curDevice = getBeeProManager().curDevice
                    val durianDeviceEntity =
                        getDurianDevice(curDevice)

                    //同步双击配置
                    if (durianDeviceEntity.doubleClickSupported) {
                        val setDoubleClickKeyMapReq =
                            SetDoubleClickKeyMapReq.Builder(
                                durianDeviceEntity.lchDoubleClickMmi,
                                durianDeviceEntity.rchDoubleClickMmi
                            ).build()
                        ZLogger.v(setDoubleClickKeyMapReq.toString())

                        getBeeProManager().vendorClient.sendAppReq(
                            setDoubleClickKeyMapReq as AppReq
                        )
                    }


                    //同步长按配置
                    if (durianDeviceEntity.longClickSupported) {
                        val setLongPressKeyMapReq =
                            SetLongPressKeyMapReq.Builder(durianDeviceEntity.specVersion)
                                .action(
                                    durianDeviceEntity.lchLongClickMmi,
                                    durianDeviceEntity.rchLongClickMmi
                                )
                                .build()
                        ZLogger.v(setLongPressKeyMapReq.toString())
                        getBeeProManager().vendorClient.sendAppReq(setLongPressKeyMapReq as AppReq)
                    }
                    // Noise control and ear detection are pushed only for spec version 0; for any
                    // other version only the key maps are sent.
                    if (durianDeviceEntity.specVersion == 0) {
                        //noise control
                        if (durianDeviceEntity.noiseControlSupported) {
                            val ancEnabled = durianDeviceEntity.noiseControlMode
                            val ancReq = SetAncModeReq.Builder(ancEnabled).build()
                            ZLogger.v(ancReq.toString())
                            getBeeProManager().vendorClient.sendAppReq(ancReq as AppReq)
                        }

                        //EarDetectionState
                        if (durianDeviceEntity.earDetectionSupported) {
                            val earDetectionEnabled = durianDeviceEntity.earDetectionEnabled
                            val earDetectionReq =
                                SetEarDetectionReq.Builder(if (earDetectionEnabled) 1.toByte() else 0)
                                    .build()
                            ZLogger.v(earDetectionReq.toString())
                            getBeeProManager().vendorClient.sendAppReq(earDetectionReq as AppReq)
                        }
                    }
                }
                syncInterrupted = true
                dataSynced = true
                notifyStateChanged(STATE_SYNC_COMPLETED, true)
            }
        } catch (e: Exception) {
            ZLogger.w(e.toString())
            notifyStateChanged(STATE_DATA_SYNC_ABORTED, true)
            return false
        }

        return true
    }

    /**
     * Only reports the aborted state; a pass already running on the pool keeps going and can still
     * finish with STATE_SYNC_COMPLETED.
     */
    fun stopSync() {
        syncInterrupted = false
        notifyStateChanged(STATE_DATA_SYNC_ABORTED, true)
    }

    fun destroy() {
        if (syncExecutor != null) {
            // shutdown refuses new work but lets the running task and queued tasks finish, so
            // completion notices may still arrive after destroy.
            syncExecutor.shutdown()
        }
        notifyStateChanged(STATE_DATA_SYNC_ABORTED, true)

        if (mBeeProManager != null) {
            mBeeProManager!!.removeManagerCallback(mBeeProManagerCallback)
            mBeeProManager = null
        }
    }

    /**
     * notify sync state is changed
     *
     * @param state
     */
    private fun notifyStateChanged(state: Int, syncCallback: Boolean) {
        // The state is logged and stored only when it differs; for example moving from 0x201 to
        // 0x104 logs "0x0201 > 0x0104".
        synchronized(mStateLock) {
            if (state != mState) {
                val msg =
                    String.format("durianGlobalSyncState 0x%04X > 0x%04X", mState, state)
                ZLogger.v(msg)
                mState = state
            }
        }

        // The listener is called after the lock is released and even when the state did not
        // change, so it can receive the same state twice in a row.
        if (syncCallback && mSyncCallback != null) {
            mSyncCallback!!.onStateChanged(mState)
        }
    }

    /**
     * 判断对应设备是否已连接
     *
     * @param device
     * @return
     */
    fun isDeviceConnected(device: BluetoothDevice): Boolean {
        // Needs both an HFP or A2DP connection and a BeeProManager connState of 512; the profile
        // check runs first.
        val profileConnected: Boolean = isProfileConnected(device)
        if (!profileConnected) {
            return false
        }
        val connState = getBeeProManager().connState
        return connState == 512
    }

    /**
     * 判断设备HFP或A2DP是否已连接
     *
     * @param device
     * @return
     */
    fun isProfileConnected(device: BluetoothDevice): Boolean {
        val hfpState =
            BluetoothProfileManager.getInstance().getConnectionState(BluetoothProfile.HEADSET, device)
        val a2dpState =
            BluetoothProfileManager.getInstance().getConnectionState(BluetoothProfile.A2DP, device)
        val msg = String.format(
            Locale.US,
            "%s, hfpState= %d,a2dpState= %d",
            device.address, hfpState, a2dpState
        )
        ZLogger.v(msg)

        // 2 is the Android BluetoothProfile connected state, so either profile being connected is
        // enough.
        return 2 == hfpState || 2 == a2dpState
    }

    companion object {
        /**
         * Core and max sizes are equal, so the pool never grows past its core size and the
         * keep-alive time is not applied to core threads.
         */
        private const val CORE_THREAD_NUM = 10
        private const val MAX_THREAD_NUM = 10
        private const val KEEP_ALIVE_TIME = 1000.toLong()
        @Volatile
        private var mInstance: DurianGlobalSyncManager? = null
        /**
         * Double-checked locking on a volatile field builds the instance once; only the first
         * caller's context is used, and later context arguments are ignored.
         */
        fun getInstance(context: Context): DurianGlobalSyncManager {
            if (mInstance == null) {
                synchronized(DurianGlobalSyncManager::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            DurianGlobalSyncManager(
                                context
                            )
                    }
                }
            }
            return mInstance!!
        }
    }
}
