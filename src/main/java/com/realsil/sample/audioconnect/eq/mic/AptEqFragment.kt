/*
 * Drives an equalizer screen, titled as the mic equalizer, that lists stored EQ entries, shows the
 * selected curve on a slider view and sends edited curves to the connected device through
 * EqModelClient. Data comes from AptEqSyncManager as an EqIndexWrapper, loaded on the IO
 * dispatcher by reload and rendered by reloadUi and refresh. Edits go back out through the two
 * saveParams variants, changeEqIndex and resetEqIndex, and each of these ends in a device request.
 * Device and sync callbacks switch to the UI thread to clear the progress bar or reload.
 * MicEqViewModel holds the active entry index, the active entity with a refresh cause, and the
 * unsaved-data flag behind the Save button. changeEqIndexFlag marks an entry change started here,
 * so that its reply is handled once.
 */
package com.realsil.sample.audioconnect.eq.mic

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.mic.MicEqViewModel.Companion.REFRESH_CAUSE_EQ
import com.realsil.sample.audioconnect.eq.mic.MicEqViewModel.Companion.REFRESH_CAUSE_SAVE
import com.realsil.sample.audioconnect.eq.support.EqIndexWrapper
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.equalizer.EqParameterInfo
import com.realsil.sdk.bbpro.equalizer.ResetEqDataReq
import com.realsil.sdk.bbpro.equalizer.SetEqEntryIndexReq
import com.realsil.sdk.bbpro.equalizer.SetEqIndexParameterReq
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.AppReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment
import com.tordalia.sdk.support.toolbox.ParcelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Members used here but not declared in this class (mEqIndexAdapter, micEqViewModel,
 * changeEqIndexFlag, eqEnabled, dataLoaded, isViewCreated, mDevice, and the progress and toast
 * helpers) come from EqFragment and carry the state shared by the methods below.
 */
class AptEqFragment : EqFragment() {

    /**
     * Backing field for aptEqSyncManager; code that reads it directly with ?. quietly skips its
     * work until the getter has run once.
     */
    private var mAptEqSyncManager: AptEqSyncManager? = null
    /**
     * Assigned only by reload; later uses dereference it with !!, so they need a reload that has
     * completed.
     */
    private var eqIndexWrapper: EqIndexWrapper? = null

