/*
 * Keeps a per-device cache of key-to-MMI mappings and the device's supported MMI, call-status and
 * click-type lists in a Room database, in step with a connected device through the BeeProManager
 * vendor client. processSyncProcedure runs loadKeyMap, which sends one request per step and blocks
 * in waitSyncAck after each. The vendor callback saves each report into the DAOs and calls
 * notifySyncAck only when the inherited mState matches that step; otherwise it calls
 * notifyDataChanged. A nonzero operation status for the current step also ends the wait, and a
 * disconnect stops any sync that has not been aborted.
 */
package com.realsil.sample.audioconnect.hearing.keymap

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMap
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapDao
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapRoomDatabase
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapStatus
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapStatusDao
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.BumblebeeCallback
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.model.KeyMmiSettings
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.bbpro.vendor.VendorModelClient
import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import java.util.Arrays

/**
 * Created only through getInstance, so the process holds one instance. The constructor stores the
 * application context, registers the manager callback and opens both DAOs.
 */
class KeymapSyncManager private constructor(context: Context) : BaseSyncManager() {
    companion object {
        @Volatile
        private var mInstance: KeymapSyncManager? = null

        fun getInstance(context: Context): KeymapSyncManager {
            if (null == mInstance) {
                synchronized(KeymapSyncManager::class.java) {
                    if (null == mInstance) {
                        mInstance = KeymapSyncManager(context)
                    }
                }
            }
            return mInstance!!
        }

        /**
         * Step codes passed to notifyStateChanged by loadKeyMap. The callbacks compare mState
         * against the same constants to decide whether a report ends the current wait or is only a
         * data change.
         */
        var STATE_DATA_SYNC_SUPPORTED_MMI_LIST = 0x0213

        var STATE_DATA_SYNC_SUPPORTED_CALL_STATUS = 0x0214

        var STATE_DATA_SYNC_SUPPORTED_CLICK_TYPE = 0x0215

        var STATE_DATA_SYNC_KEY_MMI_MAP = 0x0216

        var STATE_DATA_SYNC_RWS_KEY_MMI_MAP = 0x0217
    }

    /**
     * Stays null until getVendorModelClient first runs; it is filled from
     * getBeeProManager().getVendorClient().
     */
    private var mVendorModelClient: VendorModelClient? = null

