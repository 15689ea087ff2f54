/*
 * Runs a step-by-step data sync of listening-mode settings with the connected device. It reads
 * capability flags from BeeProManager's deviceInfo to decide which queries to send. Each query
 * step announces its state, sends a vendor request and waits for an acknowledgement.
 * mVendorModelCallback gives that acknowledgement only when the matching indicator arrives while
 * mState equals that step's state. ANC and low-latency APT scenario group replies are written to
 * two Room tables keyed by device address, and later syncs skip those queries once a non-empty
 * entry exists.
 */
package com.realsil.sample.audioconnect.hearing.listeningmode

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.text.TextUtils
import com.realsil.sample.audioconnect.hearing.anc.database.AncInfoDao
import com.realsil.sample.audioconnect.hearing.anc.database.AncInfoEntity
import com.realsil.sample.audioconnect.hearing.anc.database.AncInfoRoomDatabase
import com.realsil.sample.audioconnect.hearing.apt.database.AptInfoDao
import com.realsil.sample.audioconnect.hearing.apt.database.AptInfoEntity
import com.realsil.sample.audioconnect.hearing.apt.database.AptInfoRoomDatabase
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.BumblebeeCallback
import com.realsil.sdk.bbpro.anc.AncScenarioGroupInfo
import com.realsil.sdk.bbpro.anc.GetAncScenarioChooseInfoReq
import com.realsil.sdk.bbpro.apt.GetAptNrOnOffReq
import com.realsil.sdk.bbpro.apt.GetAptPowerOnDelayTimeReq
import com.realsil.sdk.bbpro.apt.GetAptVolumeInfoReq
import com.realsil.sdk.bbpro.llapt.GetLlAptBrightnessInfoReq
import com.realsil.sdk.bbpro.llapt.GetLlAptScenarioChooseInfoReq
import com.realsil.sdk.bbpro.llapt.LlAptScenarioGroupInfo
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.GetStatusReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter

/**
 * The constructor is private, so instances come only from getInstance and every caller shares one
 * manager and one set of registered callbacks.
 */
class ListeningModeSyncManager private constructor(context: Context) : BaseSyncManager() {
    /**
     * This value and ancSupported are overwritten by startSync(Boolean, Int) just before the base
     * sync begins.
     */
    var featureType = 0
    var ancSupported = false