    /**
     * Lazily fetches the shared sync manager using context!!, so its first read must happen while
     * the fragment is attached. It registers mEqSyncCallback only when it creates the manager.
     * After onDestroyView unregisters, the field stays non-null, so a new view depends on the
     * direct registerCallback call in onViewCreated.
     */
    private val aptEqSyncManager: AptEqSyncManager
        get() {
            if (mAptEqSyncManager == null) {
                mAptEqSyncManager = AptEqSyncManager.getInstance(context!!)
                mAptEqSyncManager?.registerCallback(mEqSyncCallback)
            }
            return mAptEqSyncManager!!
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.title_mic_equalizer)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_eq)
        // Sync runs only once the manager exists. The progress bar is removed at once if startSync
        // refuses; otherwise the sync state callback or a later reload removes it.
        requireView().findViewById<Toolbar>(R.id.mToolbar).setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_sync) {
                if (mAptEqSyncManager != null) {
                    showProgressBar(getString(R.string.toast_sync_data_processing))
                    if (!mAptEqSyncManager!!.startSync()) {
                        cancelProgressBar()
                    }
                }
                true
            } else {
                false
            }
        }

        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // Back navigation goes through eqAlertDialog, which may offer to save before the activity
        // finishes.
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener { eqAlertDialog() }

        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener {
            // Save records the adapter's current entry index as active, then runs the one-argument
            // saveParams. That call writes local data and, for socSaveEnabled entries, asks the
            // device to store the curve.
            micEqViewModel.setActiveEqEntryIndex(mEqIndexAdapter!!.curEqEntityIndex)
            val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).gains
            saveParams(gains)
        }
        requireView().findViewById<MaterialButton>(R.id.btnReset).setOnClickListener { resetEqIndex() }
        initRecyclerView()
        // Each slider change is sent to the device as a preview with saveEq=false and without
        // writing local data, after refreshSaveButton has updated Save from the slider action.
        requireView().findViewById<EqSlideView>(R.id.eqSlideView)
            .setSlideViewListener { gains, action ->
                refreshSaveButton(action)
                saveParams(gains, false)
            }
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup)
            .addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    // Switching bud rereads the selected entry from storage on IO and redraws it
                    // on the main thread. The synchronous setActiveEqEntryEntity after the launch
                    // posts the adapter's current copy at once, before that read finishes.
                    if (checkedId == R.id.btnLeftBud) {
                        var eqIndex: EqIndexEntity? = null
                        CoroutineScope(Dispatchers.IO).launch {
                            eqIndex = getCurBudEqIndex(0)
                            if (eqIndex != null) {
                                launch(Dispatchers.Main) {
                                    refresh(eqIndex)
                                    micEqViewModel.activeEqEntryEntity.value = eqIndex
                                }
                            }
                        }
                        micEqViewModel.setActiveEqEntryEntity(mEqIndexAdapter!!.curEqIndex)
                    } else if (checkedId == R.id.btnRightBud) {
                        var eqIndex: EqIndexEntity? = null
                        CoroutineScope(Dispatchers.IO).launch {
                            eqIndex = getCurBudEqIndex(1)
                            if (eqIndex != null) {
                                launch(Dispatchers.Main) {
                                    refresh(eqIndex)
                                    micEqViewModel.activeEqEntryEntity.value = eqIndex
                                }
                            }
                        }
                        micEqViewModel.setActiveEqEntryEntity(mEqIndexAdapter!!.curEqIndex)
                    }
                }
            }

        // These bare reads run the property getters before the fields mEqModelClient and
        // mBeeProManager are used directly below; mBeeProManager is then dereferenced with !!.
        beeProManager
        eqModelClient
        mEqModelClient?.registerCallback(mEqModelCallback)
        // Re-registers the sync callback when the manager is left from an earlier view, because
        // onDestroyView unregistered it and the lazy getter registers only when it creates the
        // manager. On a first view the field is still null, and the next line creates and
        // registers the manager.
        mAptEqSyncManager?.registerCallback(mEqSyncCallback)
        aptEqSyncManager
        // reload returns early until this flag is set, so it has to be set before the reload call
        // at the end.
        isViewCreated = true
        mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        micEqViewModel.activeEqEntryIndex.observe(viewLifecycleOwner) { index: Int? ->
            ZLogger.v("VM: activeEqEntryIndex=$index")
            mEqIndexAdapter?.dispatchDataSetChanged()
        }
        // The refresh cause stored with the entity decides in refresh whether an unsaved slider
        // curve is kept (cause 1) or replaced.
        micEqViewModel.activeEqEntryEntity.observe(viewLifecycleOwner) { entity: EqIndexEntity? ->
            ZLogger.v("VM: cause=${micEqViewModel.refreshCause}, activeEqEntryEntity=$entity")
            refresh(entity, micEqViewModel.refreshCause)
        }
        // The Save button's enabled state follows tmpDataExist, and eqAlertDialog reads that state
        // to detect unsaved edits.
        micEqViewModel.tmpDataExist.observe(viewLifecycleOwner) { exist: Boolean ->
            ZLogger.v("VM: tmpDataExist=$exist")
            requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled = exist
        }
        reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made in onViewCreated. mAptEqSyncManager is kept, so a
        // recreated view registers again on the same instance.
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
        mEqModelClient?.unregisterCallback(mEqModelCallback)
        mAptEqSyncManager?.unregisterCallback()
    }

    @Synchronized
    private fun reload() {
        if (!isViewCreated) return
        CoroutineScope(Dispatchers.IO).launch {
            ZLogger.v("load data ...")
            mDevice = beeProManager.getCurDevice()
            eqIndexWrapper = aptEqSyncManager.getEqIndexWrapper()
            // The wrapper is assigned before any main-thread use in this method, which the !!
            // dereferences elsewhere rely on.
            val list = eqIndexWrapper!!.eqIndexEntities
            val entryIndex = eqIndexWrapper!!.entryIndex
            eqEnabled = eqIndexWrapper!!.eqEnabled
            micEqViewModel.setActiveEqEntryIndex(entryIndex)
            launch(Dispatchers.Main) {
                // reloadUi gets its own copy of the list; setListData is skipped when the list is
                // empty.
                reloadUi(entryIndex, ArrayList(list))
                if (list.isNotEmpty()) {
                    mEqIndexAdapter?.setListData(list)
                }
                refreshDeviceInfo()
            }
        }
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        // Completion of operations 23, 29 or 31 only clears the progress bar.
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            if (operation == 23 || operation == 29 || operation == 31) {
                activity?.runOnUiThread { cancelProgressBar() }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            // Indicators 25 and 48 trigger a full reload. Indicator 39 goes through mHandler
            // instead, so the active entity is reposted with cause 1, which keeps any unsaved
            // slider curve.
            if (indicator == 25 || indicator == 48) {
                activity?.runOnUiThread {
                    reload()
                    cancelProgressBar()
                }
            } else if (indicator == 39) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_BUD_INFO))
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Its
     * one handled message reposts the adapter's current entry with refresh cause 1.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RELOAD_BUD_INFO -> micEqViewModel.setActiveEqEntryEntity(
                    mEqIndexAdapter!!.curEqIndex, 1
                )
            }
        }
    }

    private val mEqSyncCallback: EqSyncCallback = object : EqSyncCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // States 258 and 261 only clear the progress bar; 260 also reloads data from the
            // manager.
            when (state) {
                258 -> activity?.runOnUiThread { cancelProgressBar() }
                260 -> activity?.runOnUiThread {
                    cancelProgressBar()
                    reload()
                }
                261 -> activity?.runOnUiThread { cancelProgressBar() }
            }
        }

        override fun onEqEntryIndexChanged() {
            super.onEqEntryIndexChanged()
            activity?.runOnUiThread {
                // a change started from this screen is handled by the index response instead
                if (!changeEqIndexFlag) {
                    reload()
                }
            }
        }

        // Lets the sync manager ask whether the slider holds an unsaved curve.
        override fun hasTempData(): Boolean {
            return micEqViewModel.hasTmpDataExist()
        }

        // Sends the slider's current gains as an unsaved preview (saveEq=false), and only when
        // unsaved data exists.
        override fun onPending2SyncTempEQ() {
            super.onPending2SyncTempEQ()
            activity?.runOnUiThread {
                if (micEqViewModel.hasTmpDataExist()) {
                    ZLogger.v("SyncTempMicEQ...")
                    val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).gains
                    saveParams(gains, false)
                } else {
                    ZLogger.v("no temp EQ exist, ignore")
                }
            }
        }

        override fun onDataChanged() {
            super.onDataChanged()
            activity?.runOnUiThread { reload() }
        }
    }

    /**
     * Restores the selected entry's curve. For socSaveEnabled entries a ResetEqDataReq is sent
     * with a bud code: 0 and 1 each pick one bud and 2 picks both, matching the budType choices.
     * For example, with bud settings supported and RWS active, left connected and right not gives
     * eqBud(0). Left disconnected gives eqBud(1) whatever the right side's state. Both connected
     * defers to the bud choice dialog. No bud support, or no RWS, gives eqBud(2). Other entries
     * are reset by selecting the entry index again.
     */
    private fun resetEqIndex() {
        val curIndex = mEqIndexAdapter!!.curEqIndex ?: return
        val deviceInfo = beeProManager.deviceInfo
        val rwsInfo = deviceInfo.wrapperRwsInfo()
        ZLogger.v("resetEqIndex:$curIndex")
        if (curIndex.socSaveEnabled) {
            val req: ResetEqDataReq
            if (deviceInfo.isAptEqBudSettingsSupported && rwsInfo.isRws) {
                if (rwsInfo.leftConnected) {
                    if (rwsInfo.rightConnected) {
                        resetAptEqSelectBudType(curIndex)
                        return
                    } else {
                        req = ResetEqDataReq.Builder(
                            1,
                            curIndex.eqMode,
                            curIndex.eqModeIndex
                        )
                            .eqBud(0)
                            .build()
                    }
                } else {
                    req = ResetEqDataReq.Builder(
                        1,
                        curIndex.eqMode,
                        curIndex.eqModeIndex
                    )
                        .eqBud(1)
                        .build()
                }
            } else {
                req = ResetEqDataReq.Builder(
                    1, curIndex.eqMode, curIndex.eqModeIndex
                ).eqBud(2).build()
            }
            ZLogger.v(req.toString())
            // Only a synchronous send failure is handled here; any other outcome arrives through
            // the callbacks.
            val error = EqModelClient.getInstance().sendAppReq(req as AppReq)
            if (error.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(error.message)
            }
        } else {
            // Set before sending, so onSetAudioEqIndexResponse and onEqEntryIndexChanged treat the
            // reply as a change started here. It is cleared again if the send fails.
            changeEqIndexFlag = true
            val req: SetEqEntryIndexReq = SetEqEntryIndexReq.Builder(
                curIndex.eqType, curIndex.eqMode, curIndex.eqModeIndex
            ).build()
            val error = EqModelClient.getInstance().setEqEntryIndex(req)
            if (error.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(error.message)
            } else {
                // After a successful send, the wrapper's copy of the entry is updated on IO and
                // redrawn on the main thread. Nothing is redrawn when updateEqIndex returns false
                // or the entry is missing.
                CoroutineScope(Dispatchers.IO).launch {
                    ZLogger.i("revert eq entity index: ok")
                    val wrapper = eqIndexWrapper!!
                    if (wrapper.updateEqIndex(curIndex)) {
                        val updatedEqIndex = wrapper.getEqIndex(curIndex)
                        if (updatedEqIndex != null) {
                            launch(Dispatchers.Main) { refresh(updatedEqIndex) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Full save of the slider gains for the bud checked in the toggle: 0 uses the left curve, 1
     * the right curve, and 2 (when bud settings are unsupported) the left fields. Returns false
     * when no entry is selected or the stored curve for that bud is missing.
     */
    override fun saveParams(gains: DoubleArray): Boolean {
        val curEqIndex = mEqIndexAdapter!!.curEqIndex ?: return false
        val budType: Int
        var custom: ByteArray?
        if (beeProManager.deviceInfo.isAptEqBudSettingsSupported) {
            budType = if (R.id.btnLeftBud == requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId) {
                custom = DataConverter.hex2Bytes(curEqIndex.customizeAudioEq)
                if (custom == null) {
                    return false
                }
                0
            } else {
                custom = DataConverter.hex2Bytes(curEqIndex.rightCustomizeAudioEq)
                if (custom == null) {
                    return false
                }
                1
            }
        } else {
            budType = 2
            custom = DataConverter.hex2Bytes(curEqIndex.customizeAudioEq)
            if (custom == null) {
                return false
            }
        }
        // The stored hex must parse back to an AudioEq parcel, or !! throws. The new gains are
        // applied before any coefficients are computed.
        val audioEq = ParcelUtils.fromBytes<AudioEq>(custom)!!
        audioEq.setGains(gains)
        // Entries without socSaveEnabled are computed by the sync manager at the entry's stored
        // sample rate. They are sent with saveEq=false and updateLocalData=true, so the edit is
        // kept locally while the device is not asked to store it.
        if (!curEqIndex.socSaveEnabled) {
            val data = if (mAptEqSyncManager != null) {
                mAptEqSyncManager!!.calculateEq(audioEq, gains)
            } else {
                return false
            }
            if (data == null) {
                return false
            } else {
                val sampleRate = curEqIndex.sampleRate
                return syncEqIndexParameter(budType, curEqIndex, sampleRate, data, audioEq, false, true)
            }
        } else {
            // socSaveEnabled entries get one coefficient set per sample rate from
            // calculateEqWrapper, and each matching set is sent with saveEq=true.
            val eqWrapperList = eqModelClient.calculateEqWrapper(
                audioEq.globalGain, audioEq.stageNum, gains, audioEq.freq, audioEq.q, audioEq.biquadType
            )
            return if (eqWrapperList != null && eqWrapperList.size > 0) {
                var updateLocalData = true
                var ret = false
                // Example: supportedSampleRate 6 (binary 110), with sets for codes 0, 1 and 2,
                // skips 0 and sends 1 and 2. Only the first set sent updates local data. The
                // result is that of the last send, or false when no code matches.
                for (eqWrapper in eqWrapperList) {
                    // supportedSampleRate is a bit mask indexed by the sample rate code
                    if (((eqIndexWrapper!!.supportedSampleRate shr eqWrapper.sampleRate.toInt()) and 1) == 1) {
                        val sampleRate = eqWrapper.sampleRate
                        val eqData = eqWrapper.eqData
                        ret = syncEqIndexParameter(
                            budType,
                            curEqIndex,
                            sampleRate,
                            eqData,
                            audioEq,
                            curEqIndex.socSaveEnabled,
                            updateLocalData
                        )
                        updateLocalData = false
                    }
                }
                ret
            } else {
                false
            }
        }
    }

    /**
     * Sends a curve without writing local data. calculateEq receives the stored AudioEq before
     * setGains applies the new gains, and the request uses the entry's stored sample rate. On
     * success, syncEqIndexParameter only changes the Save button and, when saveEq is true, the
     * stored entry index.
     */
    override fun saveParams(gains: DoubleArray, saveEq: Boolean): Boolean {
        val curEqIndex = mEqIndexAdapter!!.curEqIndex ?: return false
        val budType: Int
        var custom: ByteArray?
        if (beeProManager.deviceInfo.isAptEqBudSettingsSupported) {
            budType = if (R.id.btnLeftBud == requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId) {
                custom = DataConverter.hex2Bytes(curEqIndex.customizeAudioEq)
                if (custom == null) {
                    return false
                }
                0
            } else {
                custom = DataConverter.hex2Bytes(curEqIndex.rightCustomizeAudioEq)
                if (custom == null) {
                    return false
                }
                1
            }
        } else {
            budType = 2
            custom = DataConverter.hex2Bytes(curEqIndex.customizeAudioEq)
            if (custom == null) {
                return false
            }
        }
        val audioEq = ParcelUtils.fromBytes<AudioEq>(custom)!!
        // Without the sync manager nothing is sent and the method returns false.
        val data = if (mAptEqSyncManager != null) {
            mAptEqSyncManager!!.calculateEq(audioEq, gains)
        } else {
            return false
        }
        return if (data == null) {
            false
        } else {
            audioEq.setGains(gains)
            ZLogger.v("updateEqIndex : bud=$budType, $curEqIndex")
            val sampleRate = curEqIndex.sampleRate
            syncEqIndexParameter(budType, curEqIndex, sampleRate, data, audioEq, saveEq, false)
        }
    }

    override fun refresh(eqIndex: EqIndexEntity?) {
        refresh(eqIndex, 0)
    }

    /**
     * Redraws the slider from the entry's stored curve for the current device. With cause 1 and
     * unsaved data the slider is left as it is, so a live edit survives a bud-info repost; every
     * other case redraws and clears the unsaved flag. Quick set needs exactly 10 stages and Reset
     * at least one. When EQ is disabled or there is no entry, both buttons are disabled and a flat
     * curve is shown.
     */
    fun refresh(eqIndex: EqIndexEntity?, cause: Int) {
        if (eqEnabled && eqIndex != null) {
            val deviceInfo = beeProManager.deviceInfo
            val hasTempDataExist = micEqViewModel.hasTmpDataExist()
            ZLogger.v("refresh:cause=$cause, hasTempDataExist=$hasTempDataExist, isAptEqBudSettingsSupported${deviceInfo.isAptEqBudSettingsSupported}, $eqIndex")
            if (deviceInfo.isAptEqBudSettingsSupported) {
                val rwsInfo = deviceInfo.wrapperRwsInfo()
                refreshRwsToggleView(rwsInfo)
            }
            val audioEq = getCustomizeAudioEq(eqIndex, deviceInfo)
            if (cause == 1) {
                if (hasTempDataExist) {
                    deviceInfo.isAptEqBudSettingsSupported
                } else {
                    refreshSlideView(audioEq)
                    micEqViewModel.setTmpDataExist(false)
                }
            } else {
                refreshSlideView(audioEq)
                micEqViewModel.setTmpDataExist(false)
            }
            if (eqEnabled) {
                requireView().findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = audioEq.stageNum == 10
                requireView().findViewById<MaterialButton>(R.id.btnReset).isEnabled = audioEq.stageNum > 0
            } else {
                requireView().findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = false
                requireView().findViewById<MaterialButton>(R.id.btnReset).isEnabled = false
            }
        } else {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = false
            requireView().findViewById<MaterialButton>(R.id.btnReset).isEnabled = false
            micEqViewModel.setTmpDataExist(false)
            requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                .refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
        }
    }

    /**
     * Choices for the reset bud dialog. The byte values 0, 1 and 2 go straight into
     * ResetEqDataReq.eqBud and match the codes resetEqIndex uses.
     */
    val budType: ArrayList<ChoiceItem>
        get() {
            val items = ArrayList<ChoiceItem>()
            val item1 =
                ChoiceEntity(0.toByte(), R.string.title_apt_eq_bud_type_left)
            val item2 =
                ChoiceEntity(1.toByte(), R.string.title_apt_eq_bud_type_right)
            val item3 = ChoiceEntity(2.toByte(), R.string.title_apt_eq_bud_type_all)
            items.add(item1)
            items.add(item2)
            items.add(item3)
            return items
        }

    /**
     * Used when both buds are connected: the selected choice's value becomes the reset's bud code.
     * A send failure clears changeEqIndexFlag and shows the error.
     */
    private fun resetAptEqSelectBudType(eqIndex: EqIndexEntity) {
        val onDialogListener = SingleChoiceDialogFragment.OnDialogListener { item ->
            val entity = item as ChoiceEntity
            ZLogger.v("reset apt eq select bud type entity.value = " + entity.value)
            val req: ResetEqDataReq = ResetEqDataReq.Builder(
                1,
                eqIndex.eqMode,
                eqIndex.eqModeIndex
            )
                .eqBud(entity.value.toInt())
                .build()
            val error: BeeError = EqModelClient.getInstance().sendAppReq(req as AppReq)
            if (error.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(error.message)
            }
        }
        val dialogFragment: SingleChoiceDialogFragment = SingleChoiceDialogFragment.getInstance(
            null, getString(R.string.title_apt_eq_bud_type), budType, onDialogListener
        )
        // The dialog is shown through this fragment's child fragment manager with a fade
        // transition.
        val transaction = childFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialogFragment.show(transaction, "SingleChoiceDialogFragment")
    }

    /**
     * Applies an entry to the device. socSaveEnabled entries, and entries that
     * isEqIndexEntityChanged reports as unchanged, only switch the device's entry index, and the
     * reply is completed in onSetAudioEqIndexResponse. Otherwise the stored curve is sent as
     * parameters. With bud settings, the left curve goes as bud 0 and, when right data exists, the
     * right curve as bud 1, with the last send's result returned. Without bud settings there is
     * one send with bud 2. A missing AudioEq blob falls back to a default AudioEq.
     */
    override fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        showProgressBar(getString(R.string.toast_processing))
        val deviceInfo = beeProManager.deviceInfo
        return if ((eqIndex.socSaveEnabled || !isEqIndexEntityChanged(eqIndex))) {
            // Set before sending so the matching reply is recognised; a failed send clears it,
            // shows the error and returns false.
            changeEqIndexFlag = true
            val req: SetEqEntryIndexReq = SetEqEntryIndexReq.Builder(
                1, eqIndex.eqMode, eqIndex.eqModeIndex
            ).build()
            ZLogger.v(req.toString())
            val error = EqModelClient.getInstance().setEqEntryIndex(req)
            if (error.code != 0) {
                changeEqIndexFlag = false
                cancelProgressBar()
                showShortToast(error.message)
                return false
            }
            true
        } else if (deviceInfo.isAptEqBudSettingsSupported) {
            val bytes = DataConverter.hex2Bytes(eqIndex.customizeAudioEq)
            val audioEq: AudioEq = if (bytes != null) {
                ParcelUtils.fromBytes<AudioEq>(bytes)!!
            } else {
                ZLogger.d("customizeAudioEq is null")
                AudioEq()
            }
            val eqData = DataConverter.hex2Bytes(eqIndex.customizeEqData)
            val sampleRate = eqIndex.sampleRate
            // saveEq here equals socSaveEnabled, which is false on this path because entries with
            // it set took the first branch.
            var ret = syncEqIndexParameter(
                0, eqIndex, sampleRate, eqData, audioEq,
                eqIndex.socSaveEnabled,
                true
            )
            val bytes2 = DataConverter.hex2Bytes(eqIndex.rightCustomizeAudioEq)
            val audioEq2: AudioEq = if (bytes2 != null) {
                ParcelUtils.fromBytes<AudioEq>(bytes2)!!
            } else {
                ZLogger.d("customizeAudioEq is null")
                AudioEq()
            }
            val eqData2 = DataConverter.hex2Bytes(eqIndex.rightCustomizeEqData)
            if (eqData2 != null) {
                ret = syncEqIndexParameter(
                    1,
                    eqIndex,
                    eqIndex.sampleRate,
                    eqData2,
                    audioEq2,
                    eqIndex.socSaveEnabled,
                    true
                )
            }
            ret
        } else {
            val bytes = DataConverter.hex2Bytes(eqIndex.customizeAudioEq)
            val audioEq: AudioEq = if (bytes != null) {
                ParcelUtils.fromBytes<AudioEq>(bytes)!!
            } else {
                ZLogger.v("customizeAudioEq is null")
                AudioEq()
            }
            val eqData = DataConverter.hex2Bytes(eqIndex.customizeEqData)
            val sampleRate = eqIndex.sampleRate
            syncEqIndexParameter(
                2, eqIndex, sampleRate, eqData, audioEq,
                eqIndex.socSaveEnabled,
                true
            )
        }
    }

    fun refresh() {
        // Posts the cancel to the UI thread so callers on other threads can use it; nothing
        // happens while detached.
        activity?.runOnUiThread { cancelProgressBar() }
    }

    /**
     * Sends one SetEqIndexParameterReq and returns true as soon as the send is accepted. On
     * success the progress bar shown here is left for the callbacks to clear. Follow-up work runs
     * on IO. With updateLocalData, the entry is written and persisted, then reposted as the active
     * entity: with REFRESH_CAUSE_SAVE when saveEq is set, otherwise with REFRESH_CAUSE_EQ and Save
     * enabled. Without updateLocalData only the Save button changes: disabled after a stored save,
     * enabled after a preview.
     */
    private fun syncEqIndexParameter(
        budType: Int,
        eqIndex: EqIndexEntity,
        sampleRate: Byte,
        eqData: ByteArray,
        audioEq: AudioEq,
        saveEq: Boolean,
        updateLocalData: Boolean
    ): Boolean {
        showProgressBar(getString(R.string.toast_processing))
        val req: SetEqIndexParameterReq = SetEqIndexParameterReq.Builder(
            eqIndex.eqType, eqIndex.eqModeIndex, sampleRate
        ).mode(eqIndex.eqMode).bud(budType).eqData(eqData).saveEq(saveEq)
            .parameterInfo(EqParameterInfo.parse(audioEq)).build()
        ZLogger.v("syncEqIndexParameter:bud=$budType,saveEq=$saveEq,updateLocalData=$updateLocalData\n\teqIndex=$eqIndex\n\t$req")
        val error = eqModelClient.setEqIndexParameter(req)
        if (error.code != 0) {
            cancelProgressBar()
            showShortToast(error.message)
            return false
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (updateLocalData) {
                ZLogger.v("update local data...")
                val wrapper = eqIndexWrapper!!
                // The overload returns its updateLocalData argument, which is true here, so this
                // branch always goes on to the main-thread refresh.
                if (syncEqIndexParameter(this, true, eqIndex, sampleRate, budType, eqData, audioEq)) {
                    launch(Dispatchers.Main) {
                        val cause: Int = if (saveEq) {
                            // On a stored save, the entry is also recorded as the active entry in
                            // the sync manager, off the main thread.
                            launch(Dispatchers.IO) { aptEqSyncManager.updateEqEntryIndex(eqIndex.eqType, eqIndex.eqMode, eqIndex.eqModeIndex) }
                            REFRESH_CAUSE_SAVE
                        } else {
                            refreshSaveButton(true)
                            REFRESH_CAUSE_EQ
                        }
                        micEqViewModel.setActiveEqEntryEntity(eqIndex, cause)
                    }
                }
            } else {
                if (saveEq) {
                    launch(Dispatchers.Main) {
                        launch(Dispatchers.IO) { aptEqSyncManager.updateEqEntryIndex(eqIndex.eqType, eqIndex.eqMode, eqIndex.eqModeIndex) }
                        refreshSaveButton(false)
                    }
                } else {
                    launch(Dispatchers.Main) { refreshSaveButton(true) }
                }
            }
        }
        return true
    }

    private val mEqModelCallback: EqModelCallback = object : EqModelCallback() {
        override fun onAudioEqEntryIndexReport(status: Byte, eqEntryIndex: EqEntryIndex) {
            super.onAudioEqEntryIndexReport(status, eqEntryIndex)
            activity?.runOnUiThread { cancelProgressBar() }
        }

        // Only replies for EQ type 1 to a change started here are handled. Clearing the flag makes
        // a repeated reply a no-op.
        override fun onSetAudioEqIndexResponse(status: Byte, eqType: Int) {
            super.onSetAudioEqIndexResponse(status, eqType)
            if (eqType != 1) {
                return
            }
            if (!changeEqIndexFlag) {
                return
            }
            changeEqIndexFlag = false
            activity?.runOnUiThread {
                cancelProgressBar()
                CoroutineScope(Dispatchers.IO).launch {
                    // On success applyEqIndexAck records the new active index; on failure it shows
                    // the reply text. The entry is then reread and redrawn only on success.
                    applyEqIndexAck(status, this@AptEqFragment)
                    if (status.toInt() != 0) return@launch
                    ZLogger.i("revert eq entity index: ok")
                    // The entry selected on this screen is the one updated and shown.
                    val curEqIndex = mEqIndexAdapter!!.curEqIndex ?: return@launch
                    if (eqIndexWrapper!!.updateEqIndex(curEqIndex)) {
                        val updatedEqIndex = eqIndexWrapper!!.getEqIndex(curEqIndex)
                        if (updatedEqIndex == null) return@launch else {
                            launch(Dispatchers.Main) { refresh(updatedEqIndex) }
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
            // Only entries with socSaveEnabled are refreshed from this response, and not while
            // the slider holds an unsaved (live) curve, which the stored one would overwrite.
            activity?.runOnUiThread {
                CoroutineScope(Dispatchers.IO).launch {
                    // The reply's index number is looked up in the wrapper.
                    val entity = eqIndexWrapper!!.getEqIndex(eqIndex)
                    if (entity != null) {
                        if (entity.socSaveEnabled && !micEqViewModel.hasTmpDataExist()) launch(Dispatchers.Main) { refresh(entity) }
                    }
                }
            }
        }
    }

    /**
     * Back handling. Unsaved edits are detected by an entry being selected while Save is enabled.
     * OK saves the slider gains and then finishes. Cancel sends the stored entry again through
     * changeEqIndex and then finishes. Both finish right after sending, without waiting for the
     * device's reply.
     */
    fun eqAlertDialog() {
        val mEqIndex = mEqIndexAdapter!!.curEqIndex
        var flag = false
        if (mEqIndex != null) {
            val btnSave = requireView().findViewById<MaterialButton>(R.id.btnSave)
            if (btnSave.isEnabled) {
                flag = true
            }
        }
        if (flag) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.toast_whether_save_eq)
                .setPositiveButton(
                    R.string.rtk_ok
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).gains
                    saveParams(gains)
                    if (activity != null) {
                        activity!!.finish()
                    }
                }
                .setNegativeButton(
                    R.string.rtk_cancel
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    changeEqIndex(mEqIndex!!)
                    if (activity != null) {
                        activity!!.finish()
                    }
                }.show()
        } else {
            if (activity != null) {
                activity!!.finish()
            }
        }
    }

    /**
     * The selected entry as stored now, for the bud just chosen (the entry holds both buds' curves).
     */
    private fun getCurBudEqIndex(bud: Int): EqIndexEntity? {
        // Null when no entry is selected; bud only appears in the log and does not change the
        // lookup by type, mode and index.
        val cur = mEqIndexAdapter?.curEqIndex ?: return null
        ZLogger.v("getCurBudEqIndex: bud=$bud, $cur")
        return aptEqSyncManager.getEqIndexEntity(cur.eqType, cur.eqMode, cur.eqModeIndex)
    }

    /**
     * Shows the bud toggle with the buds' connection state.
     */
    private fun refreshDeviceInfo() {
        val deviceInfo = beeProManager.deviceInfo
        if (deviceInfo.isAptEqBudSettingsSupported) {
            refreshRwsToggleView(deviceInfo.wrapperRwsInfo())
        }
    }

    /**
     * Applies a loaded snapshot to the views. The flat-curve check reads the adapter's count
     * before setEntityList replaces its contents, so it reflects the previous data. Progress is
     * cleared. Only on the first load, while dataLoaded is still false, is a sync started when the
     * wrapper reports isNeedSync.
     */
    private fun reloadUi(curEqEntryIndex: Int, eqIndexEntities: ArrayList<EqIndexEntity>) {
        if (!isViewCreated) {
            return
        }
        ZLogger.v("refresh ui...eqEnabled=$eqEnabled, curEqEntryIndex=$curEqEntryIndex")
        view!!.findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = eqEnabled
        view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = eqEnabled
        if (beeProManager.deviceInfo.isAptEqBudSettingsSupported()) {
            view!!.findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).visibility = View.VISIBLE
        } else {
            view!!.findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).visibility = View.GONE
        }
        if (eqEnabled) {
            if (mEqIndexAdapter!!.itemCount <= 0) {
                view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
            }
            view!!.findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = View.VISIBLE
            mEqIndexAdapter!!.setEntityList(eqIndexEntities, curEqEntryIndex)
        } else {
            view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh( 0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
            view!!.findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = View.GONE
        }
        cancelProgressBar()
        if (!dataLoaded) {
            if (eqIndexWrapper!!.isNeedSync) {
                mAptEqSyncManager?.startSync()
            }
            dataLoaded = true
        }
    }

    /**
     * Writes a sent curve into the entry's hex fields: bud 0 writes the left fields, 2 writes both
     * sides with the same data, and any other value writes the right fields. Fields change only
     * when sampleRate equals the entry's stored sampleRate, but the entry is persisted whenever
     * updateLocalData is set. For example, an entry at rate code 1 with a set sent for code 2 is
     * persisted unchanged. The adapter is notified on the main thread, and updateLocalData is
     * returned.
     */
    private fun syncEqIndexParameter(
        scope: CoroutineScope,
        updateLocalData: Boolean,
        eqIndex: EqIndexEntity, sampleRate: Byte, bud: Int, eqData: ByteArray, audioEq: AudioEq
    ): Boolean {
        if (updateLocalData) {
            if (eqIndex.sampleRate == sampleRate) {
                if (bud == 0) {
                    eqIndex.customizeEqData = DataConverter.bytes2Hex(eqData)
                    eqIndex.customizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
                } else if (bud == 2) {
                    eqIndex.customizeEqData = DataConverter.bytes2Hex(eqData)
                    eqIndex.customizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
                    eqIndex.rightCustomizeEqData = DataConverter.bytes2Hex(eqData)
                    eqIndex.rightCustomizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
                } else {
                    eqIndex.rightCustomizeEqData = DataConverter.bytes2Hex(eqData)
                    eqIndex.rightCustomizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
                }
            }

            mAptEqSyncManager?.updateEqIndexEntity(eqIndex)
            ZLogger.v("save changed params to db")
        }

        scope.launch(Dispatchers.Main) {
            if (updateLocalData) {
                mEqIndexAdapter!!.dispatchDataSetChanged()
            }
        }
        return updateLocalData
    }

    /**
     * Copies the default data and curve into both buds' fields, persists the entry and notifies
     * the adapter on the main thread.
     */
    private fun resetEqIndex(scope: CoroutineScope, curEqIndex: EqIndexEntity) {
        curEqIndex.customizeEqData = curEqIndex.defaultEqData
        curEqIndex.customizeAudioEq = curEqIndex.defaultAudioEq
        curEqIndex.rightCustomizeEqData = curEqIndex.defaultEqData
        curEqIndex.rightCustomizeAudioEq = curEqIndex.defaultAudioEq
        mAptEqSyncManager?.updateEqIndexEntity(curEqIndex)
        ZLogger.d("save changed params to db")
        scope.launch(Dispatchers.Main) {
            mEqIndexAdapter!!.dispatchDataSetChanged()
        }
    }

    /**
     * Stores the adapter's current entry in the shared Ref. On the main thread it then applies
     * that entry through changeEqIndex, but only when Save is enabled, which means unsaved edits
     * exist.
     */
    private fun CoroutineScope.loadCurEqIndex(
        curEqIndex: Ref.ObjectRef<EqIndexEntity>,
        fragment: AptEqFragment
    ) {
        curEqIndex.element = fragment.mEqIndexAdapter!!.curEqIndex
        launch(Dispatchers.Main) {
            if (curEqIndex.element != null &&
                fragment.view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled
            ) {
                fragment.changeEqIndex(curEqIndex.element!!)
            }
        }
    }

    /**
     * Runs inside the caller's IO coroutine. On status 0, the selected entry's eqModeIndex becomes
     * the view model's active index, and the sync manager records type 1 with that entry's mode
     * and index. On any nonzero status the translated reply text is shown. The progress bar is
     * cleared on the main thread in both cases.
     */
    private fun CoroutineScope.applyEqIndexAck(
        status: Byte,
        fragment: AptEqFragment
    ) {
        if (status.toInt() == 0) {
            val curEqIndex = fragment.mEqIndexAdapter!!.curEqIndex
            if (curEqIndex != null) {
                fragment.micEqViewModel.setActiveEqEntryIndex(curEqIndex.eqModeIndex)
                fragment.mAptEqSyncManager?.updateEqEntryIndex(
                    1,
                    curEqIndex.eqMode, curEqIndex.eqModeIndex
                )
            }
        }

        launch(Dispatchers.Main) {
            if (status.toInt() != 0) {
                val requireContext = fragment.context!!
                fragment.showShortToast(
                    AudioConnectHelper.wrapperAckResult(
                        status,
                        requireContext
                    )
                )
            }
            fragment.cancelProgressBar()
        }
    }

    /**
     * Same pattern for parameter replies: on status 0, the given type, mode and index are recorded
     * in the sync manager; otherwise the reply text is shown. Progress is cleared either way.
     */
    private fun CoroutineScope.applyEqIndexParamsAck(
        status: Byte,
        fragment: AptEqFragment,
        eqType: Int,
        eqMode: Int,
        eqIndex: Int
    ) {

        if (status.toInt() == 0) {
            fragment.mAptEqSyncManager?.updateEqEntryIndex(eqType, eqMode, eqIndex)
        }

        launch(Dispatchers.Main) {
            if (status.toInt() != 0) {
                val requireContext = fragment.context!!
                fragment.showShortToast(
                    AudioConnectHelper.wrapperAckResult(
                        status,
                        requireContext
                    )
                )
            }
            fragment.cancelProgressBar()
        }
    }

    companion object {
        const val TAG: String = "AptEqFragment"
        private const val D = true
        const val MSG_RELOAD: Int = 0x00
        /**
         * The message mHandler handles to repost the active entry with cause 1.
         */
        const val MSG_RELOAD_BUD_INFO: Int = 0x04
        /**
         * Sets arguments only when args is non-null; otherwise they stay unset.
         */
        fun newInstance(args: Bundle?): AptEqFragment {
            val fragment = AptEqFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