    /**
     * Receives vendor reports and turns them into database writes plus either a sync ack or a
     * data-changed notice, depending on which step loadKeyMap is waiting on.
     */
    private val mVendorModelCallback = object : VendorModelCallback() {
        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            ZLogger.d("onDeviceInfoChanged indicator = $indicator")
            // Indicators 35, 36 and 37 save the supported MMI list, click types and call statuses.
            // Each acks only if its own step is current. For example, if indicator 36 arrives
            // while mState is STATE_DATA_SYNC_SUPPORTED_MMI_LIST, the click types are saved and
            // notifyDataChanged fires, but the wait goes on. Indicator 38 acks whatever mState is
            // and saves nothing.
            when (indicator) {
                35 -> {
                    saveSupportedMmis()
                    if (mState == STATE_DATA_SYNC_SUPPORTED_MMI_LIST) {
                        notifySyncAck()
                    } else {
                        notifyDataChanged()
                    }
                }
                36 -> {
                    saveSupportedClickType()
                    if (mState == STATE_DATA_SYNC_SUPPORTED_CLICK_TYPE) {
                        notifySyncAck()
                    } else {
                        notifyDataChanged()
                    }
                }
                37 -> {
                    saveSupportedCallStatus()
                    if (mState == STATE_DATA_SYNC_SUPPORTED_CALL_STATUS) {
                        notifySyncAck()
                    } else {
                        notifyDataChanged()
                    }
                }
                38 -> {
                    notifySyncAck()
                }
                else -> {
                }
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            // Failure path. Operations 16, 17, 18, 19 and 60 are paired with the MMI list, click
            // type, call status, key map and RWS key map steps. A nonzero status for the current
            // step ends the wait with no data report. On status 0 nothing happens here, and the
            // data callback gives the ack.
            when (operation) {
                16 -> {
                    if (mState == STATE_DATA_SYNC_SUPPORTED_MMI_LIST) {
                        if (status != 0.toByte()) {
                            notifySyncAck()
                        }
                    }
                }
                17 -> {
                    if (mState == STATE_DATA_SYNC_SUPPORTED_CLICK_TYPE) {
                        if (status != 0.toByte()) {
                            notifySyncAck()
                        }
                    }
                }
                18 -> {
                    if (mState == STATE_DATA_SYNC_SUPPORTED_CALL_STATUS) {
                        if (status != 0.toByte()) {
                            notifySyncAck()
                        }
                    }
                }
                19 -> {
                    if (mState == STATE_DATA_SYNC_KEY_MMI_MAP) {
                        if (status != 0.toByte()) {
                            notifySyncAck()
                        }
                    }
                }
                60 -> {
                    if (mState == STATE_DATA_SYNC_RWS_KEY_MMI_MAP) {
                        if (status != 0.toByte()) {
                            notifySyncAck()
                        }
                    }
                }
                else -> {
                }
            }
        }

        // The settings argument is not read. saveKeyMaps reads keyMmiSettings again from the
        // vendor client's getDeviceInfo().
        override fun onKeyMapSettingsReported(settings: List<KeyMmiSettings>) {
            super.onKeyMapSettingsReported(settings)
            saveKeyMaps()
            if (mState == STATE_DATA_SYNC_KEY_MMI_MAP) {
                notifySyncAck()
            } else {
                notifyDataChanged()
            }
        }

        // Same as the non-RWS report, but writes rows flagged rws = true and matches
        // STATE_DATA_SYNC_RWS_KEY_MMI_MAP.
        override fun onRwsKeyMapSettingsReported(settings: MutableList<KeyMmiSettings>) {
            super.onRwsKeyMapSettingsReported(settings)
            saveRwsKeyMaps()
            if (mState == STATE_DATA_SYNC_RWS_KEY_MMI_MAP) {
                notifySyncAck()
            } else {
                notifyDataChanged()
            }
        }
    }

    private val mBeeProManagerCallback = object : BumblebeeCallback() {
        // When state is 0, a sync still running is stopped before notifyStateChanged(258, true).
        // The 258 notice is sent on every such change, even when the sync was already aborted.
        override fun onConnectionStateChanged(
            device: BluetoothDevice?,
            connectType: Int,
            state: Int,
        ) {
            super.onConnectionStateChanged(device, connectType, state)
            if (state == 0) {
                if (!isSyncAborted) {
                    stopSync()
                }
                notifyStateChanged(258, true)
            }
        }
    }

    /**
     * Both DAOs come from the same KeyMapRoomDatabase in init, so they are set before any callback
     * or sync step can use them.
     */
    var keyMapDao: KeyMapDao

    var keyMapStatusDao: KeyMapStatusDao

    init {
        // mContext must be set first, because getBeeProManager and getDatabase both read it. The
        // application context is kept so the singleton does not hold the caller's context.
        mContext = context.applicationContext
        getBeeProManager()
        keyMapDao = KeyMapRoomDatabase.getDatabase(mContext).keyMapDao()
        keyMapStatusDao = KeyMapRoomDatabase.getDatabase(mContext).keyMapStatusDao()
    }

    /**
     * Lazy creation. The null check makes sure addManagerCallback runs once, so connection events
     * are not delivered twice.
     */
    private fun getBeeProManager(): BeeProManager {
        if (null == mBeeProManager) {
            mBeeProManager = BeeProManager.getInstance(mContext)
            mBeeProManager!!.addManagerCallback(mBeeProManagerCallback)
        }
        return mBeeProManager!!
    }

    /**
     * The vendor callback is registered only on the first call here, not in init. Vendor reports
     * reach this class only after some method has asked for the client. Callers use !! on the
     * result.
     */
    private fun getVendorModelClient(): VendorModelClient? {
        if (null == mVendorModelClient) {
            mVendorModelClient = getBeeProManager().getVendorClient()
            getBeeProManager().registerVendorModelCallback(mVendorModelCallback)
        }
        return mVendorModelClient
    }

