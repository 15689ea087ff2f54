/*
 * Runs a step-by-step EQ sync with a connected device and keeps the results in EqPref and in the
 * EQ index table behind mEqIndexDao. processSyncProcedure sends one request at a time and calls
 * waitSyncAck after each one. mEqModelCallback calls notifySyncAck when the matching report
 * arrives while mState names the step in progress; reports outside that step go to an
 * EqSyncCallback listener instead. Default EQ data reported by the device is stored per index, and
 * setAudioEq pushes computed EQ parameters back to the device and can save them locally. One
 * instance is shared through getInstance, and destroy detaches the callback and clears that
 * instance.
 */
package com.realsil.sample.audioconnect.eq.spk.v0

import android.content.Context
import android.text.TextUtils
import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.spk.SpkEqSyncManager
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqIndex
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.equalizer.EqUtils
import com.realsil.sdk.bbpro.equalizer.EqWrapper
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * EqSyncManager
 * use [EqModelClient] as the eq model
 */
class EqSyncManagerV0 private constructor(context: Context) : SpkEqSyncManager(context) {

    /**
     * Unregisters the callback before dropping the client, so later reports no longer reach this
     * object. The singleton is cleared only when it still points at this object, so an instance
     * created after this one keeps its place.
     */
    override fun destroy() {
        super.destroy()
        if (mEqModelClient != null) {
            mEqModelClient!!.unregisterCallback(mEqModelCallback)
            mEqModelClient = null
        }
        synchronized(EqSyncManagerV0::class.java) {
            if (mInstance === this) {
                mInstance = null
            }
        }
    }

    /**
     * Runs three queries in order: gaming mode state (only when supported), EQ index, then the
     * default EQ of the active index. Returns false on the first failed request and sets
     * isSyncAborted. A false innerCheck also returns false but leaves isSyncAborted unchanged.
     */
    override fun processSyncProcedure(): Boolean {
        if (isGamingModeSupported) {
            if (!innerCheck()) return false

            // mState must be the gaming-mode query state, because onGamingModeStatusChanged only
            // acknowledges the wait in that state.
            notifyStateChanged(STATE_DATA_SYNC_QUERY_GAMING_MODE_STATE, true)
            isNeedSyncLock = true
            val beeError = beeProManager.vendorClient.gamingModeState
            // A nonzero code means the request failed, so the method returns without waiting for
            // an acknowledgement.
            if (beeError.code != 0) {
                isSyncAborted = true
                ZLogger.w("gamingModeState failed: " + beeError.message)
                return false
            }
            waitSyncAck()
        }

        if (!innerCheck()) return false

        notifyStateChanged(STATE_DATA_SYNC_AUDIO_EQ_INDEX, true)
        isNeedSyncLock = true
        // The reply is handled in onAudioEqIndexReport, which stores the current and supported
        // indexes in EqPref before acknowledging. That is why the reads below, after waitSyncAck,
        // see the reported values.
        val beeError = eqModelClient!!.audioEqSettingIndex
        if (beeError.code == 0) {
            waitSyncAck()
            // The supported indexes come from the value that onAudioEqIndexReport stored just
            // before.
            val indexs = EqUtils.getSupportedIndexs(
                EqPref.getInstance().supportedEqIndex
            )
            for (tempIndex in indexs) {
                // The lookup runs first without creating a row, because the next call inserts a
                // row when none exists. Without this order, every entry would look as if it had
                // existed before.
                val existedBefore = getEqIndexEntity(tempIndex, false) != null
                // With createIfNotExist set, each supported index without a row gets one, built
                // from a default AudioEq.
                val activeEq = getEqIndexEntity(tempIndex, true)
                // Only the entry matching the current active index fetches its default EQ. Entries
                // that already existed with defaultEqData are skipped, so a repeated sync sends no
                // DSP query.
                if (activeEq != null && activeEq.eqModeIndex == EqPref.getInstance().currentEqIndex) {
                    // A row that was only just created is still queried, even though it has
                    // default data. This replaces the computed placeholder with the data the
                    // device reports.
                    if (existedBefore && !TextUtils.isEmpty(activeEq.defaultEqData)) {
                        ZLogger.v("default eq of active idnex " + activeEq + " is already exist:")
                        continue
                    }
                    notifyStateChanged(STATE_DATA_SYNC_AUDIO_EQ, true)
                    isNeedSyncLock = true
                    // The report arrives in onDspAudioEqReport, which saves it as the default EQ
                    // of EqPref's current index and then acknowledges.
                    val beeError1 = eqModelClient!!.dspAudioEQ
                    if (beeError1.code == 0) {
                        waitSyncAck()
                    } else {
                        isSyncAborted = true
                        ZLogger.w("loadDefaultEqOfActiveIndex failed, " + beeError1.message)
                        return false
                    }
                }
            }
            // Also returns true when no supported index matches the current index and no DSP query
            // was sent.
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("getAudioEqSettingIndex failed: " + beeError.message)
            return false
        }
    }