    /**
     * Releases the step currently blocked in waitSyncAck. Every branch also checks mState, so an
     * indicator that belongs to a different step is ignored instead of acknowledging the wrong
     * wait.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                41 -> if (mState == STATE_DATA_SYNC_QUERY_LISTENING_MODE_CYCLE) {
                    notifySyncAck()
                }

                40 -> if (mState == STATE_DATA_SYNC_QUERY_LISTENING_MODE_INFO) {
                    notifySyncAck()
                }

                // Indicator 33 serves two steps: the APT volume info query and the volume sync
                // status query both wait on it, so either state accepts it.
                33 -> if (mState == STATE_DATA_SYNC_GET_APT_VOLUME_INFO || mState == STATE_DATA_SYNC_GET_APT_VOLUME_SYNC_STATE) {
                    notifySyncAck()
                }

                34 -> if (mState == STATE_DATA_SYNC_GET_APT_POWER_ON_DELAY_TIME) {
                    notifySyncAck()
                }

                32 -> if (mState == STATE_DATA_SYNC_GET_APT_NR_STATE) {
                    notifySyncAck()
                }

                // Saves the reply before acknowledging, so the Room row exists by the time the
                // sync moves on. A null payload is skipped by the save but is still acknowledged.
                57 -> if (mState == STATE_DATA_SYNC_GET_ANC_SCENARIO_CHOOSE_INFO) {
                    saveAncScenarioChooseInfo(deviceInfo.ancScenarioChooseInfo)
                    notifySyncAck()
                }

                53 -> if (mState == STATE_DATA_SYNC_GET_LLAPT_SCENARIO_CHOOSE_INFO) {
                    saveLlaptScenarioChooseInfo(deviceInfo.llaptScenarioChooseInfo)
                    notifySyncAck()
                }

                51 -> if (mState == STATE_DATA_SYNC_GET_LLAPT_BRIGHTNESS_INFO) {
                    notifySyncAck()
                }
            }
        }
    }
    /**
     * On disconnect, stops a running sync unless a failed step has already marked it aborted, then
     * reports state 258 in either case.
     */
    private val mBeeProManagerCallback: BumblebeeCallback = object : BumblebeeCallback() {
        override fun onConnectionStateChanged(
            bluetoothDevice: BluetoothDevice,
            connectType: Int,
            state: Int
        ) {
            super.onConnectionStateChanged(bluetoothDevice, connectType, state)
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                if (!isSyncAborted) {
                    stopSync()
                }
                //确保同步一断开就通知
                notifyStateChanged(258, true)
            }
        }
    }
    /**
     * Both DAOs are assigned in init. They cache scenario group info per device address and decide
     * the answer of isNeedSync.
     */
    var aptInfoDao: AptInfoDao
    var ancInfoDao: AncInfoDao

    /**
     * Fetches the BeeProManager singleton lazily and registers both callbacks only on first
     * access, so repeated calls never register twice. Once destroy nulls the field, the next call
     * registers them again.
     */
    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(mContext)
            mBeeProManager!!.addManagerCallback(mBeeProManagerCallback)
            mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        }
        return mBeeProManager!!
    }

    /**
     * Stores the two flags and then delegates to the base startSync. The method is synchronized so
     * that concurrent starts cannot interleave their writes to the flags.
     */
    @Synchronized
    fun startSync(ancSupported: Boolean, featureType: Int): Boolean {
        this.ancSupported = ancSupported
        this.featureType = featureType
        return startSync()
    }

    /**
     * Unregisters both callbacks and drops the manager reference after the base cleanup. The
     * singleton instance itself stays in place, and any later use re-registers through
     * getBeeProManager.
     */
    override fun destroy() {
        super.destroy()
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
            mBeeProManager!!.removeManagerCallback(mBeeProManagerCallback)
            mBeeProManager = null
        }
    }

    /**
     * Every query step follows this pattern. innerCheck gates the step, notifyStateChanged
     * announces it, isNeedSyncLock is set and the request is sent. A result code of 0 leads to
     * waitSyncAck, answered here by indicator 41. Any other code sets isSyncAborted and returns
     * false, which stops processSyncProcedure at once.
     */
    private fun queryListeningModeCycle(): Boolean {
        if (!innerCheck()) {
            return false
        }
        ZLogger.v("pending to queryListeningModeCycle ...")
        notifyStateChanged(STATE_DATA_SYNC_QUERY_LISTENING_MODE_CYCLE, true)
        isNeedSyncLock = true
        val e = getBeeProManager().getVendorClient()
            .listeningModeCycle
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("getListeningModeCycle failed: " + e.message)
        return false
    }

    /**
     * Sent on every sync regardless of capability flags, and acknowledged by indicator 40.
     */
    private fun queryListeningModeInfo(): Boolean {
        if (!innerCheck()) {
            return false
        }
        ZLogger.v(VDBG, "pending to queryListeningModeInfo ...")
        notifyStateChanged(STATE_DATA_SYNC_QUERY_LISTENING_MODE_INFO, true)
        isNeedSyncLock = true
        val e = getBeeProManager().getVendorClient()
            .queryListeningModeInfo()
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("queryAnc failed: " + e.message)
        return false
    }

    /**
     * The request is built from aptVolumeVersion in the cached deviceInfo, so its format follows
     * the version the device already reported. It is acknowledged by indicator 33.
     */
    private fun queryAptVolumeInfo(): Boolean {
        if (!innerCheck()) {
            return false
        }
        ZLogger.v("pending to queryAptVolumeInfo ...")
        notifyStateChanged(STATE_DATA_SYNC_GET_APT_VOLUME_INFO, true)
        isNeedSyncLock = true
        val deviceInfo = getBeeProManager().deviceInfo
        val req = GetAptVolumeInfoReq.Builder(deviceInfo.aptVolumeVersion)
            .build()
        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetAptVolumeInfoReq failed: " + e.message)
        return false
    }

    /**
     * Requests status type 14 through GetStatusReq. It shares indicator 33 with the volume info
     * step, and the two are told apart only by mState.
     */
    private fun queryAptVolumeSyncInfo(): Boolean {
        if (!innerCheck()) {
            return false
        }
        ZLogger.v("pending to queryAptVolumeSyncInfo ...")
        notifyStateChanged(STATE_DATA_SYNC_GET_APT_VOLUME_SYNC_STATE, true)
        isNeedSyncLock = true

        val req = GetStatusReq.Builder(14.toByte())
            .build()

        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetStatusReq failed: " + e.message)
        return false
    }

    /**
     * Acknowledged by indicator 34, and runs only when the device reports power-on delay support.
     */
    private fun queryAptPowerOnDelayTime(): Boolean {
        if (!innerCheck()) {
            return false
        }
        notifyStateChanged(STATE_DATA_SYNC_GET_APT_POWER_ON_DELAY_TIME, true)
        isNeedSyncLock = true

        val req = GetAptPowerOnDelayTimeReq.Builder()
            .build()

        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetAptPowerOnDelayTimeReq failed: " + e.message)
        return false
    }

    /**
     * Same send-and-wait pattern as the other steps, acknowledged by indicator 32 while mState is
     * the NR state.
     */
    private fun getAptNrState(): Boolean {
        if (!innerCheck()) {
            return false
        }
        notifyStateChanged(STATE_DATA_SYNC_GET_APT_NR_STATE, true)
        isNeedSyncLock = true

        val req = GetAptNrOnOffReq.Builder()
            .build()

        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetAptNrOnOffReq failed: " + e.message)
        return false
    }
    /**
     * Acknowledged by indicator 51, and called only when isLlAptVolumeHeSupported is set.
     */
    private fun queryllAptBrightnessInfo(): Boolean {
        if (!innerCheck()) {
            return false
        }
        ZLogger.v("pending to getLlAptBrightnessInfo ...")
        notifyStateChanged(STATE_DATA_SYNC_GET_LLAPT_BRIGHTNESS_INFO, true)
        isNeedSyncLock = true
        val req = GetLlAptBrightnessInfoReq.Builder().build()
        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetLlAptBrightnessInfoReq failed: " + e.message)
        return false
    }

    /**
     * Checks the local cache first. If the row for this address already holds non-empty
     * scenarioGroupInfo, it returns true without contacting the device, so the sync continues.
     * With no current device it returns false, which ends the sync without setting isSyncAborted.
     * Otherwise the reply arrives as indicator 53 and is saved before the ack.
     */
    private fun reqllAptScenarioChooseInfo(): Boolean {
        val device = getBeeProManager().curDevice ?: return false
        val entity = aptInfoDao.getAptInfo(device.address)
        if (entity != null && !TextUtils.isEmpty(entity.scenarioGroupInfo)) {
            ZLogger.v("apt scenario choose info has already been stored:\n$entity")
            return true
        }
        if (!innerCheck()) {
            return false
        }
        ZLogger.v("pending to getLlAptScenarioChooseInfo ...")
        notifyStateChanged(STATE_DATA_SYNC_GET_LLAPT_SCENARIO_CHOOSE_INFO, true)
        isNeedSyncLock = true
        val req = GetLlAptScenarioChooseInfoReq.Builder().build()
        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetLlAptScenarioChooseInfoReq failed: " + e.message)
        return false
    }

    /**
     * Mirrors the low-latency APT version against the ANC table, with its reply arriving as
     * indicator 57. An empty hex string counts as not stored, so a row created with empty info is
     * queried again.
     */
    private fun reqAncScenarioChooseInfo(): Boolean {
        val device = getBeeProManager().curDevice ?: return false
        val entity = ancInfoDao.getAncInfo(device.address)
        if (entity != null && !TextUtils.isEmpty(entity.scenarioGroupInfo)) {
            ZLogger.v("anc scenario choose info has already been stored:\n$entity")
            return true
        }
        if (!innerCheck()) {
            return false
        }
        ZLogger.v("pending to reqAncScenarioChooseInfo ...")
        notifyStateChanged(STATE_DATA_SYNC_GET_ANC_SCENARIO_CHOOSE_INFO, true)
        isNeedSyncLock = true
        val req = GetAncScenarioChooseInfoReq.Builder().build()
        val e = getBeeProManager().getVendorClient().sendAppReq(req)
        if (e.code == 0) {
            waitSyncAck()
            return true
        }
        isSyncAborted = true
        ZLogger.w("send GetAncScenarioChooseInfoReq failed: " + e.message)
        return false
    }

    override fun dumpDeviceInfo() {
        ZLogger.v(getBeeProManager().deviceInfo.toString())
    }

    /**
     * Runs the steps in a fixed order and stops at the first false. The order is: listening mode
     * cycle if supported, listening mode info always, APT volume info, volume sync status, APT NR,
     * power-on delay, low-latency APT brightness, then the two scenario caches. The base procedure
     * runs only after all of them pass.
     */
    override fun processSyncProcedure(): Boolean {
        dumpDeviceInfo()
        val deviceInfo = getBeeProManager().deviceInfo
        if (deviceInfo.isListeningModeCycleSupported) {
            if (!queryListeningModeCycle()) {
                return false
            }
        }
        if (!queryListeningModeInfo()) {
            return false
        }

        if (deviceInfo.isAptSupported) {
            if (!queryAptVolumeInfo()) {
                return false
            }
            // Only command set version 0x0106 and above get the sync status query. For example,
            // 0x0105 skips it while 0x0106 sends it.
            if (deviceInfo.cmdSetVersion >= 0x0106) {
                if (!queryAptVolumeSyncInfo()) {
                    return false
                }
            }
        }
        if (deviceInfo.isAptNrSupported && !getAptNrState()){
            return false
        }
        if (deviceInfo.isAptPowerOnDelayTimeSupported && !queryAptPowerOnDelayTime()){
            return false
        }
        if (deviceInfo.isLlAptVolumeHeSupported && !queryllAptBrightnessInfo()) {
            return false
        }

        if (deviceInfo.isLlaptScenarioGroupSettingsSupported && !reqllAptScenarioChooseInfo()){
            return false
        }
        if (deviceInfo.isAncScenarioGroupSettingsSupported && !reqAncScenarioChooseInfo()){
            return false
        }
        return super.processSyncProcedure()
    }

    /**
     * Returns true when either the APT row or the ANC row for the current device is missing. For
     * example, an APT row present with no ANC row gives true. With no current device it returns
     * false.
     */
    fun isNeedSync():Boolean{
        val device = getBeeProManager().curDevice ?: return false
        val entity = aptInfoDao.getAptInfo(device.address)
        val ancEntity = ancInfoDao.getAncInfo(device.address)
        return entity == null ||ancEntity == null
    }

    /**
     * Converts the group scenario bytes to a hex string. A new row gets the group data plus zero
     * and empty defaults for its other fields. An existing row has only its two scenario fields
     * replaced and keeps everything else it held.
     */
    private fun saveLlaptScenarioChooseInfo(llAptScenarioGroupInfo: LlAptScenarioGroupInfo?) {
        if (llAptScenarioGroupInfo == null) {
            return
        }
        val device = getBeeProManager().curDevice ?: return
        val aptInfoEntity = aptInfoDao.getAptInfo(device.address)
        if (aptInfoEntity == null) {
            val item = AptInfoEntity(
                device.address,
                llAptScenarioGroupInfo.groupNum,
                DataConverter.bytes2Hex(
                    llAptScenarioGroupInfo.groupSenario
                ),
                0,
                0,
                ""
            )
            aptInfoDao.insert(item)
        } else {
            aptInfoEntity.scenarioGroupNum = llAptScenarioGroupInfo.groupNum
            aptInfoEntity.scenarioGroupInfo = DataConverter.bytes2Hex(
                llAptScenarioGroupInfo.groupSenario
            )
            aptInfoDao.update(aptInfoEntity)
        }
    }


    /**
     * Never null while a device is current. A missing row yields a fresh default entity that is
     * returned but not inserted into the table.
     */
    fun getAptInfoEntity(): AptInfoEntity? {
        val device = getBeeProManager().curDevice ?: return null
        var entity = aptInfoDao.getAptInfo(device.address)
        if (entity == null) {
            entity = AptInfoEntity(device.address, 0, "", 0,0, "")
        }
        return entity
    }
    /**
     * Same fallback as getAptInfoEntity, using the ANC table.
     */
    fun getAncInfoEntity(): AncInfoEntity? {
        val device = getBeeProManager().curDevice ?: return null
        var entity = ancInfoDao.getAncInfo(device.address)
        if (entity == null) {
            entity = AncInfoEntity(device.address, 0, "", 0, 0, "")
        }
        return entity
    }
    /**
     * Same insert-or-update rule as saveLlaptScenarioChooseInfo, applied to the ANC table.
     */
    private fun saveAncScenarioChooseInfo(scenarioGroupInfo: AncScenarioGroupInfo?) {
        if (scenarioGroupInfo == null) {
            return
        }
        val device = getBeeProManager().curDevice ?: return
        val ancInfoEntity = ancInfoDao.getAncInfo(device.address)
        if (ancInfoEntity == null) {
            val item = AncInfoEntity(
                device.address,
                scenarioGroupInfo.groupNum,
                DataConverter.bytes2Hex(
                    scenarioGroupInfo.groupScenario
                ),0, 0, ""
            )
            ancInfoDao.insert(item)
        } else {
            ancInfoEntity.scenarioGroupNum = scenarioGroupInfo.groupNum
            ancInfoEntity.scenarioGroupInfo = DataConverter.bytes2Hex(
                scenarioGroupInfo.groupScenario
            )
            ancInfoDao.update(ancInfoEntity)
        }
    }
    override fun getTag(): String {
        return "Hearing"
    }

    /**
     * State codes for each sync step. mVendorModelCallback compares mState against them to decide
     * which indicator acknowledges the pending wait.
     */
    companion object {
        private const val STATE_DATA_SYNC_QUERY_LISTENING_MODE_CYCLE = 0x0202
        private const val STATE_DATA_SYNC_QUERY_LISTENING_MODE_INFO = 0x0203
        private const val STATE_DATA_SYNC_GET_APT_VOLUME_INFO = 0x0204
        private const val STATE_DATA_SYNC_GET_APT_VOLUME_SYNC_STATE = 0x0205
        private const val STATE_DATA_SYNC_GET_APT_POWER_ON_DELAY_TIME = 0x0206
        private const val STATE_DATA_SYNC_GET_APT_NR_STATE = 0x0207
        private const val STATE_DATA_SYNC_GET_LLAPT_BRIGHTNESS_INFO = 0x0208
        private const val STATE_DATA_SYNC_GET_LLAPT_SCENARIO_CHOOSE_INFO = 0x0209
        private const val STATE_DATA_SYNC_GET_ANC_SCENARIO_CHOOSE_INFO = 0x020a


        /**
         * Volatile plus the second null check inside the lock form double-checked locking, so only
         * one instance is built even when threads race on first access.
         */
        @Volatile
        private var mInstance: ListeningModeSyncManager? = null

        fun getInstance(context: Context): ListeningModeSyncManager {
            if (null == mInstance) {
                synchronized(ListeningModeSyncManager::class.java) {
                    if (null == mInstance) {
                        mInstance = ListeningModeSyncManager(context)
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * Keeps only the application context, so the singleton does not hold an Activity.
     * getBeeProManager runs here so the callbacks are registered before any sync starts, and the
     * DAOs are set before any method can use them.
     */
    init {
        mContext = context.applicationContext
        getBeeProManager()

        aptInfoDao = AptInfoRoomDatabase.getDatabase(mContext).aptInfoDao()
        ancInfoDao = AncInfoRoomDatabase.getDatabase(mContext).ancInfoDao()
    }
}
