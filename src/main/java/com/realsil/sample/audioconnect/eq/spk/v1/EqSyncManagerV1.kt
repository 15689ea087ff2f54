/*
 * Keeps a speaker equalizer's settings in step between the connected device and local database
 * tables, as a singleton built on SpkEqSyncManager. A registered EqModelCallback turns device
 * reports into database writes (basic info, EQ state, entry index, per-index parameters) and
 * releases the blocking wait of the sync step whose state matches the report. processSyncProcedure
 * runs in order: query basic info, fetch parameters for each entry index not yet stored, then, if
 * upSyncEnabled is set, push the active entry's customized data back. Each request sets
 * isNeedSyncLock before sending and calls waitSyncAck only after a zero response code, and the
 * callback's notifySyncAck ends that wait.
 */
package com.realsil.sample.audioconnect.eq.spk.v1

import android.content.Context

import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.database.EqIndexStatusEntity
import com.realsil.sample.audioconnect.eq.spk.SpkEqSyncManager
import com.realsil.sample.audioconnect.eq.spk.v2.EqSyncManagerV2
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex
import com.realsil.sdk.bbpro.equalizer.EqIndex
import com.realsil.sdk.bbpro.equalizer.EqInfo
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EqSyncManagerV1 private constructor(context: Context) : SpkEqSyncManager(context) {
    companion object {
        @Volatile
        private var mInstance: EqSyncManagerV1? = null
        fun getInstance(context: Context): EqSyncManagerV1? {
            if (mInstance == null) {
                synchronized(EqSyncManagerV1::class.java) {
                    if (mInstance == null) {
                        mInstance = EqSyncManagerV1(context)
                    }
                }
            }
            return mInstance
        }

        // sync state
        var STATE_DATA_SYNC_QUERY_BASIC_INFO = 514
        var STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM = 521
        var STATE_UPSYNC_EQ_INDEX_PARAMS = 522
    }

    override fun getTag():String = "EQ1"


    private val mEqModelCallback: EqModelCallback = object : EqModelCallback() {
        // On 260 a sync that was not already aborted is stopped, 258 is reported, and
        // upSyncEnabled is set so the next processSyncProcedure pushes parameters again; 263 and
        // 264 are only relayed as 259 and 260.
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                260 -> {
                    if (!isSyncAborted) {
                        ZLogger.v("auto stop eq sync ...")
                        stopSync()
                    }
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
            // A gaming mode change can switch getEqIndexWrapper between the gaming set (third key
            // 1) and the normal set (third key 0), so upsync is re-enabled unless the basic info
            // query is running.
            if (mState != STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                upSyncEnabled = true
                mSyncCallback?.let {
                    if (it is EqSyncCallback) {
                        it.onGamingModeStateChanged()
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
            // During a sync only the upsync step's wait is released by this response.
            if (mState == STATE_UPSYNC_EQ_INDEX_PARAMS || !isBusy) {
                // When no sync runs, this ack releases the wait of an upSyncEqIndexParams launched
                // from the report handlers below.
                notifySyncAck()
            }
        }

        override fun onAudioEqBasicInfoReport(status: Byte, mode: Int, eqInfo: EqInfo) {
            super.onAudioEqBasicInfoReport(status, mode, eqInfo)
            // Only a zero status stores the info, but the ack is still sent, so the waiting sync
            // step moves on even after a failed report.
            if (status.toInt() == 0) {
                saveEqInfo(eqInfo)
            }
            if (mState == EqSyncManagerV2.STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                notifySyncAck()
            }
        }

        override fun onAudioEqStateReport(status: Byte, state: Byte) {
            super.onAudioEqStateReport(status, state)
            updateEqState(state)
            if (mState != STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                upSyncEnabled = true
                // State 1 triggers an upsync launched on Dispatchers.IO, so this callback returns
                // before upSyncEqIndexParams waits for its ack.
                if (state.toInt() == 1) {
                    CoroutineScope(Dispatchers.IO).launch {
                        ZLogger.v("auto sync eq to soc after eq state changed");
                        upSyncEqIndexParams()
                    }
                }

                mSyncCallback?.let {
                    if (it is EqSyncCallback) {
                        it.onEqStateChanged()
                    }
                }
            }
        }

        override fun onAudioEqEntryIndexReport(status: Byte, eqEntryIndex: EqEntryIndex) {
            super.onAudioEqEntryIndexReport(status, eqEntryIndex)
            // Entry index reports that are not for the speaker EQ are dropped before anything is
            // stored or sent.
            if (!eqEntryIndex.isSpkEq) {
                return
            }
            if (status.toInt() == 0) {
                updateEqEntryIndex(eqEntryIndex);
            }
            // While a sync is busy the new index is stored but not pushed; outside a sync,
            // onEqEntryIndexChanged is called only when the upsync returns false.
            if (!isBusy) {
                CoroutineScope(Dispatchers.IO).launch {
                    ZLogger.v("auto sync eq to soc after eq index changed");
                    if (!upSyncEqIndexParams()) {
                        ZLogger.v("upSyncEqIndexParams failed")
                        mSyncCallback?.let {
                            if (it is EqSyncCallback) {
                                it.onEqEntryIndexChanged()
                            }
                        }
                    }
                }
            } else {
                ZLogger.v(String.format("ignore state=0x%04X", mState))
            }
        }

        override fun onAudioEqIndexParamsReport(status: Byte, eqIndex: EqIndex?) {
            super.onAudioEqIndexParamsReport(status, eqIndex)

            if (status.toInt() == 0) {
                saveEqIndexV1(eqIndex)
            }
            // Each index request in the fetch loop waits here, so its ack comes only in state 521.
            if (mState == STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM) {
                notifySyncAck()
            }
        }
    }

    init {
        // mEqModelClient comes from the base class; when it is null no callback is registered and
        // no acks arrive.
        mEqModelClient?.registerCallback(mEqModelCallback)
    }

    override fun destroy() {
        // The singleton is cleared only if it still points at this object, so destroying an older
        // instance never drops a newer one.
        super.destroy()
        if (mEqModelClient != null) {
            mEqModelClient!!.unregisterCallback(mEqModelCallback)
            mEqModelClient = null
        }
        synchronized(EqSyncManagerV1::class.java) {
            if (mInstance === this) {
                mInstance = null
            }
        }
    }

    // up sync parma for eqIndex
    fun upSyncEqIndexParams(): Boolean {
        val entity = getActiveEqIndexEntity()
        if (entity == null) {
            ZLogger.v("no active EqIndex exist")
            return false;
        }

        val eqData = DataConverter.hex2Bytes(entity.customizeEqData)
        if (eqData == null) {
            ZLogger.v("customizeEqData == null")
            return false
        }

        isNeedSyncLock = true
        val response = eqModelClient!!.setEqIndexParameter(
            entity.eqMode,
            entity.eqModeIndex,
            entity.sampleRate,
            eqData
        )
        if (response.code == 0) {
            waitSyncAck()
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("setEqIndexParameter failed: " + response.message)
            return false
        }
    }

    /**
     * innerCheck runs before each device request, and a false result ends the procedure at once
     * with false.
     */
    override fun processSyncProcedure(): Boolean {
        // query basic info
        if (!innerCheck()) {
            return false
        }
        notifyStateChanged(EqSyncManagerV2.STATE_DATA_SYNC_QUERY_BASIC_INFO, true)
        isNeedSyncLock = true
        val response = eqModelClient!!.queryBasicInfo(0)
        if (response.code == 0) {
            waitSyncAck()
            // query all EqIndex params
            val eqEntryNumber: Int = getEqEntryNumber()
            ZLogger.v("eqEntryNumber=${eqEntryNumber}")
            if (eqEntryNumber > 0) {
                notifyStateChanged(STATE_DATA_SYNC_QUERY_EQ_INDEX_PARAM, true)
                // Only missing entries are requested: with eqEntryNumber 3 and index 1 already
                // stored, requests go out for indices 0 and 2 only, each waiting for its own ack.
                for (index in 0 until eqEntryNumber) {
                    val eqIndex = getEqIndexEntity(index)
                    if (eqIndex != null) {
                        ZLogger.v("${eqIndex.toString()} already exist")
                    } else {
                        if (!innerCheck()) {
                            return false
                        }

                        ZLogger.d(">> GET_EQ_INDEX_PARAMETER:${index}")
                        isNeedSyncLock = true
                        val response = eqModelClient!!.getEqIndexParameter(index.toByte())
                        if (response.code == 0) {
                            waitSyncAck()
                        } else {
                            isSyncAborted = true
                            ZLogger.w("getEqIndexParameter failed: " + response.message)
                            return false
                        }
                    }
                }
            }

            if (upSyncEnabled) {
                // The flag is cleared before pushing, so a later run repeats the upsync only if a
                // report sets it again; the upsync result does not change the true returned below.
                upSyncEnabled = false
                // get active eq index
                if (!innerCheck()) {
                    return false
                }
                notifyStateChanged(STATE_UPSYNC_EQ_INDEX_PARAMS, true)
                upSyncEqIndexParams()
            }
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("queryBasicInfo failed: " + response.message)
            return false
        }
    }

    fun getEqEntryNumber(): Int {
        // Returns 0 when there is no current device, no status DAO or no stored row, which skips
        // the fetch loop.
        val device = beeProManager.curDevice ?: return 0
        mEqIndexStatusDao?.let {
            val entity = it.getEqIndex(device.address)
            if (entity != null) {
                return entity.eqEntryNumber
            }
        }
        return 0;
    }

    // get activity EqIndex
    fun getActiveEqIndexEntity(): EqIndexEntity? {
        // The entry index comes from the wrapper, so it follows the gaming or normal selection
        // made there.
        val wrapper = getEqIndexWrapper()
        if (wrapper == null) {
            return null
        }

        return mEqIndexDao.getEqIndex(wrapper.addr, 0, wrapper.entryIndex)
    }

    // get eq index entity
    fun getEqIndexEntity(index: Int): EqIndexEntity? {
        val device = beeProManager.curDevice ?: return null
        return mEqIndexDao.getEqIndex(device.address, 0, index)
    }

    fun getEqIndexWrapper(): EqIndexWrapper? {
        // eqState is true only when the stored byte equals 1. The gaming set (third key 1) is
        // chosen only when gaming mode EQ is both supported and enabled; otherwise the normal set
        // (third key 0) with its own entry number and index is used.
        val device = beeProManager.curDevice ?: return null
        val entity: EqIndexStatusEntity? = mEqIndexStatusDao?.getEqIndex(device.address);
        if (entity != null) {
            val eqState: Boolean = entity.eqState == 1.toByte()
            if (isGamingModeEqSupported && isGamingModeEnabled) {
                return EqIndexWrapper(
                    device.address, 0, 1,
                    eqState, entity.gamingModeEqEntryNumber, entity.gamingModeEqEntryIndex,
                    mEqIndexDao.getEqIndexs(device.address, 0, 1),
                    entity.supportedSampleRate
                )
            } else {
                return EqIndexWrapper(
                    device.address, 0, 0,
                    eqState, entity.eqEntryNumber, entity.eqEntryIndex,
                    mEqIndexDao.getEqIndexs(device.address, 0, 0),
                    entity.supportedSampleRate
                )
            }
        }

        return null
    }

    fun updateEqState(state: Byte) {
        val device = beeProManager.curDevice ?: return
        val eqIndex = mEqIndexStatusDao?.getEqIndex(device.address)
        // With no status row yet, a default row holding only the new state is inserted; an
        // existing row has just eqState changed.
        if (eqIndex == null) {
            mEqIndexStatusDao?.insert(
                EqIndexStatusEntity(
                    device.address, state, 8, 0, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0,
                    0, 0, -1, 0
                )
            )
        } else {
            eqIndex.eqState = state
            mEqIndexStatusDao?.update(eqIndex)
        }
    }


    /**
     * A null index or no current device stores nothing, and neither does a missing status row.
     */
    private fun saveEqIndexV1(eqIndex: EqIndex?) {
        eqIndex ?: return
        val device = beeProManager.curDevice ?: return
        val entity: EqIndexStatusEntity? = getEqIndexStatusEntity()
        if (entity == null) {
            ZLogger.v("eqIndexEntity == null")
            return
        }
        val defaultEqData = DataConverter.bytes2Hex(eqIndex.eqData)
        // Set to 1 when this index equals the stored gaming mode entry index, for example both 2.
        var isActiveForBothEq: Int = if (entity.gamingModeEqEntryIndex == eqIndex.index) 1 else 0
        try {
            val db = mEqIndexDao
            var item = db.getEqIndex(device.address, 0, eqIndex.index)
            // A new row gets the reported data as the default, the customized and one further
            // data/audioEq pair, with audioEq parcel-serialized and hex-encoded; an existing row
            // has only its default pair replaced, so customized data survives a re-sync.
            if (item == null) {
                item = EqIndexEntity(
                    device.address, 2,
                    0, isActiveForBothEq, eqIndex.index, eqIndex.index,
                    false, false, eqIndex.nickName, eqIndex.sampleRate,
                    defaultEqData,
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq as android.os.Parcelable)),
                    defaultEqData,
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq as android.os.Parcelable)),
                    defaultEqData,
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq as android.os.Parcelable)),
                )
                db.insert(item)
            } else {
                item!!.defaultEqData = defaultEqData
                item.defaultAudioEq =
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq as android.os.Parcelable))
                db.update(item)
            }
        } catch (e: Exception) {
            // Database or serialization errors are logged and swallowed, so the sync goes on
            // without this row.
            ZLogger.e(e.toString())
        }
    }
}
