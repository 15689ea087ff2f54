/*
 * Keeps the speaker EQ data in the local database in step with the connected device, and pushes
 * stored settings back to it. One shared instance registers a single EqModelCallback on the model
 * client when it is built. That callback stores basic info and per-index parameters reported by
 * the device. It calls notifySyncAck only when mState matches the step that processSyncProcedure
 * is blocked on, which releases that wait. processSyncProcedure queries basic info, downloads
 * index parameters by the V1 or V2 path chosen by isEqPersistenceSupported, and then may upload
 * the active entity; the flags upSyncEnabled, isSyncAborted, isNeedSyncLock and eqGainsFlag are
 * shared between callback threads, IO coroutines and that procedure.
 */
package com.realsil.sample.audioconnect.eq.spk.v2

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.database.EqIndexStatusDao
import com.realsil.sample.audioconnect.eq.database.EqIndexStatusEntity
import com.realsil.sample.audioconnect.eq.spk.SpkEqSyncManager
import com.realsil.sdk.bbpro.core.BeeError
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
 * EQ 数据同步管理类
 */
class EqSyncManagerV2 private constructor(context: Context) : SpkEqSyncManager(
    context
) {
    override fun getTag(): String {
        return "EQ2"
    }

    companion object {

        /**
         * These codes are declared as var, not const; the callback compares mState against them to
         * decide whether a report completes a blocking step (notifySyncAck) or is an unsolicited
         * change (notifyDataChanged).
         */
        var STATE_DATA_SYNC_QUERY_BASIC_INFO = 0x0202
        var STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM = 0x0203

        /**
         * processSyncProcedure sets this just before its blocking upload, so that
         * onSetAudioEqIndexParamsResponse acknowledges it.
         */
        var STATE_UPSYNC_EQ_INDEX_PARAMS = 0x0204

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var mInstance: EqSyncManagerV2? = null

        /**
         * Every call after the first returns the existing instance and ignores the context passed
         * in; only after destroy does the next call build a new one from its context.
         */
        fun getInstance(context: Context): EqSyncManagerV2? {
            if (mInstance == null) {
                synchronized(EqSyncManagerV2::class.java) {
                    if (mInstance == null) {
                        mInstance = EqSyncManagerV2(context)
                    }
                }
            }
            return mInstance
        }
    }

    /**
     * Set from outside through setEqGainsFlag and read only inside the entry-index coroutine, for
     * scenes 0 and 5, to send onPending2SyncTempEQ instead of applying the stored entity.
     */
    private var eqGainsFlag = false

    private val mEqModelCallback: EqModelCallback =
        object : EqModelCallback() {
            // Device states 260, 263 and 264 are forwarded to listeners as 258, 259 and 260
            // respectively; any other state gets no handling here beyond the superclass.
            override fun onStateChanged(state: Int) {
                super.onStateChanged(state)

                when (state) {
                    260 -> {
                        // 若本次同步未被强制停止，则收到下一条继续同步请求后，关闭本次同步
                        if (!isSyncAborted) {
                            ZLogger.v("auto stop eq sync ...")
                            // A sync that is still running and was not aborted is stopped first,
                            // so the next run starts fresh with upSyncEnabled set and uploads the
                            // active entity if it differs.
                            stopSync()
                        }
                        // 当模组请求音箱开始进行同步时才可进行一次同步操作
                        notifyStateChanged(258, true)
                        upSyncEnabled = true
                    }

                    263 -> {
                        notifyStateChanged(259, true)
                    }

                    264 -> {
                        notifyStateChanged(260, true)
                    }
                }
            }

            override fun onGamingModeStatusChanged(enabled: Boolean) {
                super.onGamingModeStatusChanged(enabled)

                // Ignored while the basic-info query is pending; at other times it arms an upload
                // for the next sync and tells an EqSyncCallback listener.
                if (mState != STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                    upSyncEnabled = true
                    if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                        (mSyncCallback as EqSyncCallback).onGamingModeStateChanged()
                    }
                }
            }

            override fun onAudioEqIndexParamsReport(status: Byte, eqIndex: EqIndex) {
                super.onAudioEqIndexParamsReport(status, eqIndex)

                // Only a report with status 0 is stored, through the storage path that matches the
                // persistence mode. The ack or data-change notice below is sent whatever the
                // status, so a failed report still releases the waiting download loop.
                if (status.toInt() == 0) {
                    if (!isEqPersistenceSupported) {
                        saveEqIndex(eqIndex)
                    } else {
                        saveEqIndexV20(eqIndex)
                    }
                }

                if (mState == STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM) {
                    notifySyncAck()
                } else {
                    notifyDataChanged()
                }
            }

            override fun onAudioEqBasicInfoReport(status: Byte, mode: Int, eqInfo: EqInfo) {
                super.onAudioEqBasicInfoReport(status, mode, eqInfo)

                // Info is saved without checking status, and an ack is sent only while
                // processSyncProcedure waits on the basic-info step.
                saveEqInfo(eqInfo)

                if (mState == STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                    notifySyncAck()
                }
            }

            override fun onAudioEqEntryIndexReport(status: Byte, eqEntryIndex: EqEntryIndex) {
                super.onAudioEqEntryIndexReport(status, eqEntryIndex)

                // Only speaker EQ entries are handled, and the entry index is stored only on
                // status 0.
                if (!eqEntryIndex.isSpkEq()) {
                    return
                }

                if (status.toInt() == 0) {
                    updateEqEntryIndex(eqEntryIndex)
                }
                // Each report starts a new IO coroutine, because the active entity is read from
                // the database. That coroutine can run alongside a sync, and it is not cancelled
                // by destroy.
                CoroutineScope(Dispatchers.IO).launch {
                    val eqIndexEntity: EqIndexEntity? =
                        getActiveSpkEqIndexEntity(eqEntryIndex.eqMode)
                    // With no active entity for the reported mode, scenes 0 to 2 apply the
                    // reported index and start a sync that only downloads. Any other scene starts
                    // a sync that will upload afterwards.
                    if (eqIndexEntity == null) {
                        ZLogger.v("no active EqIndex exist")
                        if (eqEntryIndex.getScene() == 2
                            || eqEntryIndex.getScene() == 1
                            || eqEntryIndex.getScene() == 0
                        ) {
                            // 若当前场景为音乐则需要自动下发
                            changeEqIndex(eqEntryIndex)
                            upSyncEnabled = false
                        } else {
                            // 若当前场景非音乐，则在停止播放后，用户确认后下发
                            upSyncEnabled = true
                        }
                        ZLogger.v("auto sync eq data")
                        startSync()
                        return@launch
                    }
                    ZLogger.v("onAudioEqEntryIndexReport socSaveEnabled = ${eqIndexEntity.socSaveEnabled}")
                    // When an active entity exists and socSaveEnabled is true, scenes 0 to 2 do
                    // nothing. When it is false, a changed entity is uploaded without waiting and
                    // an unchanged one is reselected with changeEqIndex; both paths notify
                    // onEqEntryIndexChanged.
                    if (eqEntryIndex.getScene() == 0) {
                        //若调节后的值存在SOC中，无法区分未保存和保存这两种情况
                        if (!eqIndexEntity.socSaveEnabled) {
                            ZLogger.v("scene MUSIC_PLAYING, eqGainsFlag = ${eqGainsFlag}")
                            // While gains are being adjusted, the upload is left to the listener
                            // through onPending2SyncTempEQ rather than overwriting the adjustment.
                            if (eqGainsFlag) {
                                //音乐正在播放，但正在进行调节
                                if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                    (mSyncCallback as EqSyncCallback).onPending2SyncTempEQ()
                                }
                            } else {
                                upSyncEnabled = false
                                if (isEqIndexEntityChanged(eqIndexEntity)) {
                                    ZLogger.v("auto sync eq to soc after eq index or mode changed")
                                    // Passing false means no waitSyncAck here. The ack only comes
                                    // when mState is STATE_UPSYNC_EQ_INDEX_PARAMS, which this
                                    // coroutine never sets, so blocking would wait on an ack that
                                    // is not sent.
                                    if (!upSyncEqIndexParams(eqIndexEntity, false)) {
                                        ZLogger.v("upSyncEqIndexParams failed")
                                    }
                                    if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                        (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                                    }
                                } else {
                                    ZLogger.v("auto change eq index or mode changed")
                                    changeEqIndex(eqIndexEntity)
                                    if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                        (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                                    }
                                }
                            }
                        }
                    } else if (eqEntryIndex.getScene() == 2 ||
                        eqEntryIndex.getScene() == 1
                    ) {
                        //此时EQ从应用侧调节或是从模组侧切换至音乐下
                        if (!eqIndexEntity.socSaveEnabled) { //调节后的值没有保存到SOC上时
                            upSyncEnabled = false
                            if (isEqIndexEntityChanged(eqIndexEntity)) {
                                ZLogger.v("auto sync eq to soc after eq index or mode changed")
                                if (!upSyncEqIndexParams(eqIndexEntity, false)) {
                                    ZLogger.v("upSyncEqIndexParams failed")
                                }
                                if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                    (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                                }
                            } else {
                                ZLogger.v("auto change eq index or mode changed")
                                changeEqIndex(eqIndexEntity)
                                if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                    (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                                }
                            }
                        }
                    } else if (eqEntryIndex.getScene() == 4) {
                        // Scene 4 only informs the listener; nothing is written to the device.
                        if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                            (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                        }
                    } else if (eqEntryIndex.getScene() == 3) {
                        //此场景下应用侧暂无相应的处理逻辑
                    } else if (eqEntryIndex.getScene() == 5) {
                        // This is the reverse of scene 0: the pending notice goes out only when
                        // the entity's socSaveEnabled and eqGainsFlag are both true.
                        ZLogger.v("scene SYNC_UNSAVED_EQ, eqGainsFlag = ${eqGainsFlag}")
                        if (eqIndexEntity.socSaveEnabled) {
                            if (eqGainsFlag) {
                                if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                    (mSyncCallback as EqSyncCallback).onPending2SyncTempEQ()
                                }
                            }
                        }
                    } else {
                        // 若当前播放模式正在发生改变，则停止本次执行逻辑
                        if (isBusy()) {
                            // Any scene not matched above is skipped while the manager is busy.
                            // For example, mState 0x0203 is logged as "ignore state=0x0203".
                            val message: String = String.format("ignore state=0x%04X", mState)
                            ZLogger.v(message)
                            return@launch
                        }
                        // 当EQ mode改变时，自动生效先前存储的EQ 配置
                        upSyncEnabled = false
                        if (isEqIndexEntityChanged(eqIndexEntity)) {
                            ZLogger.v("auto sync eq to soc after eq index changed")
                            if (!upSyncEqIndexParams(eqIndexEntity, false)) {
                                ZLogger.v("upSyncEqIndexParams failed")
                                // In this branch the listener is told only when the upload request
                                // fails; a successful request sends no onEqEntryIndexChanged.
                                if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                    (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                                }
                            }
                        } else {
                            ZLogger.v("eq index changed, with no parameter changed")
                            if (null != mSyncCallback && mSyncCallback is EqSyncCallback) {
                                (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                            }
                        }
                    }
                }
            }

            override fun onSetAudioEqIndexParamsResponse(
                status: Byte,
                eqType: Int,
                eqMode: Int,
                eqIndex: Int
            ) {
                super.onSetAudioEqIndexParamsResponse(status, eqType, eqMode, eqIndex)

                // Acks only the blocking upload inside processSyncProcedure; responses to the
                // coroutine's non-blocking uploads are not acted on here.
                if (mState == STATE_UPSYNC_EQ_INDEX_PARAMS) {
                    notifySyncAck()
                }
            }
        }

    init {
        // Registration happens once per instance. If mEqModelClient is null at construction, no
        // callback is registered and no device report reaches this manager.
        mEqModelClient?.let {
            it.registerCallback(mEqModelCallback)
        }
    }

    /**
     * Unregisters the callback and drops the client, then clears the singleton only if it still
     * refers to this object, so destroying an older instance leaves a newer one in place.
     */
    override fun destroy() {
        super.destroy()
        ZLogger.v("destroy eq")
        if (null != mEqModelClient) {
            mEqModelClient!!.unregisterCallback(mEqModelCallback)
            mEqModelClient = null
        }
        synchronized(EqSyncManagerV2::class.java) {
            if (mInstance === this) {
                mInstance = null
            }
        }
    }

    /**
     * 更新至模组设备
     */
    internal fun upSyncEqIndexParams(eqIndexEntity: EqIndexEntity, blockEnabled: Boolean): Boolean {
        // Converts the entity's customizeEqData hex string to raw bytes, and its customizeAudioEq
        // hex string to a parcelled AudioEq that becomes EqParameterInfo. It returns false before
        // any device request if the EQ data does not convert. With blockEnabled it waits for the
        // response ack. A nonzero error code sets isSyncAborted and returns false.
        val eqData = DataConverter.hex2Bytes(
            eqIndexEntity.customizeEqData
        )
        if (null == eqData) {
            ZLogger.v("customizeEqData == null")
            return false
        }
        // Set ahead of every request in this class that may be followed by waitSyncAck.
        isNeedSyncLock = true
        val parameterInfo: EqParameterInfo = EqParameterInfo.parse(
            ParcelUtils.fromBytes(
                DataConverter.hex2Bytes(
                    eqIndexEntity.customizeAudioEq
                )
            ) as AudioEq
        )
        val req: SetEqIndexParameterReq = SetEqIndexParameterReq.Builder(
            eqIndexEntity.eqType,
            eqIndexEntity.eqModeIndex,
            eqIndexEntity.sampleRate
        )
            .mode(eqIndexEntity.eqMode).eqData(eqData).parameterInfo(parameterInfo)
            .build()
        val e: BeeError = eqModelClient!!.setEqIndexParameter(req)
        if (e.code == 0) {
            if (blockEnabled) {
                waitSyncAck()
            }
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("setEqIndexParameter failed: " + e.message)
            return false
        }
    }

    /**
     * innerCheck guards both the start and the upload step. upSyncEnabled is cleared once it is
     * read, so each request yields at most one upload. The download results are not checked: true
     * is returned once the basic-info query was accepted and acknowledged.
     */
    override fun processSyncProcedure(): Boolean {
        if (!innerCheck()) {
            return false
        }
        // mState is set before the query so that onAudioEqBasicInfoReport recognises the reply as
        // the awaited ack; gaming-mode changes are ignored during this step.
        notifyStateChanged(STATE_DATA_SYNC_QUERY_BASIC_INFO, true)
        isNeedSyncLock = true
        val e: BeeError = eqModelClient!!.queryBasicInfo(0)
        if (e.code == 0) {
            waitSyncAck()
            if (!isEqPersistenceSupported) {
                downloadEqIndexParamsV1()
            } else {
                downloadEqIndexParamsV2()
            }
            if (upSyncEnabled) {
                this.upSyncEnabled = false
                if (!innerCheck()) {
                    return false
                }
                val eqIndexEntity: EqIndexEntity? = activeSpkEqIndexEntity
                if (null != eqIndexEntity) {
                    if (isEqIndexEntityChanged(eqIndexEntity)) {
                        // mState is switched before the upload so that
                        // onSetAudioEqIndexParamsResponse releases the waitSyncAck inside
                        // upSyncEqIndexParams.
                        notifyStateChanged(STATE_UPSYNC_EQ_INDEX_PARAMS, true)
                        upSyncEqIndexParams(eqIndexEntity, true)
                    } else {
                        ZLogger.v("parameter has no changes, no need to change index while sync")
                    }
                }
            }
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("queryBasicInfo failed: " + e.message)
            return false
        }
    }

    /**
     * 拉取音箱设置
     */
    fun downloadEqIndexParamsV1(): Boolean {
        // Needs a current device, a DAO and a status row for its address, or returns false. It
        // covers only type 0 in the active mode. An index with stored default data is skipped
        // while syncData is 0, and each remaining index is queried one at a time, waiting for its
        // ack. For example, with eqEntryNumber 3, only index 1 stored and syncData 0, it queries
        // indexes 0 and 2.
        val device: BluetoothDevice = beeProManager.getCurDevice() ?: return false
        val eqIndexStatusDao: EqIndexStatusDao? = mEqIndexStatusDao
        if (null != eqIndexStatusDao) {
            val eqIndexStatusEntity: EqIndexStatusEntity? =
                eqIndexStatusDao.getEqIndex(device.getAddress())
            if (eqIndexStatusEntity != null) {
                val eqType = 0
                val eqMode = activeSpkEqMode
                val eqEntryNumber = getEqEntryNumber(eqType, eqMode)
                ZLogger.v("eqMode=" + eqMode + ", eqEntryNumber=" + eqEntryNumber + ", syncData =" + eqIndexStatusEntity + ".syncData")
                // A count of zero or less returns true without a state change and without clearing
                // syncData.
                if (eqEntryNumber <= 0) {
                    return true
                } else {
                    notifyStateChanged(STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM, true)
                }
                for (i in 0 until eqEntryNumber) {
                    val eqIndexEntity: EqIndexEntity? = getEqIndexEntity(eqType, eqMode, i)
                    if (null == eqIndexEntity || TextUtils.isEmpty(eqIndexEntity.defaultEqData)) {
                        //do nothing
                    } else {
                        ZLogger.v("eq index has already saved, $eqIndexEntity")
                        if (eqIndexStatusEntity.syncData == 0) {
                            continue
                        }
                    }

                    if (!innerCheck()) {
                        return false
                    }

                    ZLogger.d(">> getEqIndexParameter:eqType=$eqType, eqMode=$eqMode, index=$i")
                    isNeedSyncLock = true
                    val req: GetEqIndexParameterReq =
                        GetEqIndexParameterReq.Builder(eqType, eqMode, i).build()
                    val e: BeeError = eqModelClient!!.getEqIndexParameter(req)
                    // A rejected request aborts the sync and leaves syncData unchanged, so stored
                    // indexes are queried again on a later run if syncData was nonzero.
                    if (e.code != 0) {
                        isSyncAborted = true
                        ZLogger.w("getEqIndexParameter failed: " + e.message)
                        return false
                    }
                    waitSyncAck()
                }
                // Cleared after a full pass, so the next sync skips indexes that already have
                // stored data.
                eqIndexStatusEntity.syncData = 0
                mEqIndexStatusDao?.update(eqIndexStatusEntity)
                return true
            }
        }
        return false
    }

    /**
     * 拉取音箱设置
     */
    fun downloadEqIndexParamsV2(): Boolean {
        // Downloads mode 1 when gaming-mode EQ is supported, then mode 2 when ANC EQ is supported,
        // then mode 0. A syncData of 1 forces stored indexes to be queried again. syncData is
        // cleared and true returned whatever the three passes return.
        val device: BluetoothDevice = beeProManager.getCurDevice() ?: return false
        val eqIndexStatusDao: EqIndexStatusDao? = mEqIndexStatusDao
        if (null != eqIndexStatusDao) {
            val eqIndexStatusEntity: EqIndexStatusEntity? =
                eqIndexStatusDao.getEqIndex(device.getAddress())
            if (eqIndexStatusEntity != null) {
                notifyStateChanged(STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM, true)
                if (isGamingModeEqSupported) {
                    downloadEqIndexParamsV2_1(
                        1,
                        eqIndexStatusEntity.gamingModeEqEntryNumber,
                        eqIndexStatusEntity.spkEqSaveNumber,
                        eqIndexStatusEntity.syncData == 1
                    )
                }
                if (isAncEqSupported) {
                    downloadEqIndexParamsV2_1(
                        2,
                        eqIndexStatusEntity.spkAncEqEntryNumber,
                        eqIndexStatusEntity.spkEqSaveNumber,
                        eqIndexStatusEntity.syncData == 1
                    )
                }
                downloadEqIndexParamsV2_1(
                    0,
                    eqIndexStatusEntity.eqEntryNumber,
                    eqIndexStatusEntity.spkEqSaveNumber,
                    eqIndexStatusEntity.syncData == 1
                )

                eqIndexStatusEntity.syncData = 0
                mEqIndexStatusDao?.update(eqIndexStatusEntity)
                return true
            }
        }
        return false
    }

    /**
     * Indexes below eqSaveNumber are always queried. From eqSaveNumber on, an index with stored
     * default data is skipped unless foceDownload is true. For example, with eqEntryNumber 4,
     * eqSaveNumber 2, index 3 stored and foceDownload false, it queries 0, 1 and 2. A failed
     * innerCheck or a nonzero error stops the remaining indexes.
     */
    private fun downloadEqIndexParamsV2_1(
        eqMode: Int,
        eqEntryNumber: Int,
        eqSaveNumber: Int,
        foceDownload: Boolean
    ): Boolean {
        if (eqEntryNumber <= 0) {
            return true
        }
        for (i in 0 until eqEntryNumber) {
            if (i < eqSaveNumber) {
                // do nothing
            } else {
                val eqIndexEntity: EqIndexEntity? =
                    getEqIndexEntity(0, eqMode, i)
                if (null == eqIndexEntity || TextUtils.isEmpty(eqIndexEntity.defaultEqData)) {
                    //do nothing
                } else {
                    ZLogger.v("eq index has already saved, $eqIndexEntity")
                    if (!foceDownload) {
                        continue
                    }
                }
            }

            if (!innerCheck()) {
                return false
            }

            ZLogger.d(">> getEqIndexParameter:eqType=" + 0 + ", eqMode=" + eqMode + ", index=" + i)
            isNeedSyncLock = true
            val req: GetEqIndexParameterReq = GetEqIndexParameterReq.Builder(
                0, eqMode, i
            ).build()
            val e: BeeError = eqModelClient!!.getEqIndexParameter(req)
            if (e.code != 0) {
                isSyncAborted = true
                ZLogger.w("getEqIndexParameter failed: " + e.message)
                return false
            }
            waitSyncAck()
        }
        return true
    }

    /**
     * Written without synchronisation; a later entry-index coroutine on an IO thread reads it.
     */
    fun setEqGainsFlag(flag: Boolean) {
        eqGainsFlag = flag
    }
}
