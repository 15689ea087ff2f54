/*
 * Keeps a per-device local cache of equalizer presets and equalizer status in step with the
 * connected audio device. Capability flags come from the BeeProManager's device info, and they
 * decide which speaker EQ mode is active: mode 1 uses the gaming-mode fields, mode 2 uses the ANC
 * fields, and any other mode uses the normal fields. Reports from the device (EqInfo, EqIndex and
 * active-entry indices) are written through two DAOs keyed by the current device's address: one
 * status row per device and many preset rows. Readers such as spkEqIndexWrapper then join the
 * status row with the preset rows. Switching the active entry on the device goes out as a
 * SetEqEntryIndexReq.
 */
package com.realsil.sample.audioconnect.eq

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import com.realsil.sample.audioconnect.eq.database.EqIndexDao
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.database.EqIndexStatusDao
import com.realsil.sample.audioconnect.eq.database.EqIndexStatusEntity
import com.realsil.sample.audioconnect.eq.database.EqRoomDatabase
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex
import com.realsil.sdk.bbpro.equalizer.EqInfo
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.equalizer.SetEqEntryIndexReq
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils
import java.util.Arrays

/**
 * Construction needs a Context and straight away resolves the device manager, both DAOs and the EQ
 * client, so the getters below find them set.
 */
open class EqSyncManager(context: Context) : BaseSyncManager() {
    /**
     * Backing field that is overwritten on every read of eqModelClient, so it holds whatever
     * client the manager returned last.
     */
    var mEqModelClient: EqModelClient? = null
    /**
     * Always assigned in init. It stores preset rows looked up by address, eqType, mode and index,
     * and can also look them up by a shared global index.
     */
    var mEqIndexDao: EqIndexDao
    /**
     * Nullable, so each method below that reaches it through ?. or ?.let falls back to its default
     * result (null, 0, false or no write) when it is null.
     */
    var mEqIndexStatusDao: EqIndexStatusDao? = null
    var upSyncEnabled = true