    /**
     * Unregisters both callbacks from the manager, if one was created, after the base class
     * cleanup.
     */
    override fun destroy() {
        super.destroy()
        mBeeProManager?.let {
            it.removeManagerCallback(mBeeProManagerCallback)
            it.unregisterVendorModelCallback(mVendorModelCallback)
        }
    }

    /**
     * Runs the sync as a fixed chain of steps. Each step runs innerCheck, announces its state
     * constant, sets isNeedSyncLock, sends one request and waits for the ack. It returns false at
     * the first failed check or request, and true only after every step that applies has finished.
     */
    private fun loadKeyMap(): Boolean {
        if (!innerCheck()) {
            return false
        }
        val device = getBeeProManager().curDevice ?: return false
        var keyMapStatus = keyMapStatusDao.getKeyMapStatus(device.address)
        ZLogger.v("keyMapStatus.keyMapSyncData = ${keyMapStatus?.keyMapSyncData}")
        // The three capability steps run only when no status row exists for the address or its
        // keyMapSyncData is 1. For example, a row inserted by saveSupportedMmis with
        // keyMapSyncData 0 skips straight to the key map step.
        if (keyMapStatus?.keyMapSyncData == 1 || keyMapStatus == null) {
            notifyStateChanged(STATE_DATA_SYNC_SUPPORTED_MMI_LIST, true)
            // Set before every request, ahead of the matching waitSyncAck.
            isNeedSyncLock = true
            val resp = getVendorModelClient()!!.getSupportedMmiList()
            // A nonzero response code means the request was not accepted. The sync is marked
            // aborted, 261 is announced and false is returned without waiting, so no ack is
            // needed.
            if (resp.code != 0) {
                ZLogger.d("getSupportedMmiList failed: ${resp.message}")
                isSyncAborted = true
                notifyStateChanged(261, true)
                return false
            } else {
                waitSyncAck()
            }

            // innerCheck runs again before every step, not only at the start. A false result after
            // any wait ends the chain with false.
            if (!innerCheck()) {
                return false
            }
            notifyStateChanged(STATE_DATA_SYNC_SUPPORTED_CALL_STATUS, true)
            isNeedSyncLock = true
            val resp1 = getVendorModelClient()!!.getSupportedCallStatus()
            if (resp1.code != 0) {
                ZLogger.w("getSupportedCallStatus failed: ${resp1.message}")
                isSyncAborted = true
                notifyStateChanged(261, true)
                return false
            } else {
                waitSyncAck()
            }

            if (!innerCheck()) {
                return false
            }
            notifyStateChanged(STATE_DATA_SYNC_SUPPORTED_CLICK_TYPE, true)
            isNeedSyncLock = true
            val resp2 = getVendorModelClient()!!.getSupportedClickType()
            if (resp2.code != 0) {
                ZLogger.w("getSupportedClickType failed: ${resp2.message}")
                isSyncAborted = true
                notifyStateChanged(261, true)
                return false
            } else {
                waitSyncAck()
            }
        }

        if (!innerCheck()) {
            return false
        }
        // This step always runs, whether or not the capability steps were skipped.
        notifyStateChanged(STATE_DATA_SYNC_KEY_MMI_MAP, true)
        isNeedSyncLock = true
        val resp3 = getVendorModelClient()!!.getKeyMmiMap()
        if (resp3.code != 0) {
            ZLogger.w("getKeyMmiMap failed: ${resp3.message}")
            isSyncAborted = true
            notifyStateChanged(261, true)
            return false
        } else {
            waitSyncAck()
        }

        // The RWS step depends on isRwsKeyMappingSupported from BeeProManager's deviceInfo. When
        // the flag is false, success is returned after the key map step.
        val deviceInfo = getBeeProManager().deviceInfo
        if (deviceInfo.isRwsKeyMappingSupported) {
            if (!innerCheck()) {
                return false
            }
            notifyStateChanged(STATE_DATA_SYNC_RWS_KEY_MMI_MAP, true)
            isNeedSyncLock = true
            val resp4 = getVendorModelClient()!!.getRwsKeyMmiMap()
            if (resp4.code != 0) {
                ZLogger.w("getRwsKeyMmiMap failed: ${resp4.message}")
                isSyncAborted = true
                notifyStateChanged(261, true)
                return false
            } else {
                waitSyncAck()
            }
        }

        return true
    }