    override fun getTag(): String {
            return "EQ0"
        }

    /**
     * Turns model events into state changes and acknowledgements. An event releases the waiting
     * sync only when mState equals the step that requested it; otherwise it is forwarded to the
     * listener, if the listener is an EqSyncCallback.
     */
    private val mEqModelCallback: EqModelCallback = object : EqModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // Two incoming states are passed on to listeners under different state values.
            // Incoming 260 also ends the sync.
            when (state) {
                263 -> notifyStateChanged(
                    259,
                    true
                )
                264 -> notifyStateChanged(
                    260,
                    true
                )
                // stopSync runs only when the sync has not already been aborted. State 258 is
                // reported and upsync is enabled in both cases.
                260 -> {
                    if (!isSyncAborted) {
                        ZLogger.v("auto stop eq sync ...")
                        stopSync()
                    }
                    notifyStateChanged(258, true)
                    upSyncEnabled = true
                }

                else -> {}
            }
        }

        // Upsync is enabled for every gaming mode report. The report acknowledges the wait only
        // during the gaming-mode query; at any other time it counts as a change made on the device
        // and is passed to the listener.
        override fun onGamingModeStatusChanged(enabled: Boolean) {
            super.onGamingModeStatusChanged(enabled)
            upSyncEnabled = true
            if (mState == STATE_DATA_SYNC_QUERY_GAMING_MODE_STATE) {
                notifySyncAck()
            } else if (mSyncCallback != null && mSyncCallback is EqSyncCallback) {
                (mSyncCallback as EqSyncCallback).onGamingModeStateChanged()
            }
        }

        override fun onSetAudioEqIndexParamsResponse(
            status: Byte,
            eqType: Int,
            eqMode: Int,
            eqIndex: Int
        ) {
            super.onSetAudioEqIndexParamsResponse(status, eqType, eqMode, eqIndex)
            // The response acknowledges the wait only while index parameters are being upsynced;
            // in any other state it is only logged by the base class.
            if (mState == STATE_UPSYNC_EQ_INDEX_PARAMS) {
                notifySyncAck()
            }
        }

        override fun onAudioEqIndexReport(status: Byte, currentIndex: Int, supportedIndex: Int) {
            super.onAudioEqIndexReport(status, currentIndex, supportedIndex)
            ZLogger.v(
                String.format(
                    "onAudioEqIndexReport: 0x%02X, currentIndex=0x%04X, supportedIndex=0x%04X",
                    status,
                    currentIndex,
                    supportedIndex
                )
            )
            // Only a zero status updates EqPref. The acknowledgement below is sent whatever the
            // status, so a failed report still releases the wait but leaves the stored indexes
            // unchanged.
            if (status.toInt() == 0) {
                EqPref.getInstance().currentEqIndex = currentIndex
                EqPref.getInstance().supportedEqIndex = supportedIndex
            }
            if (mState == STATE_DATA_SYNC_AUDIO_EQ_INDEX) {
                notifySyncAck()
            } else {
                // The launched coroutine only writes a log line.
                CoroutineScope(Dispatchers.IO).launch {
                    ZLogger.v("TODO: auto sync eq to soc")
                }
                if (mSyncCallback != null && mSyncCallback is EqSyncCallback) {
                    (mSyncCallback as EqSyncCallback).onEqEntryIndexChanged()
                }
            }
        }

        override fun onDspAudioEqReport(status: Byte, sampleRate: Byte, eqData: ByteArray) {
            super.onDspAudioEqReport(status, sampleRate, eqData)
            ZLogger.v(
                String.format(
                    "onDspAudioEqReport: 0x%02X: %s",
                    sampleRate,
                    DataConverter.bytes2Hex(eqData)
                )
            )
            // A nonzero status skips saving, but the wait is still acknowledged.
            if (status.toInt() == 0) {
                // store the reported eq as the default eq of the current active index
                saveDefaultEqData(EqPref.getInstance().currentEqIndex, sampleRate, eqData)
            }
            if (mState == STATE_DATA_SYNC_AUDIO_EQ) {
                notifySyncAck()
            }
        }
    }

    init {
        mEqModelClient?.registerCallback(mEqModelCallback)
    }

    /**
     * Returns null when there is no current device. When gaming mode EQ is supported, gaming mode
     * is supported and it is enabled, the wrapper uses the rows queried with 0x01 and fixed index
     * values. Otherwise it uses the rows queried with 0x00 and the supported and current indexes
     * from EqPref.
     */
    fun getEqIndexWrapper(): EqIndexWrapper? {
        val device = beeProManager.curDevice ?: return null
        val index = EqPref.getInstance().currentEqIndex

        if (isGamingModeEqSupported && isGamingModeSupported && isGamingModeEnabled) {
            return EqIndexWrapper(
                device.address,
                0x00,
                0x01,
                true,
                0x0001,
                0x0800,
                mEqIndexDao.getEqIndexs(device.address, 0x00, 0x01),
                0
            )
        } else {
            return EqIndexWrapper(
                device.address,
                0x00,
                0x00,
                true,
                EqPref.getInstance().supportedEqIndex,
                index,
                mEqIndexDao.getEqIndexs(device.address, 0x00, 0x00),
                0
            )
        }
    }

    /**
     * Get the [EqIndexEntity] of the [EqIndex] from the sqlite db.
     *
     * @param eqIndex the index to query.
     * @param createIfNotExist to create eq data if it's not exist or not
     * @return the [EqIndexEntity] of the [EqIndex], may be null,
     */
    private fun getEqIndexEntity(eqIndex: EqIndex, createIfNotExist: Boolean): EqIndexEntity? {
        // Returns null when there is no current device, whatever createIfNotExist is.
        val device = beeProManager.curDevice ?: return null
        val index = mEqIndexDao.getEqIndex(device.address, 0x00, eqIndex.index)
        if (index != null) {
            ZLogger.v("find eqIndex=$index")
            return index
        } else if (!createIfNotExist) {
            ZLogger.d("didn't find active eq")
            return null
        }
        // create
        val audioEq = AudioEq()
        val list: List<EqWrapper>? = eqModelClient!!.calculateEqWrapper(audioEq)
        if (list != null && list.size > 0) {
            val sampleRate: Byte = list[0].sampleRate
            val leftEqData = DataConverter.bytes2Hex(list[0].eqData)
            val rightEqData = leftEqData

            val entity = EqIndexEntity(
                device.address,
                eqIndex.eqBud,
                eqIndex.eqType,
                eqIndex.mode,
                eqIndex.index,
                eqIndex.index,
                false,
                false,
                eqIndex.nickName,
                sampleRate,
                leftEqData,
                DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq)),
                rightEqData,
                DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq)),
                leftEqData,
                DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq))
            )
            mEqIndexDao.insert(entity)
            ZLogger.v("create eqIndex=$entity")
            return entity
        } else {
            ZLogger.d("calculateEqWrapper failed")
        }
        // Reached when the calculation gives no wrappers; no row is inserted in that case.
        return null
    }

    /**
     * This method is to save the default eq setting of index to local db.
     *
     * @param index         eq index
     * @param sampleRate    the sample rate of eq data
     * @param defaultEqData the original(not prefer) data from soc
     */
    private fun saveDefaultEqData(index: Int, sampleRate: Byte, defaultEqData: ByteArray) {
        // Both values start as the reported ones. They are replaced by a computed default only
        // when decoding fails or gives zero stages, and only if that calculation returns at least
        // one wrapper.
        var sampleRatePlaceHolder = sampleRate
        var defaultEqDataPlaceHolder = defaultEqData
        val device = beeProManager.curDevice ?: return
        val eq: AudioEq? =
            eqModelClient!!.decodeAudioEq(
                sampleRate,
                defaultEqData
            )
        if (eq == null || eq.getStageNum() == 0x00) {
            ZLogger.v(eq.toString())
            val audioEq = AudioEq()
            val list: List<EqWrapper>? =
                eqModelClient!!.calculateEqWrapper(audioEq)
            if (list != null && list.size > 0) {
                sampleRatePlaceHolder = list[0].sampleRate
                defaultEqDataPlaceHolder = list[0].eqData
            }
        }
        // If both decoding and the fallback calculation fail, the raw reported bytes are stored
        // unchanged.
        val leftEqData = DataConverter.bytes2Hex(defaultEqDataPlaceHolder)
        val rightEqData = leftEqData

        val eqIndexEntity =
            mEqIndexDao.getEqIndex(
                device.address,
                0x00, index
            )
        // A missing row is inserted with fixed bud and type values, an empty nickname and empty
        // AudioEq strings, and the same data in every data field.
        if (eqIndexEntity == null) {
            mEqIndexDao.insert(
                EqIndexEntity(
                    device.address,
                    2,
                    0,
                    0,
                    index,
                    index,
                    false,
                    false,
                    "",
                    sampleRatePlaceHolder,
                    leftEqData,
                    "",
                    rightEqData,
                    "",
                    leftEqData,
                    ""
                )
            )
        } else {
            // The default data is overwritten on every report. The customize data is filled only
            // while it is empty, so later syncs keep whatever customization is already stored.
            eqIndexEntity.defaultEqData = leftEqData
            eqIndexEntity.defaultAudioEq = ""
            // just setup customize eq data once time(first time)
            if (TextUtils.isEmpty(eqIndexEntity.customizeEqData)) {
                eqIndexEntity.customizeEqData = leftEqData
                eqIndexEntity.customizeAudioEq = ""
                eqIndexEntity.rightCustomizeEqData = rightEqData
                eqIndexEntity.rightCustomizeAudioEq = ""
            }
            mEqIndexDao.update(eqIndexEntity)
        }
    }

    /**
     * Set the [AudioEq] to the fw of the [EqIndex].
     *
     * @param eqIndex          the index of eq to set.
     * @param audioEq          the original eq data to set.
     * @param updateLocalData  save the eq data to database or not
     * @return the [BeeError] of setup.
     */
    fun setAudioEq(
        eqIndex: EqIndexEntity,
        audioEq: AudioEq,
        updateLocalData: Boolean
    ): BeeError {
        // Sends each computed wrapper to the firmware in order. The first failure is returned at
        // once, so wrappers sent before it stay applied on the device and may already be saved.
        // Null wrappers are skipped.
        val eqWrappers: List<EqWrapper>? = EqModelClient.getInstance()
            .calculateEqWrapper(audioEq)
        if (eqWrappers != null && eqWrappers.size > 0) {
            for (eqWrapper: EqWrapper? in eqWrappers) {
                if (eqWrapper != null) {
                    ZLogger.v(
                        String.format(
                            "syncDspAudioEq:0x%02X, %s",
                            eqWrapper.sampleRate,
                            DataConverter.bytes2Hex(eqWrapper.eqData)
                        )
                    )
                    val beeError =
                        eqModelClient!!.setEqIndexParameter(
                            eqIndex.eqMode,
                            eqIndex.eqModeIndex, eqWrapper.sampleRate, eqWrapper.eqData
                        )
                    if (beeError.code == 0) {
                        // Only the wrapper whose sample rate matches the entity's stored rate is
                        // written to the database, and only when updateLocalData is set. Both
                        // channels get the same hex.
                        if (eqWrapper.sampleRate == eqIndex.sampleRate
                            && updateLocalData
                        ) {
                            val eqHex =
                                DataConverter.bytes2Hex(
                                    eqWrapper.eqData
                                )
                            eqIndex.customizeEqData = eqHex
                            eqIndex.rightCustomizeEqData = eqHex
                            mEqIndexDao.update(eqIndex)
                        }
                    } else {
                        return beeError
                    }
                }
            }
            return BeeError(0)
        } else {
            ZLogger.d("invalid params, eqWrappers can not be null or empty")
            // An empty or null calculation result sends nothing and returns code 1.
            return BeeError(1, "calculate eq failed")
        }
    }

    companion object {
        @Volatile
        private var mInstance: EqSyncManagerV0? = null

        /**
         * Double-checked creation. Only the context from the first call is used; contexts passed
         * later are ignored until destroy clears the instance.
         */
        fun getInstance(context: Context): EqSyncManagerV0? {
            if (mInstance == null) {
                synchronized(EqSyncManagerV0::class.java) {
                    if (mInstance == null) {
                        mInstance = EqSyncManagerV0(context)
                    }
                }
            }
            return mInstance
        }

        /**
         * These values are compared with mState in the callback to decide whether a report
         * acknowledges the step in progress.
         */
        var STATE_DATA_SYNC_QUERY_GAMING_MODE_STATE: Int = 0x0202
        var STATE_DATA_SYNC_AUDIO_EQ_INDEX: Int = 0x0203
        var STATE_DATA_SYNC_AUDIO_EQ: Int = 0x0204
        var STATE_DATA_SYNC_QUERY_EQ_STATE: Int = 0x0205
        var STATE_DATA_SYNC_QUERY_EQ_ENTRY_NUMBER: Int = 0x0206
        var STATE_DATA_SYNC_QUERY_EQ_ENTRY_INDEX: Int = 0x0207
        var STATE_DATA_SYNC_QUERY_GAMING_MODE_EQ_ENTRY_INDEX: Int = 0x0208
        var STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM: Int = 0x0209
        var STATE_UPSYNC_EQ_INDEX_PARAMS: Int = 0x020A
    }
}
