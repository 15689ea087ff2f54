/*
 * Keeps a local store of APT-mode microphone EQ settings (eq type 1, mode 0) in step with a
 * connected device, as a process-wide singleton built on EqSyncManager. Device reports arrive
 * through one EqModelCallback registered in init, and each one is saved to the store or releases a
 * pending blocking step when mState matches. Entry-index reports instead launch an IO coroutine
 * that decides whether to push the active stored entry back to the device. processSyncProcedure
 * runs the blocking pull: it queries basic info, then each entry's parameters, then optionally
 * pushes the active entry, which happens only when upSyncEnabled (written by the callbacks) is
 * set.
 */
package com.realsil.sample.audioconnect.eq.mic

import android.content.Context
import android.text.TextUtils
import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.EqSyncManager
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex
import com.realsil.sdk.bbpro.equalizer.EqIndex
import com.realsil.sdk.bbpro.equalizer.EqInfo
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.bbpro.equalizer.EqParameterInfo
import com.realsil.sdk.bbpro.equalizer.GetEqIndexParameterReq
import com.realsil.sdk.bbpro.equalizer.SetEqIndexParameterReq
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only getInstance can create it, and destroy clears the singleton and unregisters the callback,
 * so a later getInstance builds a fresh manager.
 */
class AptEqSyncManager private constructor(context: Context):
    EqSyncManager(context) {

    /**
     * A single callback object, so the same reference reaches both registerCallback in init and
     * unregisterCallback in destroy.
     */
    private val mEqModelCallback = object : EqModelCallback() {

        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // Device states 263 and 264 are re-reported to listeners as 259 and 260. Device state
            // 260 calls stopSync unless isSyncAborted is set, reports 258 and re-arms
            // upSyncEnabled.
            when (state) {
                263 -> {
                    notifyStateChanged(259, true)
                }
                264 -> {
                    notifyStateChanged(260, true)
                }
                260 -> {
                    if (!isSyncAborted) {
                        ZLogger.v("auto stop eq sync ...")
                        stopSync()
                    }
                    notifyStateChanged(258, true)
                    // Set after notifying, so the next processSyncProcedure run ends by pushing
                    // the active entry through upSyncEqIndexParams1.
                    upSyncEnabled = true
                }
            }
        }

        override fun onSetAudioEqIndexParamsResponse(status: Byte, eqType: Int, eqMode: Int, eqIndex: Int) {
            super.onSetAudioEqIndexParamsResponse(status, eqType, eqMode, eqIndex)

            // EQ参数数据同步流程
            if (mState == STATE_UPSYNC_EQ_INDEX_PARAMS) {
                // Only releases the wait in upSyncEqIndexParams1, which sets this state before its
                // blocking sends; pushes from the report coroutine pass blockEnabled false and
                // wait for nothing.
                notifySyncAck()
            }
        }

        override fun onAudioEqEntryIndexReport(status: Byte, eqEntryIndex: EqEntryIndex) {
            super.onAudioEqEntryIndexReport(status, eqEntryIndex)

            // Reports for other EQ kinds are dropped entirely, including the database update
            // below.
            if (!eqEntryIndex.isMicEq) {
                return
            }

            // Only a zero status stores the reported index, but the coroutine below still runs for
            // a non-zero status.
            if (status == 0.toByte()) {
                updateEqEntryIndex(eqEntryIndex)
            }

            // Database lookups and sync decisions run on the IO dispatcher, in a new coroutine for
            // each report.
            CoroutineScope(Dispatchers.IO).launch {
                val eqIndexEntity = getActiveEqIndexEntity()
                // Null both when no stored entry exists and when APT EQ is unsupported or
                // disabled, as getActiveEqIndexEntity shows.
                if (eqIndexEntity == null) {
                    ZLogger.v("no active EqIndex exist")
                    // 初次连接，从设备端获取当前idx，更新设备状态
                    if (eqEntryIndex.scene == 2
                        || eqEntryIndex.scene == 0
                        || eqEntryIndex.scene == 1
                    ) {
                        // Scenes 0, 1 and 2 adopt the device's index and turn off the final push,
                        // so the sync only pulls. Any other scene lets the sync push the stored
                        // active entry at its end.
                        changeEqIndex(eqEntryIndex)
                        upSyncEnabled = false
                    } else {
                        upSyncEnabled = true
                    }
                    ZLogger.v("auto sync eq data")
                    startSync()
                    return@launch
                }

                // With a stored active entry and scene 0, 1 or 2, pending temporary data in the UI
                // callback takes priority. Otherwise the stored entry is pushed at once with
                // changeEnabled true, and the sync's own final push is turned off.
                if (eqEntryIndex.scene == 2
                    || eqEntryIndex.scene == 0
                    || eqEntryIndex.scene == 1) {

                    // 这里已经连接完EQ，可以尝试更新EQ参数

                    upSyncEnabled = false

                    val cb = mSyncCallback
                    if (cb != null && cb is EqSyncCallback) {
                        val hasTempData = cb.hasTempData()
                        ZLogger.v("hasTempData=$hasTempData")
                        if (hasTempData) {
                            (mSyncCallback as EqSyncCallback).onPending2SyncTempEQ()
                        } else {
                            ZLogger.v("sync DB EQ")
                            upSyncEqIndexParams(eqIndexEntity, true)
                        }
                    } else {
                        ZLogger.v("sync DB EQ")
                        upSyncEqIndexParams(eqIndexEntity, true)
                    }

                } else if (eqEntryIndex.scene == 4) {
                    // 更改EQ参数
                    val cb = mSyncCallback
                    if (cb != null && cb is EqSyncCallback) {
                        // Scene 4 only asks the UI to refresh, and scene 3 is left without any
                        // action.
                        cb.onEqEntryIndexChanged()
                    }
                } else if (eqEntryIndex.scene == 3) {
                    // nothing to do
                } else if (eqEntryIndex.scene == 5) {
                    val cb = mSyncCallback
                    // Scene 5 acts only when the stored entry has socSaveEnabled and the callback
                    // holds temporary data, and nothing is pushed from the database here.
                    if (eqIndexEntity.socSaveEnabled && cb != null && cb is EqSyncCallback) {
                        val hasTempData = cb.hasTempData()
                        ZLogger.v("hasTempData=$hasTempData")
                        if (hasTempData) {
                            (mSyncCallback as EqSyncCallback).onPending2SyncTempEQ()
                        }
                    }
                } else {
                    // Any other scene pushes the stored entry without switching the index, unless
                    // isBusy() reports a step in progress. In that case the report is dropped and
                    // logged with the state in hex, e.g. 0x0203.
                    if (isBusy()) {
                        val msg = "ignore state=0x%04X".format(mState)
                        ZLogger.v(msg)
                        return@launch
                    } else {
                        upSyncEnabled = false
                        upSyncEqIndexParams(eqIndexEntity, false)
                    }
                }
            }
        }

        override fun onMicAudioEqBasicInfoReport(status: Byte, mode: Int, eqInfo: EqInfo) {
            super.onMicAudioEqBasicInfoReport(status, mode, eqInfo)
            // Basic info is saved whatever the status, before any acknowledgement.
            saveEqInfo(eqInfo)

            // 数据同步流程
            if (mState == STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                // Releases the wait after queryBasicInfo(1) in processSyncProcedure.
                notifySyncAck()
            }
        }

        override fun onAudioEqIndexParamsReport(status: Byte, eqIndex: EqIndex?) {
            super.onAudioEqIndexParamsReport(status, eqIndex)
            // The storage format follows isEqPersistenceSupported: saveEqIndexV20 when it is set,
            // saveEqIndex otherwise.
            if (status == 0.toByte()) {
                if (!isEqPersistenceSupported) {
                    saveEqIndex(eqIndex)
                } else {
                    saveEqIndexV20(eqIndex)
                }
            }

            // 数据同步流程
            if (mState == STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM) {
                // During the pull loop this only acknowledges the pending getEqIndexParameter.
                // Outside the loop, e.g. after a non-blocking push, notifyDataChanged is the
                // refresh the push path counts on.
                notifySyncAck()
            } else {
                notifyDataChanged()
            }
        }
    }

    init {
        // When mEqModelClient is null, no device reports reach this manager.
        mEqModelClient?.registerCallback(mEqModelCallback)
    }

    override fun destroy() {
        // The singleton is cleared only if it still points to this object, so destroying an older
        // instance leaves a newer one in place; the client reference is nulled after
        // unregistering.
        super.destroy()
        synchronized(AptEqSyncManager::class.java) {
            if (mInstance === this) {
                mInstance = null
            }
        }
        mEqModelClient?.let {
            it.unregisterCallback(mEqModelCallback)
            mEqModelClient = null
        }
    }

    /**
     * Blocking push used at the end of processSyncProcedure. With per-bud settings, both bud 0 and
     * bud 1 are sent when isEqIndexEntityChanged reports either as changed, and only the bud 1
     * result is returned; otherwise bud 2 is sent. It returns true when nothing changed.
     */
    private fun upSyncEqIndexParams1(eqIndexEntity: EqIndexEntity): Boolean {
        if (beeProManager.getDeviceInfo().isAptEqBudSettingsSupported) {
            if (!isEqIndexEntityChanged(eqIndexEntity, 0) && !isEqIndexEntityChanged(eqIndexEntity, 1)) {
                ZLogger.v("parameter has no changes, no need to change index while sync")
                return true
            } else {
                notifyStateChanged(STATE_UPSYNC_EQ_INDEX_PARAMS, true)
                upSyncEqIndexParams(0, eqIndexEntity, true)
                return upSyncEqIndexParams(1, eqIndexEntity, true)
            }
        } else {

            if (isEqIndexEntityChanged(eqIndexEntity)) {
                notifyStateChanged(STATE_UPSYNC_EQ_INDEX_PARAMS, true)
                return upSyncEqIndexParams(2, eqIndexEntity, true)
            } else {
                ZLogger.v("parameter has no changes, no need to change index while sync")
            }
        }
        return true
    }

    /**
     * Non-blocking push used from the report coroutine. When nothing changed, it switches the
     * device index only if changeEnabled is true.
     */
    private fun upSyncEqIndexParams(
        eqIndexEntity: EqIndexEntity,
        changeEnabled: Boolean
    ) {
        if (beeProManager.getDeviceInfo().isAptEqBudSettingsSupported) {
            if (isEqIndexEntityChanged(eqIndexEntity, 0) || isEqIndexEntityChanged(eqIndexEntity, 1)) {
                upSyncEqIndexParams(0, eqIndexEntity, false)
                if (upSyncEqIndexParams(1, eqIndexEntity, false)) {
                    // 后续，将根据AudioEqIndexParamsReport进行回调刷新界面
                    // 所以，当前不需要刷新界面，直接返回
                    return
                }
            } else {
                val msg = "eq index changed, with no parameter changed"
                ZLogger.v(msg)
                if (changeEnabled) {
                    changeEqIndex(eqIndexEntity)
                }
            }
        } else {
            if (isEqIndexEntityChanged(eqIndexEntity)) {
                if (upSyncEqIndexParams(2, eqIndexEntity, false)) {
                    // 后续，将根据AudioEqIndexParamsReport进行回调刷新界面
                    // 所以，当前不需要刷新界面，直接返回
                    return
                }
            } else {
                val msg = "eq index changed, with no parameter changed"
                ZLogger.v(msg)
                if (changeEnabled) {
                    changeEqIndex(eqIndexEntity)
                }
            }
        }

        // 在更新EQ的整个流程中，只在这里通知刷新界面
        // 这里存在多种情况 1. 只更新了EQ index  2. 未更新EQ参数  3. 更新EQ参数失败
        val cb = mSyncCallback
        if (cb != null && cb is EqSyncCallback) {
            cb.onEqEntryIndexChanged()
        }
    }

    /**
     * Sends one SetEqIndexParameterReq for one bud, where bud 0 and 2 read the default hex fields
     * and bud 1 reads the right-bud ones. It returns false without sending when the decoded EQ
     * data is null, and sets isSyncAborted on a non-zero error code.
     */
    private fun upSyncEqIndexParams(
        bud: Int,
        eqIndexEntity: EqIndexEntity,
        blockEnabled: Boolean
    ): Boolean {
        val customizeEqData: ByteArray?
        val customizeAudioEq: AudioEq
        if (bud == 0 || bud == 2) {
            customizeEqData = DataConverter.hex2Bytes(eqIndexEntity.customizeEqData)
            // customizeAudioEq is decoded before the null check on the EQ data, so it is parsed
            // even when the method then returns false.
            customizeAudioEq = ParcelUtils.fromBytes(DataConverter.hex2Bytes(eqIndexEntity.customizeAudioEq))
        } else {
            customizeEqData = DataConverter.hex2Bytes(eqIndexEntity.rightCustomizeEqData)
            customizeAudioEq = ParcelUtils.fromBytes(DataConverter.hex2Bytes(eqIndexEntity.rightCustomizeAudioEq))
        }

        if (customizeEqData == null) {
            ZLogger.v("customizeEqData == null")
            return false
        }

        // Set before every request, as in each request path of processSyncProcedure.
        isNeedSyncLock = true
        // 以bud为0默认数据为参考
        val req =
            SetEqIndexParameterReq.Builder(eqIndexEntity.eqType, eqIndexEntity.eqModeIndex, eqIndexEntity.sampleRate)
                .mode(eqIndexEntity.eqMode)
                .bud(bud)
                .eqData(customizeEqData)
                .parameterInfo(EqParameterInfo.parse(customizeAudioEq))
                .build()
        val err = eqModelClient!!.setEqIndexParameter(req)
        if (err.code == 0) {
            // With blockEnabled false the method returns right after sending, and the response
            // arrives later through the callback.
            if (blockEnabled) {
                waitSyncAck()
            }
            return true
        } else {
            isSyncAborted = true
            ZLogger.d("setEqIndexParameter failed: ${err.message}")
            return false
        }
    }

    override fun processSyncProcedure(): Boolean {
        // Runs the pull in a fixed order, checking innerCheck at the start, before each entry and
        // before the final push. Any failed request sets isSyncAborted and returns false, as does
        // a missing current device or a missing stored status for it.
        if (!innerCheck()) {
            return false
        }

        // query MIC EQ basic info
        notifyStateChanged(STATE_DATA_SYNC_QUERY_BASIC_INFO, true)
        isNeedSyncLock = true
        val err = eqModelClient!!.queryBasicInfo(1)
        if (err.code == 0) {
            // Waits for onMicAudioEqBasicInfoReport, which saves the info that the status entity
            // read below is expected to reflect.
            waitSyncAck()

            // 获取设备当前EQ索引
            val curDevice = beeProManager.curDevice
            if (curDevice == null) {
                return false
            }

            // 这里需要获取最新状态
            val eqIndexStatusEntity = mEqIndexStatusDao?.getEqIndex(curDevice.address)
            if (eqIndexStatusEntity == null) {
                return false
            }

            // query MIC EQ index params
            val eqSaveNumber = eqIndexStatusEntity.micEqSaveNumber
            val eqEntryNumber = eqIndexStatusEntity.micAptModeEqEntryNumber
            ZLogger.v("eqMode=0, eqEntryNumber=$eqEntryNumber, eqSaveNumber=$eqSaveNumber")
            // Example: with entry number 4, save number 2 and per-bud settings, indexes 0 and 1
            // are fetched once per bud (4 requests). Indexes 2 and 3 are fetched once each, unless
            // they are already stored with default data.
            if (eqEntryNumber > 0) {
                notifyStateChanged(STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM, true)
                // 同步所有保存的的EQ index
                for (index in 0 until eqEntryNumber) {
                    if (!innerCheck()) {
                        return false
                    }
                    // Saved indexes on per-bud devices need both buds, while the rest are fetched
                    // without a bud and skipped when the stored entity already has defaultEqData.
                    if (index < eqSaveNumber && isAptEqBudSettingsSupported) {
                        // get EQ param for left bud
                        ZLogger.d(">> getEqIndexParameter:bud=0, eqType=1, eqMode=0, index=$index")
                        isNeedSyncLock = true
                        val req = GetEqIndexParameterReq.Builder(1, 0, index).eqBud(0).build()
                        val err1 = eqModelClient!!.getEqIndexParameter(req)
                        if (err1.code == 0) {
                            waitSyncAck()
                        } else {
                            isSyncAborted = true
                            ZLogger.w("getEqIndexParameter failed: ${err1.message}")
                            return false
                        }

                        // get EQ param for right bud
                        ZLogger.d(">> getEqIndexParameter:bud=1, eqType=1, eqMode=0, index=$index")
                        isNeedSyncLock = true
                        val req2 = GetEqIndexParameterReq.Builder(1, 0, index).eqBud(1).build()
                        val err2 = eqModelClient!!.getEqIndexParameter(req2)
                        if (err2.code == 0) {
                            waitSyncAck()
                        } else {
                            isSyncAborted = true
                            ZLogger.w("getEqIndexParameter failed: ${err2.message}")
                            return false
                        }
                    } else {
                        val entity = getEqIndexEntity(1, 0, index)
                        if (entity != null && !TextUtils.isEmpty(entity.defaultEqData)) {
                            ZLogger.v("eq index has already save, $entity")
                        } else {
                            ZLogger.d(">> getEqIndexParameter:eqType=1, eqMode=0, index=$index")
                            isNeedSyncLock = true
                            val req = GetEqIndexParameterReq.Builder(1, 0, index).build()
                            val err1 = eqModelClient!!.getEqIndexParameter(req)
                            if (err1.code == 0) {
                                waitSyncAck()
                            } else {
                                isSyncAborted = true
                                ZLogger.w("getEqIndexParameter failed: ${err1.message}")
                                return false
                            }
                        }
                    }
                }
            }

            if (upSyncEnabled) {
                // Cleared before use, so one enabling yields at most one push; the callbacks may
                // set it again.
                upSyncEnabled = false
                if (!innerCheck()) {
                    return false
                }
                val eqIndexEntity = getActiveEqIndexEntity()
                if (eqIndexEntity == null) {
                    ZLogger.v("no active apt EqIndex exist")
                } else {
                    // The return value is ignored, so the pull already counts as successful at
                    // this point.
                    upSyncEqIndexParams1(eqIndexEntity)
                }
            }
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("queryBasicInfo(MIC_SW_EQ) failed: ${err.message}")
            return false
        }
    }

    /**
     * 创建空的Eq wrapper
     */
    fun createEmptyEqIndexWrapper() : EqIndexWrapper {
        // Placeholder with an empty address, type 1, mode 0, disabled, zero entries, index -1 and
        // an empty list, returned when there is no device or no stored status.
        return EqIndexWrapper("", 1, 0,
            false, 0, -1, arrayListOf(), 0)
    }

    /**
     * 获取APT模式的EqIndex
     */
    fun getEqIndexWrapper() : EqIndexWrapper {
        // Builds the APT view for the current device. It throws if mEqIndexDao is null while a
        // status entity exists, because of the !! below.
        val curDevice = beeProManager.curDevice
        if (curDevice == null) {
            return createEmptyEqIndexWrapper()
        }
        val eqIndexStatusEntity = mEqIndexStatusDao?.getEqIndex(curDevice.address)
        return if (eqIndexStatusEntity != null) {
            ZLogger.v(eqIndexStatusEntity.toString())
            ZLogger.v("isAptEqSupported=${isAptEqSupported}, isAptEnabled=${isAptEnabled}")
            // The enabled flag combines isAptEqSupported and isAptEnabled, and the list holds
            // every stored type-1, mode-0 index for the address.
            EqIndexWrapper(
                curDevice.address,
                1,
                0,
                isAptEqSupported && isAptEnabled,
                eqIndexStatusEntity.micAptModeEqEntryNumber,
                eqIndexStatusEntity.micAptModeEqEntryIndex,
                mEqIndexDao!!.getEqIndexs(curDevice.address, 1, 0),
                eqIndexStatusEntity.supportedSampleRate
            )
        } else {
            createEmptyEqIndexWrapper()
        }
    }

    /**
     * Returns the stored entity at the device's micAptModeEqEntryIndex. It returns null when there
     * is no device, no status, or APT EQ is unsupported or disabled; the status is read before
     * those flags are checked, and is logged.
     */
    fun getActiveEqIndexEntity(): EqIndexEntity? {
        val curDevice = beeProManager.curDevice
            ?: return null
        val eqIndexStatusEntity = mEqIndexStatusDao?.getEqIndex(curDevice.address)
            ?: return null
        ZLogger.v(
            "isAptEqSupported=%b, isAptEnabled=%b, eqIndexStatusEntity=%s".format(
                isAptEqSupported,
                isAptEnabled,
                eqIndexStatusEntity.toString()
            )
        )
        if (!isAptEqSupported || !isAptEnabled) {
            return null
        }
        return mEqIndexDao!!.getEqIndex(
            curDevice.address, 1, 0,
            eqIndexStatusEntity.micAptModeEqEntryIndex
        )
    }

    override fun getTag(): String {
        return "AptEq"
    }

    companion object {
        /**
         * Volatile, so the unsynchronized first check in getInstance sees an instance that another
         * thread has fully assigned.
         */
        @Volatile
        private var mInstance: AptEqSyncManager? = null

        /**
         * State codes passed to notifyStateChanged and compared with mState by the callbacks to
         * decide which report acknowledges a pending step.
         */
        var STATE_DATA_SYNC_QUERY_BASIC_INFO = 0x0202

        var STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM = 0x0203

        var STATE_UPSYNC_EQ_INDEX_PARAMS = 0x0204

        /**
         * Double-checked locking on the class object, the same lock destroy uses. The context from
         * the first creating call is the one the manager keeps.
         */
        fun getInstance(context: Context): AptEqSyncManager? {
            if (mInstance == null) {
                synchronized(AptEqSyncManager::class.java) {
                    if (mInstance == null) {
                        mInstance = AptEqSyncManager(context)
                    }
                }
            }
            return mInstance
        }
    }
}