    /**
     * The getDeviceInfo result is discarded; the call still creates the vendor client and
     * registers its callback. Returns true when no cached rows exist for the current address and
     * this rws flag, and false when no device is connected.
     */
    fun isNeedSync(rws: Boolean): Boolean{
        val device = getBeeProManager().curDevice ?: return false
        getVendorModelClient()!!.getDeviceInfo()
        return keyMapDao.getKeyMaps(device.address,rws).isNullOrEmpty()
    }

     /**
      * Writes indicator into keyMapSyncData for the device and creates a row from the current
      * capability lists if none exists. Storing 1 makes the next loadKeyMap fetch the capability
      * lists again. Any exception is logged and swallowed.
      */
     fun updateKeyMapSyncData(indicator: Int, device: BluetoothDevice) {
        try {
            ZLogger.v("updateKeyMapSyncData:device = ${getBeeProManager().curDevice}")
            val deviceInfo = getVendorModelClient()!!.getDeviceInfo()
            if(deviceInfo.isRwsKeyMappingSupported){
                ZLogger.w("isRwsKeyMappingSupported ")
            }
            val keyMapStatus = keyMapStatusDao?.getKeyMapStatus(device.address)
            if (keyMapStatus == null) {
                ZLogger.v("updateKeyMapSyncData:keyMapStatus == null")
                keyMapStatusDao?.insert(
                    KeyMapStatus(
                        device.address,
                        deviceInfo.supportedCallStatus,
                        deviceInfo.supportedClickType,
                        deviceInfo.supportedMmi,
                        indicator
                    )
                )
            } else {
                ZLogger.v("updateKeyMapSyncData:keyMapStatus != null")
                keyMapStatus.keyMapSyncData = indicator
                keyMapStatusDao?.update(keyMapStatus)
            }

            ZLogger.v(String.format("updateKeyMapSyncData: 0x%04X", indicator))
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }


    /**
     * Compares the device's supported MMI list with the stored one. If no row exists, one is
     * inserted holding all three capability lists and keyMapSyncData 0. If the lists differ, the
     * address's cached key maps are deleted and the new list is stored, so the next key map report
     * builds rows again from empty.
     */
    private fun saveSupportedMmis() {
        try {
            val device = getBeeProManager().curDevice ?: return
            val deviceInfo = getVendorModelClient()!!.getDeviceInfo()
            val supportMmi = deviceInfo.supportedMmi
            ZLogger.v("saveSupportedMmis device.address = ${BluetoothHelper.formatAddress(device.address, true)}")
            var keyMapStatus = keyMapStatusDao.getKeyMapStatus(device.address)
            if (keyMapStatus == null) {
                ZLogger.v("saveSupportedMmis init keymap status database")
                keyMapStatusDao.insert(
                    KeyMapStatus(
                        device.address,
                        deviceInfo.supportedCallStatus,
                        deviceInfo.supportedClickType,
                        deviceInfo.supportedMmi,
                        0
                    )
                )
            }else {
                ZLogger.v(
                    String.format(
                        "saveSupportedMmis keyMapStatus.supportedMmi=%s, deviceInfo.supportedMmi=%s",
                        DataConverter.bytes2Hex(keyMapStatus.supportedMmi),
                        DataConverter.bytes2Hex(deviceInfo.supportedMmi)
                    )
                )
                // Arrays.equals compares contents, where == on arrays would compare references.
                // Two nulls count as equal and cause no delete.
                if (!Arrays.equals(keyMapStatus.supportedMmi, deviceInfo.supportedMmi)) {
                    keyMapDao?.deleteByAddress(device.address)
                    keyMapStatus.supportedMmi = deviceInfo.supportedMmi
                    keyMapStatusDao.update(keyMapStatus)
                }
            }

        }catch (e: Exception){
            ZLogger.w(e.toString())
        }
    }

    /**
     * Same pattern as saveSupportedMmis, applied to supportedCallStatus. A change deletes the
     * address's key map rows before the stored list is updated.
     */
    private fun saveSupportedCallStatus(){
        try {
            val device = getBeeProManager().curDevice ?: return
            val deviceInfo = getVendorModelClient()!!.getDeviceInfo()
            val supportCallStatus = deviceInfo.supportedCallStatus
            ZLogger.v("saveSupportedCallStatus device.address = ${BluetoothHelper.formatAddress(device.address, true)}")
            var keyMapStatus = keyMapStatusDao.getKeyMapStatus(device.address)
            if (keyMapStatus == null) {
                ZLogger.v("saveSupportedCallStatus init keymap status database")
                keyMapStatusDao.insert(
                    KeyMapStatus(
                        device.address,
                        deviceInfo.supportedCallStatus,
                        deviceInfo.supportedClickType,
                        deviceInfo.supportedMmi,
                        0
                    )
                )
            }else {
                ZLogger.v(
                    String.format(
                        "saveSupportedCallStatus keyMapStatus.supportedCallStatus=%s," +
                                " deviceInfo.supportedCallStatus=%s",
                        DataConverter.bytes2Hex(keyMapStatus.supportedCallStatus),
                        DataConverter.bytes2Hex(deviceInfo.supportedCallStatus)
                    )
                )
                if (!Arrays.equals(keyMapStatus.supportedCallStatus, deviceInfo.supportedCallStatus)) {
                    keyMapDao?.deleteByAddress(device.address)
                    keyMapStatus.supportedCallStatus = deviceInfo.supportedCallStatus
                    keyMapStatusDao.update(keyMapStatus)
                }
            }

        }catch (e: Exception){
            ZLogger.w(e.toString())
        }
    }

    /**
     * Same pattern as saveSupportedMmis, applied to supportedClickType.
     */
    private fun saveSupportedClickType(){
        try {
            val device = getBeeProManager().curDevice ?: return
            val deviceInfo = getVendorModelClient()!!.getDeviceInfo()
            val supportClickType  = deviceInfo.supportedClickType
            ZLogger.v("saveSupportedClickType device.address = ${BluetoothHelper.formatAddress(device.address, true)}")
            var keyMapStatus = keyMapStatusDao.getKeyMapStatus(device.address)
            if (keyMapStatus == null) {
                ZLogger.v("saveSupportedClickType init keymap status database")
                keyMapStatusDao.insert(
                    KeyMapStatus(
                        device.address,
                        deviceInfo.supportedCallStatus,
                        deviceInfo.supportedClickType,
                        deviceInfo.supportedMmi,
                        0
                    )
                )
            }else {
                ZLogger.v(
                    String.format(
                        "saveSupportedClickType keyMapStatus.supportedClickType=%s," +
                                " deviceInfo.supportedClickType=%s",
                        DataConverter.bytes2Hex(keyMapStatus.supportedClickType),
                        DataConverter.bytes2Hex(deviceInfo.supportedClickType)
                    )
                )
                if (!Arrays.equals(keyMapStatus.supportedClickType, deviceInfo.supportedClickType)) {
                    keyMapDao?.deleteByAddress(device.address)
                    keyMapStatus.supportedClickType = deviceInfo.supportedClickType
                    keyMapStatusDao.update(keyMapStatus)
                }
            }
        }catch (e: Exception){
            ZLogger.w(e.toString())
        }
    }

    /**
     * When no non-RWS rows exist for the address, a grid is seeded first. It holds one row per
     * call status × click type × bud 0, 1 and 2, each with MMI 0 and an empty label. For example,
     * 2 call statuses and 3 click types give 18 rows. Then each reported setting is inserted with
     * its MMI index and a label from KeyMapHelper.wrapperMmi. If either capability array is null,
     * nothing is seeded.
     */
    private fun saveKeyMaps() {
        try {
            val device = getBeeProManager().curDevice ?: return
            val deviceInfo = getVendorModelClient()!!.getDeviceInfo()
            val keyMmiSettings = deviceInfo.keyMmiSettings
            val mmiCallStatus = deviceInfo.supportedCallStatus
            val mmiClickType = deviceInfo.supportedClickType
            val mmiList = deviceInfo.supportedMmi
            if(keyMapDao.getKeyMaps(device.address, false).isNullOrEmpty()) {
                ZLogger.v("init keymap database")
                keyMapDao.deleteAll(device.address, false)
                mmiCallStatus?.forEach {
                    val callStatus = it
                    mmiClickType?.forEach {
                        val clickType = it
                        keyMapDao?.insert(
                            KeyMap(
                                device.address, false,
                                0, callStatus,
                                clickType, 0, ""
                            )
                        )
                        keyMapDao?.insert(
                            KeyMap(
                                device.address, false,
                                1, callStatus,
                                clickType, 0, ""
                            )
                        )
                        keyMapDao?.insert(
                            KeyMap(
                                device.address, false,
                                2, callStatus,
                                clickType, 0, ""
                            )
                        )
                    }
                }
            }
            // A null or empty settings list leaves only the seeded rows, or the existing rows if
            // any.
            if(keyMmiSettings != null && keyMmiSettings.size > 0) {
                keyMmiSettings.forEach {
                    ZLogger.v(it.toString())
                    keyMapDao?.insert(KeyMap(device.address, false, it.bud, it.scenario, it.clickType, it.mmiIndex, KeyMapHelper.wrapperMmi(mContext, it.mmiIndex)))
                }
            }else{
                ZLogger.v("no keyMmiSetings exist")
            }
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }

    /**
     * Same as saveKeyMaps, but seeds and inserts rows with rws = true from rwsKeyMmiSettings. They
     * are stored apart from the non-RWS rows of the same address.
     */
    private fun saveRwsKeyMaps() {
        try {
            val device = getBeeProManager().curDevice ?: return
            val deviceInfo = getVendorModelClient()!!.getDeviceInfo()
            val rwsKeyMmiSettings = deviceInfo.rwsKeyMmiSettings
            val mmiCallStatus = deviceInfo.supportedCallStatus
            val mmiClickType = deviceInfo.supportedClickType
            val mmiList = deviceInfo.supportedMmi
            if(keyMapDao.getKeyMaps(device.address, true).isNullOrEmpty()) {
                ZLogger.v("init rws keymap database")
                keyMapDao.deleteAll(device.address, true)
                mmiCallStatus?.forEach {
                    val callStatus = it
                    mmiClickType?.forEach {
                        val clickType = it
                        keyMapDao?.insert(
                            KeyMap(
                                device.address, true,
                                0, callStatus,
                                clickType, 0, ""
                            )
                        )
                        keyMapDao?.insert(
                            KeyMap(
                                device.address, true,
                                1, callStatus,
                                clickType, 0, ""
                            )
                        )
                        keyMapDao?.insert(
                            KeyMap(
                                device.address, true,
                                2, callStatus,
                                clickType, 0, ""
                            )
                        )
                    }
                }
            }
            if(rwsKeyMmiSettings != null && rwsKeyMmiSettings.size > 0) {
                rwsKeyMmiSettings.forEach {
                    ZLogger.v(it.toString())
                    keyMapDao?.insert(KeyMap(device.address, true, it.bud, it.scenario, it.clickType, it.mmiIndex, KeyMapHelper.wrapperMmi(mContext, it.mmiIndex)))
                }
            }else{
                ZLogger.v("no rws keyMmiSetings exist")
            }
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }

    /**
     * Logs BeeProManager's current deviceInfo. processSyncProcedure calls this before the sync
     * starts.
     */
    override fun dumpDeviceInfo() {
        ZLogger.v(getBeeProManager().deviceInfo.toString())
    }

    /**
     * Sync entry point overridden from BaseSyncManager. When key mapping is unsupported, it only
     * logs and still runs loadKeyMap; the result of loadKeyMap is returned as is.
     */
    override fun processSyncProcedure(): Boolean {
        dumpDeviceInfo()
        if (!getBeeProManager().deviceInfo.isKeyMapSupported) {
            ZLogger.d("isKeyMapSupported=false")
        }
        return loadKeyMap()
    }

    /**
     * Tag string that identifies this manager to the base class.
     */
    override fun getTag(): String {
        return "KeyMap"
    }
}