    /**
     * Creates the manager lazily through getInstance with the stored context, then caches it, so
     * later reads reuse one instance.
     */
    val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(mContext)
            }
            return mBeeProManager
        }

    /**
     * mContext must be assigned before beeProManager is read, because the getter passes it to
     * getInstance. The application context is kept so this long-lived object does not pin a
     * shorter-lived one.
     */
    init {
        mContext = context.applicationContext
        // Read only for its side effect of caching the manager.
        beeProManager
        mEqIndexDao = EqRoomDatabase.getDatabase(mContext).eqIndexDao()
        mEqIndexStatusDao = EqRoomDatabase.getDatabase(mContext).eqIndexStatusDao()
        // Read only so that mEqModelClient is filled in once construction ends.
        eqModelClient
    }

    /**
     * Unlike beeProManager, this asks the manager again on every access instead of keeping the
     * first result.
     */
    val eqModelClient: EqModelClient?
        get() {
            mEqModelClient = beeProManager.eqModelClient
            return mEqModelClient
        }

    /**
     * This getter and the similar capability getters below return false whenever the manager has
     * no device info yet.
     */
    val isGamingModeSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isGamingModeSupported ?: false
        }

    val isGamingModeEnabled: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isGamingModeEnabled ?: false
        }

    /**
     * True only when the gaming-mode EQ flag, gaming-mode support and gaming-mode enabled are all
     * set.
     */
    val isGamingModeEqEnabled: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo ?: return false
            return (deviceInfo.isGamingModeEqSupported
                    && deviceInfo.isGamingModeSupported
                    && deviceInfo.isGamingModeEnabled)
        }

    /**
     * Needs both gaming-mode EQ support and gaming-mode support, whether or not gaming mode is on
     * right now.
     */
    val isGamingModeEqSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo ?: return false
            return deviceInfo.isGamingModeEqSupported && deviceInfo.isGamingModeSupported
        }

    val isAptSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isAptSupported ?: false
        }

    val isAptEnabled: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isAptEnabled ?: false
        }

    val isAptEqSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isAptEqSupported ?: false
        }

    val isAncEnabled: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isAncEnabled ?: false
        }

    /**
     * Backed by the device's ANC EQ configure flag.
     */
    val isAncEqSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isAncEqConfigureSupported ?: false
        }

    val isEqPersistenceSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isEqPersistenceSupported ?: false
        }

    val isAptEqBudSettingsSupported: Boolean
        get() {
            val deviceInfo = beeProManager.deviceInfo
            return deviceInfo?.isAptEqBudSettingsSupported ?: false
        }

    /**
     * Picks the speaker EQ mode by priority: gaming first, then ANC, else 0. For example, a device
     * with gaming EQ supported and gaming on gives 1, even if ANC is also on. With ANC on but no
     * ANC entries stored, the result is 0.
     */
    val activeSpkEqMode: Int
        get() {
            if (isGamingModeEqSupported && isGamingModeEnabled) {
                return 1
            } else if (isAncEqSupported && isAncEnabled) {
                // Speaker type 0, mode 2. This returns 0 when there is no current device or no
                // status row, which also drops the result back to mode 0.
                val eqEntryNumber = getEqEntryNumber(
                    0,
                    2
                )
                ZLogger.d("eqEntryNumber = $eqEntryNumber")
                if (eqEntryNumber == 0) {
                    return 0
                }
                return 2
            }
            return 0
        }

    /**
     * Builds the speaker (type 0) view from the status row plus the stored preset rows. It uses
     * the same gaming-then-ANC priority as activeSpkEqMode, but it falls through when no preset
     * rows exist rather than when the entry count is zero. The result is null when there is no
     * device, no status DAO or no status row.
     */
    val spkEqIndexWrapper: EqIndexWrapper?
        get() {
            val device = beeProManager.curDevice
            if (device == null) {
                return null
            }
            mEqIndexStatusDao?.let {
                val eqIndexStatusEntity = it.getEqIndex(device.address)
                if (eqIndexStatusEntity != null) {
                    ZLogger.v(eqIndexStatusEntity.toString())
                    // Every status row created in this class starts with eqState 1, so such rows
                    // report regenerated as true.
                    val regenerated = eqIndexStatusEntity.eqState.toInt() == 1
                    var eqEntryIndex: Int
                    var eqModeEntryNumber: Int
                    var indexList: List<EqIndexEntity>?
                    if (isGamingModeEqSupported && isGamingModeEnabled) {
                        eqModeEntryNumber = eqIndexStatusEntity.gamingModeEqEntryNumber
                        eqEntryIndex = eqIndexStatusEntity.gamingModeEqEntryIndex
                        indexList = mEqIndexDao.getEqIndexs(
                            device.address,
                            0,
                            1
                        )
                        // A gaming-mode wrapper is returned only when gaming presets are stored;
                        // otherwise the ANC case and then the normal case are tried.
                        if (!indexList.isNullOrEmpty()) {
                            return EqIndexWrapper(
                                device.address,
                                0,
                                1,
                                regenerated,
                                eqModeEntryNumber,
                                eqEntryIndex,
                                indexList,
                                eqIndexStatusEntity.supportedSampleRate
                            )
                        }
                    }
                    if (isAncEqSupported && isAncEnabled) {
                        eqModeEntryNumber = eqIndexStatusEntity.spkAncEqEntryNumber
                        eqEntryIndex = eqIndexStatusEntity.spkAncEqEntryIndex
                        indexList = mEqIndexDao.getEqIndexs(
                            device.address,
                            0,
                            2
                        )
                        if (!indexList.isNullOrEmpty()) {
                            return EqIndexWrapper(
                                device.address,
                                0,
                                2,
                                regenerated,
                                eqModeEntryNumber,
                                eqEntryIndex,
                                indexList,
                                eqIndexStatusEntity.supportedSampleRate
                            )
                        }
                    }
                    // The normal-mode wrapper is the final fallback and is returned even when its
                    // preset list is null or empty.
                    eqModeEntryNumber = eqIndexStatusEntity.eqEntryNumber
                    eqEntryIndex = eqIndexStatusEntity.eqEntryIndex
                    indexList = mEqIndexDao.getEqIndexs(
                        device.address,
                        0,
                        0
                    )
                    return EqIndexWrapper(
                        device.address,
                        0,
                        0,
                        regenerated,
                        eqModeEntryNumber,
                        eqEntryIndex,
                        indexList,
                        eqIndexStatusEntity.supportedSampleRate
                    )
                }
            }
            return null
        }

    /**
     * Resolves the preset row for whichever mode activeSpkEqMode chooses right now.
     */
    val activeSpkEqIndexEntity: EqIndexEntity?
        get() {
            val spkEqMode = activeSpkEqMode
            return getActiveSpkEqIndexEntity(spkEqMode)
        }

    /**
     * Looks up the speaker preset at the active index that the status row records for the given
     * mode. Mode 2 reads the ANC index, mode 1 the gaming index, and any other value the normal
     * index. The result is null without a device, status DAO or status row, or when no preset row
     * matches.
     */
    fun getActiveSpkEqIndexEntity(eqMode: Int): EqIndexEntity? {
        val device = beeProManager.curDevice
        if (device == null) {
            return null
        }
        mEqIndexStatusDao?.let {
            val eqIndexStatusEntity = it.getEqIndex(device.address)
            if (eqIndexStatusEntity != null) {
                return when (eqMode) {
                    2 -> mEqIndexDao.getEqIndex(
                        device.address,
                        0,
                        2,
                        eqIndexStatusEntity.spkAncEqEntryIndex
                    )
                    1 -> mEqIndexDao.getEqIndex(
                        device.address,
                        0,
                        1,
                        eqIndexStatusEntity.gamingModeEqEntryIndex
                    )
                    else -> mEqIndexDao.getEqIndex(
                        device.address,
                        0,
                        0,
                        eqIndexStatusEntity.eqEntryIndex
                    )
                }
            }
        }
        return null
    }

    /**
     * Reports a local edit only for presets not saved on the device that have customized data. It
     * then compares the customized and default audio EQ hex strings, not the raw EQ data strings.
     */
    fun isEqIndexEntityChanged(eqIndexEntity: EqIndexEntity): Boolean {
        if (eqIndexEntity.socSaveEnabled) {
            return false
        } else if (TextUtils.isEmpty(eqIndexEntity.customizeEqData)) {
            return false
        }
        return eqIndexEntity.customizeAudioEq != eqIndexEntity.defaultAudioEq
    }

    /**
     * Bud 0 checks the left customized fields and any other value checks the right ones. Both are
     * compared against the same shared default audio EQ, and empty customized data counts as
     * unchanged.
     */
    fun isEqIndexEntityChanged(eqIndexEntity: EqIndexEntity, bud: Int): Boolean {
        if (bud == 0) {
            if (TextUtils.isEmpty(eqIndexEntity.customizeEqData)) {
                return false
            } else if (eqIndexEntity.customizeAudioEq == eqIndexEntity.defaultAudioEq) {
                return false
            }
        } else {
            if (TextUtils.isEmpty(eqIndexEntity.rightCustomizeEqData)) {
                return false
            } else if (eqIndexEntity.rightCustomizeAudioEq == eqIndexEntity.defaultAudioEq) {
                return false
            }
        }
        return true
    }

    /**
     * Caches one preset reported by the device under the current address. A new row gets the
     * reported index in both index fields, sharing and on-device saving off, and the same data as
     * default, customized and right-customized. Any exception, such as a failed serialization or
     * DAO call, is only logged.
     */
    fun saveEqIndex(eqIndex: com.realsil.sdk.bbpro.equalizer.EqIndex?) {
        if (eqIndex == null) {
            return
        }
        val device = beeProManager.curDevice
        if (device == null) {
            return
        }
        try {
            // Raw EQ bytes are kept as hex. The audio EQ object is serialized to bytes and then to
            // hex, so rows compare these as strings.
            val eqData = DataConverter.bytes2Hex(eqIndex.eqData)
            var eqIndexEntity = mEqIndexDao.getEqIndex(
                device.address,
                eqIndex.eqType,
                eqIndex.mode,
                eqIndex.index
            )
            // Lookup key is address, eqType, mode and the logical index.
            if (eqIndexEntity == null) {
                //this index not saved
                eqIndexEntity = EqIndexEntity(
                    device.address,
                    eqIndex.eqBud,
                    eqIndex.eqType,
                    eqIndex.mode,
                    eqIndex.index,
                    eqIndex.index,
                    false,
                    false,
                    eqIndex.nickName,
                    eqIndex.sampleRate,
                    eqData,
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq)),
                    eqData,
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq)),
                    eqData,
                    DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq)),
                )
                mEqIndexDao.insert(eqIndexEntity)
            } else {
                //not changed, no update
                if (eqIndexEntity.defaultEqData != eqData
                    || eqIndexEntity.defaultAudioEq != DataConverter.bytes2Hex(
                        ParcelUtils.toBytes(
                            eqIndex.audioEq
                        )
                    )
                ) {
                    // A changed default also overwrites both customized copies, so any local edits
                    // for this index are lost. When neither default string differs, nothing is
                    // written.
                    eqIndexEntity.defaultEqData = eqData
                    eqIndexEntity.defaultAudioEq = DataConverter.bytes2Hex(
                        ParcelUtils.toBytes(
                            eqIndex.audioEq
                        )
                    )
                    eqIndexEntity.customizeEqData = eqData
                    eqIndexEntity.customizeAudioEq = DataConverter.bytes2Hex(
                        ParcelUtils.toBytes(
                            eqIndex.audioEq
                        )
                    )
                    eqIndexEntity.rightCustomizeEqData = eqData
                    eqIndexEntity.rightCustomizeAudioEq = DataConverter.bytes2Hex(
                        ParcelUtils.toBytes(
                            eqIndex.audioEq
                        )
                    )
                    mEqIndexDao.update(eqIndexEntity)
                }
            }
            ZLogger.v("save eqIndexEntity: $eqIndexEntity")
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }

    /**
     * Like saveEqIndex, but it first maps the logical index to a device slot through the status
     * row's index bitmap. Without a status row nothing is saved, so saveEqInfo, or another path
     * that inserts the row, must run first.
     */
    fun saveEqIndexV20(eqIndex: com.realsil.sdk.bbpro.equalizer.EqIndex?) {
        if (eqIndex == null) {
            return
        }
        val device = beeProManager.curDevice
        if (device == null) {
            return
        }
        mEqIndexStatusDao?.let {
            val eqIndexStatusEntity = it.getEqIndex(device.address)
            if (eqIndexStatusEntity != null) {
                var maxCount: Int
                var indexMap: Int
                // Type 0 (speaker) chooses the bitmap by mode, just as the getters do. Any other
                // type uses the microphone save count and bitmap.
                if (eqIndex.eqType == 0) {
                    maxCount = eqIndexStatusEntity.spkEqSaveNumber
                    indexMap = if (eqIndex.mode == 1) {
                        eqIndexStatusEntity.spkGamingIndexMap
                    } else if (eqIndex.mode == 2) {
                        eqIndexStatusEntity.spkAncIndexMap
                    } else {
                        eqIndexStatusEntity.spkNormalIndexMap
                    }
                } else {
                    maxCount = eqIndexStatusEntity.micEqSaveNumber
                    indexMap = eqIndexStatusEntity.micAptIndexMap
                }
                // bit position of the index-th set bit in indexMap, 15 if there is none
                var soc_index = 0
                // Starting at -1 makes the first set bit count as index 0.
                var count = -1
                // Example: indexMap 0b1011 with index 1 stops at bit 1, and index 2 stops at bit
                // 3. Index 3 finds no fourth set bit, so the loop runs out and leaves soc_index at
                // 15.
                for (i in 0..15) {
                    soc_index = i
                    if (indexMap shr i and 0x01 == 1) {
                        count++
                        if (count == eqIndex.index) {
                            break
                        }
                    }
                }
                try {
                    // Slots below the save count are treated as stored on the device. For example,
                    // a save number of 4 marks slots 0 to 3 as saved, while slot 15 (no matching
                    // bit) counts as saved only if the count exceeds 15.
                    val isSocSaved = soc_index < maxCount
                    val eqData = DataConverter.bytes2Hex(eqIndex.eqData)
                    var eqIndexEntity = mEqIndexDao.getEqIndex(
                        device.address,
                        eqIndex.eqType,
                        eqIndex.mode,
                        eqIndex.index
                    )
                    // A new row stores the device slot first and the logical index second, turns
                    // sharing on, and records whether the slot is saved on the device.
                    if (eqIndexEntity == null) {
                        //this index not saved
                        eqIndexEntity = EqIndexEntity(
                            device.address,
                            eqIndex.eqBud,
                            eqIndex.eqType,
                            eqIndex.mode,
                            soc_index,
                            eqIndex.index,
                            true,
                            isSocSaved,
                            eqIndex.nickName,
                            eqIndex.sampleRate,
                            eqData,
                            DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq)),
                            eqData,
                            DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq)),
                            eqData,
                            DataConverter.bytes2Hex(ParcelUtils.toBytes(eqIndex.audioEq)),
                        )
                        mEqIndexDao.insert(eqIndexEntity)
                    } else {
                        // For a slot saved on the device, the reported data becomes the current
                        // value. Bud 2 overwrites every copy. Bud 0 sets the left customized copy
                        // and bud 1 sets the right one, and each fills the default only while it
                        // is still empty. Any other bud value changes no field but still writes
                        // the row.
                        if (isSocSaved) {
                            if (eqIndex.eqBud == 2) {
                                eqIndexEntity.defaultEqData = eqData
                                eqIndexEntity.defaultAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                                eqIndexEntity.customizeEqData = eqData
                                eqIndexEntity.customizeAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                                eqIndexEntity.rightCustomizeEqData = eqData
                                eqIndexEntity.rightCustomizeAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                            } else if (eqIndex.eqBud == 0) {
                                if (TextUtils.isEmpty(eqIndexEntity.defaultEqData)) {
                                    eqIndexEntity.defaultEqData = eqData
                                    eqIndexEntity.defaultAudioEq = DataConverter.bytes2Hex(
                                        ParcelUtils.toBytes(
                                            eqIndex.audioEq
                                        )
                                    )
                                }
                                eqIndexEntity.customizeEqData = eqData
                                eqIndexEntity.customizeAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                            } else if (eqIndex.eqBud == 1) {
                                if (TextUtils.isEmpty(eqIndexEntity.defaultEqData)) {
                                    eqIndexEntity.defaultEqData = eqData
                                    eqIndexEntity.defaultAudioEq = DataConverter.bytes2Hex(
                                        ParcelUtils.toBytes(
                                            eqIndex.audioEq
                                        )
                                    )
                                }
                                eqIndexEntity.rightCustomizeEqData = eqData
                                eqIndexEntity.rightCustomizeAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                            }
                            // The row was inserted with sharing on, so this also copies the data
                            // to rows in other modes that share its global index.
                            updateEqIndexEntity(eqIndexEntity)
                        } else {
                            //not changed, no update
                            if (eqIndexEntity.defaultEqData != eqData
                                || eqIndexEntity.defaultAudioEq != DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                            ) {
                                // For slots not saved on the device, the logic matches
                                // saveEqIndex: the row is rewritten only when the default changed,
                                // and local edits are reset.
                                eqIndexEntity.defaultEqData = eqData
                                eqIndexEntity.defaultAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                                eqIndexEntity.customizeEqData = eqData
                                eqIndexEntity.customizeAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                                eqIndexEntity.rightCustomizeEqData = eqData
                                eqIndexEntity.rightCustomizeAudioEq = DataConverter.bytes2Hex(
                                    ParcelUtils.toBytes(
                                        eqIndex.audioEq
                                    )
                                )
                                updateEqIndexEntity(eqIndexEntity)
                            }
                        }
                    }
                    ZLogger.v("save eqIndexEntity: $eqIndexEntity")
                } catch (e: Exception) {
                    ZLogger.w(e.toString())
                }
            }
        }
    }

    override fun dumpDeviceInfo() {
        ZLogger.v(beeProManager.deviceInfo.toString())
    }

    /**
     * Asks the EQ client to compute coefficients from the preset's stage layout and the given
     * gains, and keeps only the first wrapper's bytes. It returns null when audioEq is null, when
     * no wrapper comes back, or on any exception, which includes a null client hit by the !!
     * below.
     */
    fun calculateEq(audioEq: AudioEq?, gains: DoubleArray?): ByteArray? {
        var eqData: ByteArray? = null
        if (audioEq == null) {
            ZLogger.d("audioEq == null")
            return null
        }
        try {
            ZLogger.v(
                """    
    gains: ${Arrays.toString(gains)}
    freq: ${Arrays.toString(audioEq.freq)}
    q: ${Arrays.toString(audioEq.q)}
    """.trimIndent()
            )
            val eqWrappers = eqModelClient!!.calculateEqWrapper(
                audioEq.globalGain, audioEq.stageNum,
                gains, audioEq.freq, audioEq.q, audioEq.biquadType
            )
            // An empty result array leaves eqData null rather than failing.
            if (eqWrappers != null && eqWrappers.size > 0) {
                eqData = eqWrappers[0].eqData
            }
        } catch (e: Exception) {
            eqData = null
            ZLogger.w(e.toString())
        }
        return eqData
    }

    /**
     * Tests one bit of the stored sample-rate mask. For example, a mask of 8 (0b1000) gives true
     * only for bit 3. The result is false with no device, DAO or status row.
     */
    fun isSampleRateSupported(sampleRateBitNumber: Int): Boolean {
        val device = beeProManager.curDevice
        if (device == null) {
            return false
        }
        mEqIndexStatusDao?.let {
            val eqIndexStatusEntity = it.getEqIndex(device.address)
            if (eqIndexStatusEntity != null) {
                return (eqIndexStatusEntity.supportedSampleRate shr sampleRateBitNumber) and 1 == 1
            }
        }
        return false
    }

    /**
     * Returns the raw status row for the current device, or null.
     */
    fun getEqIndexStatusEntity(): EqIndexStatusEntity? {
        val device = beeProManager.curDevice
        if (device == null) {
            return null
        }
        mEqIndexStatusDao?.let {
            return it.getEqIndex(device.address)
        }
        return null
    }

    /**
     * Type 0 reads the entry count for mode 2 (ANC), mode 1 (gaming) or any other mode (normal),
     * and any other type reads the microphone count. Missing device, DAO or row gives 0, the same
     * value as a real empty mode.
     */
    fun getEqEntryNumber(eqType: Int, mode: Int): Int {
        val device = beeProManager.curDevice
        if (device == null) {
            return 0
        }
        mEqIndexStatusDao?.let {
            val eqIndexStatusEntity = it.getEqIndex(device.address)
            if (eqIndexStatusEntity != null) {
                // The return statements inside the inner when give the same value the outer return
                // would, so every branch yields the chosen count.
                return if (eqType == 0) {
                    when (mode) {
                        2 -> {
                            return eqIndexStatusEntity.spkAncEqEntryNumber
                        }
                        1 -> {
                            return eqIndexStatusEntity.gamingModeEqEntryNumber
                        }
                        else -> eqIndexStatusEntity.eqEntryNumber
                    }
                } else {
                    eqIndexStatusEntity.micAptModeEqEntryNumber
                }
            }
        }
        return 0
    }

    /**
     * No status row is needed here; only the current device's address is used in the key.
     */
    fun getEqIndexEntity(eqType: Int, mode: Int, index: Int): EqIndexEntity? {
        val device = beeProManager.curDevice
        if (device == null) {
            return null
        }
        return mEqIndexDao.getEqIndex(device.address, eqType, mode, index)
    }

    /**
     * Sharing follows the entity's own flag.
     */
    fun updateEqIndexEntity(entity: EqIndexEntity) {
        updateEqIndexEntity(entity, entity.indexShareEnabled)
    }

    /**
     * Writes the row first. Then, if sharing is requested, it copies all six default and
     * customized fields to every row with the same address, type and global index but a different
     * mode. Rows in the same mode, including the source row, are left alone.
     */
    fun updateEqIndexEntity(entity: EqIndexEntity, updateSharedIndex: Boolean) {
        mEqIndexDao.update(entity)
        ZLogger.v("update index: $entity")
        if (updateSharedIndex) {
            val list = mEqIndexDao.getGlobalEqIndex(entity.address, entity.eqType, entity.eqGlobalIndex)
            if (!list.isNullOrEmpty()) {
                for (eqIndexEntity in list) {
                    //not update index mode self
                    if (eqIndexEntity.eqMode != entity.eqMode) {
                        eqIndexEntity.defaultEqData = entity.defaultEqData
                        eqIndexEntity.defaultAudioEq = entity.defaultAudioEq
                        eqIndexEntity.customizeEqData = entity.customizeEqData
                        eqIndexEntity.customizeAudioEq = entity.customizeAudioEq
                        eqIndexEntity.rightCustomizeEqData = entity.rightCustomizeEqData
                        eqIndexEntity.rightCustomizeAudioEq = entity.rightCustomizeAudioEq
                        mEqIndexDao.update(eqIndexEntity)
                        ZLogger.v("update shared index: $eqIndexEntity")
                    }
                }
            }
        }
    }

    /**
     * Inserts the status row on first report. On later reports it compares every save count, entry
     * count and index bitmap with the stored values. Any difference clears all preset rows for the
     * address, because their slot mapping no longer holds. Active indices are refreshed on every
     * call, while the sample-rate mask and eqState keep their first-inserted values.
     */
    fun saveEqInfo(eqInfo: EqInfo) {
        val device = beeProManager.curDevice
        if (device == null) {
            return
        }
        val eqIndexEntity = mEqIndexStatusDao?.getEqIndex(device.address)
        ZLogger.v(VDBG, eqInfo.toString())
        if (eqIndexEntity == null) {
            // New rows start with eqState 1 and syncData 0.
            val eqIndexStatusEntity = EqIndexStatusEntity(
                device.address,
                1.toByte(),
                eqInfo.supportedSampleRate,
                eqInfo.spkEqSaveNum,
                eqInfo.normalModeEntryNumber,
                eqInfo.spkNormalIndexMap,
                eqInfo.normalModeActiveIndex,
                eqInfo.gamingModeEntryNumber,
                eqInfo.spkGamingIndexMap,
                eqInfo.gamingModeActiveIndex,
                eqInfo.spkAncEqEntryNumber,
                eqInfo.spkAncIndexMap,
                eqInfo.spkAncEqActiveIndex,
                eqInfo.micEqSaveNum,
                eqInfo.micAptEqEntryNumber,
                eqInfo.micAptIndexMap,
                eqInfo.micAptEqActiveIndex,
                0/*syncData*/
            )
            mEqIndexStatusDao?.insert(eqIndexStatusEntity)
        } else {
            ZLogger.v(eqIndexEntity.toString())
            if (eqIndexEntity.spkEqSaveNumber != eqInfo.spkEqSaveNum
                || eqIndexEntity.eqEntryNumber != eqInfo.normalModeEntryNumber
                || eqIndexEntity.spkNormalIndexMap != eqInfo.spkNormalIndexMap
                || eqIndexEntity.gamingModeEqEntryNumber != eqInfo.gamingModeEntryNumber
                || eqIndexEntity.spkGamingIndexMap != eqInfo.spkGamingIndexMap
                || eqIndexEntity.spkAncEqEntryNumber != eqInfo.spkAncEqEntryNumber
                || eqIndexEntity.spkAncIndexMap != eqInfo.spkAncIndexMap
                || eqIndexEntity.micEqSaveNumber != eqInfo.micEqSaveNum
                || eqIndexEntity.micAptModeEqEntryNumber != eqInfo.micAptEqEntryNumber
                || eqIndexEntity.micAptIndexMap != eqInfo.micAptIndexMap
            ) {
                //the user eq has been changed, all saved indexs must be unavailable.
                ZLogger.v("eq configure changed, clean eq params")
                // Deleting happens before the status row is updated, so readers never pair the new
                // layout with old preset rows.
                mEqIndexDao.deleteByAddress(device.address)
                eqIndexEntity.spkEqSaveNumber = eqInfo.spkEqSaveNum
                eqIndexEntity.eqEntryNumber = eqInfo.normalModeEntryNumber
                eqIndexEntity.spkNormalIndexMap = eqInfo.spkNormalIndexMap
                eqIndexEntity.gamingModeEqEntryNumber = eqInfo.gamingModeEntryNumber
                eqIndexEntity.spkGamingIndexMap = eqInfo.spkGamingIndexMap
                eqIndexEntity.spkAncEqEntryNumber = eqInfo.spkAncEqEntryNumber
                eqIndexEntity.spkAncIndexMap = eqInfo.spkAncIndexMap
                eqIndexEntity.micEqSaveNumber = eqInfo.micEqSaveNum
                eqIndexEntity.micAptModeEqEntryNumber = eqInfo.micAptEqEntryNumber
                eqIndexEntity.micAptIndexMap = eqInfo.micAptIndexMap
            }

            // Active indices are written whether or not the layout changed.
            eqIndexEntity.eqEntryIndex = eqInfo.normalModeActiveIndex

            eqIndexEntity.gamingModeEqEntryIndex = eqInfo.gamingModeActiveIndex

            eqIndexEntity.spkAncEqEntryIndex = eqInfo.spkAncEqActiveIndex

            eqIndexEntity.micAptModeEqEntryIndex = eqInfo.micAptEqActiveIndex
            mEqIndexStatusDao?.update(eqIndexEntity)
        }
    }

    /**
     * Uses the passed device, not the current one, for the row key; the log line prints the
     * current device for comparison. When no row exists yet, it inserts a placeholder with
     * sample-rate mask 8, zero counts and bitmaps, and -1 active indices. A later saveEqInfo then
     * sees the zeros as a layout change.
     */
    fun updateEqSyncData(syncData: Int, device: BluetoothDevice) {
        ZLogger.v("updateEqSyncData:device = " + beeProManager.curDevice)
        val entity = mEqIndexStatusDao?.getEqIndex(device.address)
        if (entity == null) {
            ZLogger.v("updateEqSyncData:entity == null")
            val eqIndexStatusEntity = EqIndexStatusEntity(
                device.address,
                1.toByte(),
                8,
                0, 0, 0, -1,
                0, 0, -1,
                0, 0, -1,
                0, 0, 0, -1,
                syncData
            )
            mEqIndexStatusDao?.insert(eqIndexStatusEntity)
        } else {
            ZLogger.v("updateEqSyncData:entity != null")
            entity.syncData = syncData
            mEqIndexStatusDao?.update(entity)
        }
        // Logged as four hex digits, for example 10 prints 0x000A.
        ZLogger.v(String.format("updateEqSyncData: 0x%04X", syncData))
    }

    fun updateEqEntryIndex(eqEntryIndex: com.realsil.sdk.bbpro.equalizer.EqEntryIndex) {
        updateEqEntryIndex(eqEntryIndex.eqType, eqEntryIndex.eqMode, eqEntryIndex.index)
    }

    /**
     * Records one active index. Type 0 with mode 0, 1 or 2 sets the normal, gaming or ANC index,
     * and type 1 sets the microphone index. Other combinations change no field, but a row is still
     * inserted or rewritten. Missing rows get the same placeholder as in updateEqSyncData, with
     * only the matching index set.
     */
    fun updateEqEntryIndex(eqType: Int, eqMode: Int, eqIndex: Int) {
        val device = beeProManager.curDevice
        if (device == null) {
            return
        }
        val entity = mEqIndexStatusDao?.getEqIndex(device.address)
        if (entity == null) {
            ZLogger.v("insertEqEntryIndex:eqType=$eqType, eqMode=$eqMode, eqIndex=$eqIndex")
            var spkNormalIndex = -1
            var gamingModeActiveIndex = -1
            var spkAncEqActiveIndex = -1
            var micAptEqActiveIndex = -1
            when (eqType) {
                0 -> {
                    when (eqMode) {
                        0 -> {
                            spkNormalIndex = eqIndex
                        }
                        1 -> {
                            gamingModeActiveIndex = eqIndex
                        }
                        2 -> {
                            spkAncEqActiveIndex = eqIndex
                        }
                    }
                }
                1 -> {
                    micAptEqActiveIndex = eqIndex
                }
            }
            val eqIndexStatusEntity = EqIndexStatusEntity(
                device.address,
                1.toByte(),
                8,
                0, 0, 0, spkNormalIndex,
                0, 0, gamingModeActiveIndex,
                0, 0, spkAncEqActiveIndex,
                0, 0, 0, micAptEqActiveIndex,
                0/*syncData*/
            )
            mEqIndexStatusDao?.insert(eqIndexStatusEntity)
        } else {
            ZLogger.v("updateEqEntryIndex:eqType=$eqType, eqMode=$eqMode, eqIndex=$eqIndex")
            when (eqType) {
                0 -> {
                    when (eqMode) {
                        0 -> {
                            entity.eqEntryIndex = eqIndex
                        }
                        1 -> {
                            entity.gamingModeEqEntryIndex = eqIndex
                        }
                        2 -> {
                            entity.spkAncEqEntryIndex = eqIndex
                        }
                    }
                }
                1 -> {
                    entity.micAptModeEqEntryIndex = eqIndex
                }
            }
            mEqIndexStatusDao?.update(entity)
        }
    }

    /**
     * Sends the entity's mode-relative index as the new active entry, using the client singleton
     * rather than the cached field. It returns true only when the response code is 0, and the
     * local status row is not updated here.
     */
    fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        val req = SetEqEntryIndexReq.Builder(eqIndex.eqType, eqIndex.eqMode, eqIndex.eqModeIndex).build()
        ZLogger.v(req.toString())
        return EqModelClient.getInstance().setEqEntryIndex(req).code == 0
    }

    /**
     * Same request as above, built from an entry index reported by the SDK.
     */
    fun changeEqIndex(eqIndex: EqEntryIndex): Boolean {
        val req = SetEqEntryIndexReq.Builder(eqIndex.eqType, eqIndex.eqMode, eqIndex.eqIndex).build()
        ZLogger.v(req.toString())
        return EqModelClient.getInstance().setEqEntryIndex(req).code == 0
    }
}
