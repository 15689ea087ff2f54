/*
 * Runs a speaker equalizer screen. It lists the device's EQ index entries, shows their gains in a
 * slide view, and pushes user changes to the device through EqModelClient requests. Three callback
 * objects (vendor model, EQ model and sync manager) move to the UI thread to dismiss the progress
 * bar or call reload. reload reads the sync manager's speaker EqIndexWrapper on an IO coroutine,
 * then refreshes the views on Main. Every write goes through syncEqIndexParameter, which stores an
 * entity locally only after the request returns code 0, and changeEqIndexFlag links selection
 * requests to onSetAudioEqIndexResponse.
 */
package com.realsil.sample.audioconnect.eq.spk.v2

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.spk.EqFragment
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.equalizer.EqParameterInfo
import com.realsil.sdk.bbpro.equalizer.ResetEqDataReq
import com.realsil.sdk.bbpro.equalizer.SetEqEntryIndexReq
import com.realsil.sdk.bbpro.equalizer.SetEqIndexParameterReq
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EqFragmentV2 : EqFragment() {
    /**
     * Stays null until getEqSyncManager first runs, so the many mEqSyncManager?. calls before that
     * do nothing.
     */
    private var mEqSyncManager: EqSyncManagerV2? = null
    /**
     * Assigned inside reload's IO coroutine; saveParams and syncUnSaveEqParams dereference it with
     * !!, so they rely on reload having produced a non-null wrapper.
     */
    private var eqIndexWrapper: EqIndexWrapper? = null

    /**
     * Creates the singleton and registers mEqSyncCallback only on the first call, so later calls
     * do not register again; context!! throws if the fragment is detached.
     */
    private fun getEqSyncManager(): EqSyncManagerV2 {
        if (mEqSyncManager == null) {
            mEqSyncManager = EqSyncManagerV2.getInstance(context!!)
            mEqSyncManager?.registerCallback(mEqSyncCallback)
        }
        return mEqSyncManager!!
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                // For vendor state 260 the screen is abandoned: the progress bar is cleared and
                // the host activity finishes with RESULT_CANCELED.
                260 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        activity?.apply {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                    }
                }
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                // These operation codes only dismiss the progress bar; every other code is
                // ignored.
                23,
                29,
                31,
                45 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                    }
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                // Only these two indicators trigger a reload; other device info changes leave the
                // screen untouched.
                17,
                48 -> {
                    activity?.runOnUiThread {
                        reload()
                        cancelProgressBar()
                    }
                }
            }
        }
    }

    private val mEqModelCallback: EqModelCallback = object : EqModelCallback() {
        override fun onAudioEqEntryIndexReport(status: Byte, eqEntryIndex: EqEntryIndex) {
            super.onAudioEqEntryIndexReport(status, eqEntryIndex)
            activity?.runOnUiThread {
                cancelProgressBar()
            }
        }

        // Reacts only to eqType 0 responses that follow a selection this fragment started;
        // clearing the flag first makes a second response a no-op.
        override fun onSetAudioEqIndexResponse(status: Byte, eqType: Int) {
            super.onSetAudioEqIndexResponse(status, eqType)
            if (eqType != 0) {
                return
            }
            if (!changeEqIndexFlag) {
                return
            }
            changeEqIndexFlag = false
            CoroutineScope(Dispatchers.IO).launch {
                if (status == 0.toByte()) {
                    // The persisted entry comes from the adapter's current selection, not from the
                    // response, so the selection must not change before the response arrives.
                    val eqIndex = mEqIndexAdapter!!.curEqIndex
                    if (eqIndex != null) {
                        mEqSyncManager?.updateEqEntryIndex(0, eqIndex.eqMode, eqIndex.eqModeIndex)
                    }
                }
                // On Main the list is redrawn whether or not the status is 0; a non-zero status
                // also shows the decoded ack message.
                launch(Dispatchers.Main) {
                    if (status != 0.toByte()) {
                        showShortToast(AudioConnectHelper.wrapperAckResult(status, context!!))
                    }
                    mEqIndexAdapter?.dispatchDataSetChanged()
                    cancelProgressBar()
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
            // Only on status 0 is the eqType, mode and index from the response stored as the entry
            // index; either way the progress bar is then cleared.
            activity?.runOnUiThread {
                CoroutineScope(Dispatchers.IO).launch {
                    if (status == 0.toByte()) {
                        mEqSyncManager?.updateEqEntryIndex(eqType, eqMode, eqIndex)
                    }
                    launch(Dispatchers.Main) {
                        if (status != 0.toByte()) {
                            showShortToast(
                                AudioConnectHelper.wrapperAckResult(
                                    status,
                                    context!!
                                )
                            )
                        }
                        cancelProgressBar()
                    }
                }
            }
        }
    }
    private val mEqSyncCallback: EqSyncCallback = object : EqSyncCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                // State 260 reloads after clearing the bar, while 261 and 258 only clear it.
                260 -> activity?.runOnUiThread {
                    cancelProgressBar()
                    reload()
                }

                261 -> {
                    activity?.runOnUiThread { cancelProgressBar() }
                }

                258 -> {
                    activity?.runOnUiThread { cancelProgressBar() }
                }
            }
        }

        override fun onGamingModeStateChanged() {
            super.onGamingModeStateChanged()
            activity?.runOnUiThread {
                cancelProgressBar()
                reload()
            }
        }

        override fun onEqEntryIndexChanged() {
            super.onEqEntryIndexChanged()
            activity?.runOnUiThread {
                // While a selection request is outstanding, the reload is skipped; the list is
                // redrawn later by onSetAudioEqIndexResponse.
                if (!changeEqIndexFlag) {
                    reload()
                }
            }
        }

        override fun onPending2SyncTempEQ() {
            super.onPending2SyncTempEQ()
            activity?.runOnUiThread {
                // Resends the current slider gains as a temporary parameter, with saveEq false and
                // no local database update.
                ZLogger.v("onPending2SyncTempEQ btnSave = " + requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled)
                val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).getGains()
                saveParams(gains,false,false)
            }
        }

        override fun onDataChanged() {
            super.onDataChanged()
            activity?.runOnUiThread {
                reload()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.title_spk_equalizer)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_eq)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_sync -> {
                    // Sync starts only if the manager already exists; if startSync returns false,
                    // the progress bar opened just before is closed again.
                    if (mEqSyncManager != null) {
                        showProgressBar(getString(R.string.toast_sync_data_processing))
                        if (!mEqSyncManager!!.startSync()) {
                            cancelProgressBar()
                        }
                    }
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener { eqAlertDialog() }
        requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (!buttonView.isPressed) return@setOnCheckedChangeListener
                // If the switch already matches the device state, no request is sent.
                if (getEqSyncManager().isGamingModeEnabled == isChecked) {
                    ZLogger.v("gaming mode state no change, ignore")
                    return@setOnCheckedChangeListener
                }
                toggleGamingMode()
            }
        requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.VISIBLE)
        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener {
            val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).getGains()
            saveParams(gains)
        }
        requireView().findViewById<MaterialButton>(R.id.btnReset)
            .setOnClickListener { resetEqIndex() }

        initRecyclerView()
        // Each slide sends its gains immediately as an unsaved parameter. setEqGainsFlag(true)
        // marks them as pending, and the one-argument saveParams resets it to false.
        requireView().findViewById<EqSlideView>(R.id.eqSlideView)
            .setSlideViewListener { gains, slideDone ->
                refreshSaveButton(slideDone)
                mEqSyncManager?.setEqGainsFlag(true)
                saveParams(gains,false,false)
            }
        // These property reads come before the backing fields mEqModelClient and mBeeProManager
        // are dereferenced below.
        beeProManager
        eqModelClient
        mEqModelClient?.registerCallback(mEqModelCallback)
        // On a fresh fragment this does nothing because the field is still null, and the next line
        // creates and registers the manager. When the view is recreated, the existing manager is
        // registered again here.
        mEqSyncManager?.registerCallback(mEqSyncCallback)
        getEqSyncManager()
        // Must be set before reload, which returns at once while it is false.
        isViewCreated = true
        mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        reload()
    }

    /**
     * Unregisters all three callbacks so destroyed views are no longer touched by device events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
        mEqModelClient?.unregisterCallback(mEqModelCallback)
        mEqSyncManager?.unregisterCallback()
    }

    @Synchronized
    private fun reload() {
        if (!isViewCreated) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            ZLogger.v("load data ...")
            mDevice= beeProManager.getCurDevice()
            eqIndexWrapper = getEqSyncManager().spkEqIndexWrapper
            var eqMode = 0
            eqIndexWrapper?.let {
                eqIndexEntities =it.eqIndexEntities as ArrayList<EqIndexEntity>
                curEqEntryIndex = it.entryIndex
                eqEnabled = it.eqEnabled
                eqMode = it.eqMode
            } ?: {
                eqIndexEntities = null
                curEqEntryIndex = -1
                eqEnabled = false
            }()
            launch(Dispatchers.Main) {
                // The view may be destroyed between the IO read and this Main block, so the UI
                // update is skipped in that case.
                if (!isViewCreated) {
                    return@launch
                }
                ZLogger.v("refresh ui...eqEnabled=" + eqEnabled + ", curEqEntryIndex=" + curEqEntryIndex)

                if (getEqSyncManager().isGamingModeSupported) {
                    requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).visibility = android.view.View.VISIBLE
                    requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode)
                        .setChecked(getEqSyncManager().isGamingModeEnabled)
                } else {
                    requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).visibility = android.view.View.GONE
                    requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).setChecked(false)
                }
                requireView().findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = eqEnabled
                requireView().findViewById<MaterialButton>(R.id.btnReset).isEnabled = eqEnabled
                mEqIndexAdapter!!.setEntityList(eqIndexEntities, curEqEntryIndex)
                val device = beeProManager.deviceInfo
                // Example: eqMode 0 with EQ enabled on a device where isNormalModeEqAllowed is
                // false gives disabled Quick Set and Reset buttons and a toast. eqEnabled becomes
                // false, so the else branch below flattens the curve and hides the list.
                if (eqMode == 0 && eqEnabled && device != null && !device.isNormalModeEqAllowed) {
                    eqEnabled = device.isNormalModeEqAllowed
                    requireView().findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = eqEnabled
                    requireView().findViewById<MaterialButton>(R.id.btnReset).isEnabled = eqEnabled
                    showShortToast(R.string.rtk_audioconnect_eq_toast_normal_mode_eq_disallowed)
                }
                if (eqEnabled) {
                    // If there are no entries, a flat curve at the default frequencies is shown
                    // instead of stale gains.
                    if (mEqIndexAdapter!!.itemCount <= 0) {
                        requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                            .refresh(
                                0,
                                AudioEq.FREQ,
                                AudioEq.GAIN_FLAT
                            )
                    }
                    requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = android.view.View.VISIBLE
                } else {
                    requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                        .refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
                    requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = android.view.View.GONE
                }
                cancelProgressBar()
                // On the first load only, a sync starts unless the wrapper holds entries and a
                // valid entry index. For example, eqNum 3 with entryIndex -1 syncs, and a null
                // wrapper triggers a sync on every reload.
                if (eqIndexWrapper != null) {
                    if (!dataLoaded) {
                        var curEqIndex : EqIndexWrapper = eqIndexWrapper!!
                        if (!(curEqIndex.eqNum > 0 && curEqIndex.entryIndex >= 0)) {
                            mEqSyncManager?.startSync()
                        }
                        dataLoaded = true
                    }
                } else {
                    mEqSyncManager?.startSync()
                }
            }
        }
    }

    /**
     * Resets the selected entry. Entities saved on the device get a device-side reset request.
     * Other entities are reselected, and their custom left and right data are copied back from the
     * defaults locally.
     */
    private fun resetEqIndex() {
        val curEqIndex = mEqIndexAdapter!!.curEqIndex ?: return
        var resetReq: ResetEqDataReq? = null
        // In this branch the local entity is left unchanged; only the device is asked to reset,
        // and eqBud is passed as given.
        if (curEqIndex.socSaveEnabled) {
            resetReq = ResetEqDataReq.Builder(
                0,
                curEqIndex.eqMode,
                curEqIndex.eqModeIndex
            )
                .eqBud(2)
                .build()
            ZLogger.v(resetReq.toString())
            val response = EqModelClient.getInstance().sendAppReq(resetReq)
            if (response.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(response.message)
                return
            }
        } else {
            // The flag is set before the request so that onSetAudioEqIndexResponse will handle the
            // reply.
            changeEqIndexFlag = true
            val eqReq = SetEqEntryIndexReq.Builder(
                0,
                curEqIndex.eqMode,
                curEqIndex.eqModeIndex
            )
                .build()

            ZLogger.v(eqReq.toString())
            val response = EqModelClient.getInstance().setEqEntryIndex(eqReq)
            if (response.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(response.message)
                return
            }
            // The defaults overwrite both the left and right custom fields and are persisted; the
            // list is redrawn on Main afterwards.
            CoroutineScope(Dispatchers.IO).launch {
                curEqIndex.customizeEqData = curEqIndex.defaultEqData
                curEqIndex.customizeAudioEq = curEqIndex.defaultAudioEq
                curEqIndex.rightCustomizeEqData = curEqIndex.defaultEqData
                curEqIndex.rightCustomizeAudioEq = curEqIndex.defaultAudioEq
                mEqSyncManager?.updateEqIndexEntity(curEqIndex)
                launch(Dispatchers.Main) {
                    mEqIndexAdapter!!.dispatchDataSetChanged()
                }
            }
        }
    }

    /**
     * A full save of the slider gains. Entries not saved on the device send one computed data
     * block at the entity's own sample rate. Device-saved entries send one request per supported
     * sample rate with saveEq true.
     */
    override fun saveParams(gains: DoubleArray): Boolean {
        // Clears the pending-gains flag set by slider moves before anything is sent.
        mEqSyncManager?.setEqGainsFlag(false)
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return false
        // The stored custom AudioEq is hex-decoded and parcel-decoded, and the new gains are
        // applied on top, so frequencies, Q and stage count keep their stored values.
        val audioEq =
            ParcelUtils.fromBytes<AudioEq>(DataConverter.hex2Bytes(eqIndex.customizeAudioEq))
        audioEq.setGains(gains)

        if (!eqIndex.socSaveEnabled) {
            val eqData = mEqSyncManager?.calculateEq(audioEq, gains)
            return if (eqData != null) {
                audioEq.setGains(gains)
                syncEqIndexParameter(eqIndex, eqIndex.sampleRate, eqData, audioEq, false,true)
            } else {
                false
            }
        }

        val result: Boolean
        var first = true
        // The calculator returns one wrapper per sample rate; a null or empty list makes the save
        // fail.
        val wrapperList = eqModelClient!!.calculateEqWrapper(
            audioEq.getGlobalGain(),
            audioEq.getStageNum(), gains,
            audioEq.getFreq(),
            audioEq.getQ(),
            audioEq.biquadType
        )
        if (wrapperList != null && wrapperList.isNotEmpty()) {
            var isSuccess = false
            for (wrapper in wrapperList) {
                // Bit n of supportedSampleRate marks sample rate n as supported. For example, with
                // supportedSampleRate 5 (binary 101), rate 2 gives (5 shr 2) and 1 = 1 and is
                // sent, while rate 1 gives 2 and 1 = 0 and is skipped.
                if (eqIndexWrapper!!.supportedSampleRate shr wrapper.sampleRate.toInt() and 1 == 1) {
                    // The first supported wrapper and the one at the entity's own sample rate pass
                    // updateLocalData = true. isSuccess ends up holding the result of the
                    // last wrapper sent, and stays false if no bit matched.
                    isSuccess = syncEqIndexParameter(
                        eqIndex,
                        wrapper.sampleRate,
                        wrapper.eqData,
                        audioEq,
                        true,
                        first || wrapper.sampleRate == eqIndex.sampleRate
                    )
                    first = false
                }
            }
            result = isSuccess
        } else {
            result = false
        }
        return result
    }


    /**
     * Sends the gains at the entity's own sample rate, with the caller choosing saveEq and
     * updateLocalData. Unlike the one-argument version, it neither clears the gains flag nor
     * splits the data by sample rate.
     */
    override fun saveParams(gains: DoubleArray, saveEq: Boolean, updateLocalData: Boolean) : Boolean{
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return false

        val audioEq =
            ParcelUtils.fromBytes<AudioEq>(DataConverter.hex2Bytes(eqIndex.customizeAudioEq))
        val eqData = mEqSyncManager?.calculateEq(audioEq, gains)
        return if (eqData != null) {
            audioEq.setGains(gains)
            syncEqIndexParameter(eqIndex, eqIndex.sampleRate, eqData, audioEq, saveEq, updateLocalData)
        } else {
            false
        }
    }

    /**
     * Set before each SetEqEntryIndexReq, and cleared on a failed send or by the first matching
     * eqType 0 response.
     */
    var changeEqIndexFlag = false

    /**
     * Selects an entry. Entries not saved on the device whose local values differ are pushed as a
     * parameter with their stored custom data. All others are simply selected through
     * SetEqEntryIndexReq.
     */
    override fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        showProgressBar(getString(R.string.toast_processing))
        val isValueChanged = !eqIndex.socSaveEnabled && isEqIndexEntityChanged(eqIndex)
        //如果支持Soc保存,无需逻辑箱保存，直接选中
        if (isValueChanged) {
            val audioEq =
                ParcelUtils.fromBytes<AudioEq>(DataConverter.hex2Bytes(eqIndex.customizeAudioEq))
            val eqData = DataConverter.hex2Bytes(eqIndex.customizeEqData)
            val sampleRate = eqIndex.sampleRate
            // eqIndex.socSaveEnabled is always false in this branch, so the parameter is sent
            // without saving on the device.
            return syncEqIndexParameter(eqIndex, sampleRate, eqData, audioEq, eqIndex.socSaveEnabled, updateLocalData = true)
        } else {
            changeEqIndexFlag = true
            val eqReq = SetEqEntryIndexReq.Builder(
                0,
                eqIndex.eqMode,
                eqIndex.eqModeIndex
            )
                .build()
            ZLogger.v(eqReq.toString())
            val response = EqModelClient.getInstance().setEqEntryIndex(eqReq)
            if (response.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(response.message)
                return false
            }
            // true means only that the request was accepted; the progress bar stays until the
            // response callback clears it.
            return true
        }
    }

    /**
     * Builds and sends a SetEqIndexParameterReq. If the send fails, it clears the progress bar,
     * shows the message and returns false. Otherwise it persists the entity on IO and redraws the
     * list on Main, both only when updateLocalData is true.
     */
    private fun syncEqIndexParameter(
            eqIndex: EqIndexEntity,
            sampleRate: Byte,
            eqData: ByteArray,
            audioEq: AudioEq,
            saveEq: Boolean,
            updateLocalData: Boolean
    ) : Boolean{
        showProgressBar(getString(R.string.toast_processing))
        val builder: SetEqIndexParameterReq.Builder = SetEqIndexParameterReq.Builder(
            eqIndex.eqType,
            eqIndex.eqModeIndex,
            sampleRate
        )
            .saveEq(saveEq)
            .mode(eqIndex.eqMode)
            .eqData(eqData)
            .parameterInfo(EqParameterInfo.parse(audioEq))

        val req = builder.build()
        ZLogger.v("syncEqIndexParameter:saveEq=$saveEq,updateLocalData=$updateLocalData\n\teqIndex=$eqIndex\n\t$req")

        val response = eqModelClient?.setEqIndexParameter(req)
        // A null client gives a null response whose code compares unequal to 0, so that case also
        // takes the failure path.
        if (response?.code != 0) {
            cancelProgressBar()
            showShortToast(response?.message)
            return false
        }
        // The local update starts as soon as the request is accepted, without waiting for the
        // device's response callback.
        CoroutineScope(Dispatchers.IO).launch {
            if (updateLocalData) {
                // For a wrapper at another sample rate, the entity is still persisted but its
                // custom data are not changed.
                if (eqIndex.sampleRate == sampleRate) {
                    //sample rate相同则更新对应的数据
                    eqIndex.customizeEqData = DataConverter.bytes2Hex(eqData)
                    eqIndex.customizeAudioEq =
                        DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq))
                    eqIndex.rightCustomizeEqData = DataConverter.bytes2Hex(eqData)
                    eqIndex.rightCustomizeAudioEq =
                        DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq))
                }
                mEqSyncManager?.updateEqIndexEntity(eqIndex)
                ZLogger.v("save changed params to db")
            }
            launch(Dispatchers.Main) {
                if (updateLocalData) {
                    mEqIndexAdapter!!.dispatchDataSetChanged()
                }
            }
        }
        // Returns true once the request is accepted; the progress bar is later cleared by the EQ
        // model callbacks.
        return true
    }

    /**
     * Follows the same paths as the one-argument saveParams but leaves the pending-gains flag
     * untouched. Device-saved entries are still sent with saveEq true for each supported sample
     * rate.
     */
    fun syncUnSaveEqParams(gains: DoubleArray): Boolean {
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return false
        val audioEq =
            ParcelUtils.fromBytes<AudioEq>(DataConverter.hex2Bytes(eqIndex.customizeAudioEq))
        audioEq.setGains(gains)

        if (!eqIndex.socSaveEnabled) {
            val eqData = mEqSyncManager?.calculateEq(audioEq, gains)
            return if (eqData != null) {
                audioEq.setGains(gains)
                syncEqIndexParameter(eqIndex, eqIndex.sampleRate, eqData, audioEq, false,true)
            } else {
                false
            }
        }

        var first = true
        val wrapperList = eqModelClient!!.calculateEqWrapper(
            audioEq.getGlobalGain(),
            audioEq.getStageNum(), gains,
            audioEq.getFreq(),
            audioEq.getQ(),
            audioEq.biquadType
        )
        if (wrapperList == null || wrapperList.isEmpty()) {
            return false
        }
        var isSuccess = false
        for (wrapper in wrapperList) {
            if (eqIndexWrapper!!.supportedSampleRate shr wrapper.sampleRate.toInt() and 1 == 1) {
                isSuccess = syncEqIndexParameter(
                    eqIndex,
                    wrapper.sampleRate,
                    wrapper.eqData,
                    audioEq,
                    true,
                    first || wrapper.sampleRate == eqIndex.sampleRate
                )
                first = false
            }
        }
        return isSuccess
    }

    /**
     * On success the progress bar stays until a sync or vendor callback clears it; on a failed
     * send it is cleared here and the message is shown.
     */
    fun toggleGamingMode() {
        showProgressBar(R.string.toast_processing)
        val response = eqModelClient?.toggleGamingMode()
        if (response?.code != 0) {
            cancelProgressBar()
            showShortToast(response?.message)
        }
    }

    /**
     * Only dismisses the progress bar, from any thread.
     */
    fun refresh() {
        activity?.runOnUiThread { cancelProgressBar() }
    }

    companion object {
        const val MSG_RELOAD = 0

        const val TAG = "EqFragmentV2"

        private const val D = true

        /**
         * The arguments are attached only when non-null, so the fragment's arguments stay unset
         * otherwise.
         */
        fun newInstance(args: Bundle?): EqFragmentV2 {
            val fragment = EqFragmentV2()
            args?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }
    /**
     * Reads the current selection off the main thread, then decides on Main. If there is a
     * selection and Save is enabled, it asks whether to save. OK saves the slider gains and Cancel
     * reselects the stored entry; both then finish the activity without waiting for a device
     * response. Otherwise it finishes at once.
     */
    fun eqAlertDialog(){
        CoroutineScope(Dispatchers.IO).launch {
            val curEqIndex = mEqIndexAdapter!!.curEqIndex
            launch(Dispatchers.Main) {
                if( curEqIndex!=null && requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled){
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.toast_whether_save_eq)
                        .setPositiveButton(R.string.rtk_ok) { dialog, _ ->
                            dialog.dismiss()
                            val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).getGains()
                            saveParams(gains) // 保存自定义EQ
                            activity?.finish()
                        }
                        .setNegativeButton(R.string.rtk_cancel) { dialog, _ ->
                            dialog.dismiss()
                            changeEqIndex(curEqIndex) //刷新数据
                            activity?.finish()
                        }
                        .show()
                }else{
                    activity?.finish()
                }
            }
        }
    }
}
