/*
 * Shows and edits the speaker equalizer of a connected device. It lists EQ entries through the
 * adapter, draws the selected entry's gains on a slide view, and offers save, reset, sync and a
 * gaming-mode switch. Events from three callbacks (sync manager, vendor model, EQ model) mostly
 * post MSG_RELOAD to the handler, which runs reload(). reload() reads the index wrapper on an IO
 * coroutine, stores entries, entry index and enabled flag in shared fields, then updates views on
 * Main and may start a sync. Callbacks are registered in onViewCreated, removed in onDestroyView,
 * and isViewCreated gates every reload.
 */
package com.realsil.sample.audioconnect.eq.spk.v0

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.realsil.sample.audioconnect.eq.EqRepository
import com.realsil.sample.audioconnect.eq.EqSyncCallback
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.spk.EqFragment
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.equalizer.EqUtils
import com.realsil.sdk.bbpro.equalizer.SetEqEntryIndexReq
import com.realsil.sdk.bbpro.model.DspParams
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EqFragmentV0 : EqFragment() {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * reload() is always entered on that thread no matter which thread a callback fires on.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RELOAD -> {
                    reload()
                }
            }
        }
    }

    /**
     * Set to true just before a gaming-mode toggle request, and cleared again if the request is
     * rejected at once.
     */
    var needReloadGamingMode = false

    /**
     * Sync-manager events: states 258, 260 and 261 each dismiss the progress bar on the UI thread,
     * and only 260 also schedules a reload. Gaming-mode, entry-index and EQ-state changes all
     * schedule a reload. onDataChanged only forwards to super.
     */
    private val mEqSyncCallback: EqSyncCallback = object : EqSyncCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                258 -> {
                    if (activity != null) {
                        // The activity is checked first because the fragment may be detached when
                        // the event arrives. Dismissal goes through runOnUiThread so it touches
                        // views on the main thread.
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                }

                260 -> {
                    if (activity != null) {
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                    // sendMessage drops any MSG_RELOAD still pending, so a burst of events
                    // collapses into a single reload.
                    sendMessage(MSG_RELOAD, false)
                }

                261 -> {
                    if (activity != null) {
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                }
            }
        }

        override fun onGamingModeStateChanged() {
            super.onGamingModeStateChanged()
            sendMessage(MSG_RELOAD, false)
        }

        override fun onEqEntryIndexChanged() {
            super.onEqEntryIndexChanged()
            sendMessage(MSG_RELOAD, false)
        }

        override fun onEqStateChanged() {
            super.onEqStateChanged()
            sendMessage(MSG_RELOAD, false)
        }

        override fun onDataChanged() {
            super.onDataChanged()
        }
    }

    /**
     * Vendor-model events: state 260 dismisses progress and finishes the host activity with
     * RESULT_CANCELED. Operations 23, 31 and 45 only dismiss progress, and 29 is ignored.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                260 -> {
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            cancelProgressBar()
                            // Checked again because the runnable runs later, and the fragment may
                            // have lost its activity by then.
                            if (activity != null) {
                                activity!!.setResult(Activity.RESULT_CANCELED)
                                activity!!.finish()
                            }
                        }
                    }
                }
            }
        }

        // Any operation code not listed below falls through with no effect.
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                29 -> {}

                23, 31, 45 -> {
                    if (activity != null) {
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                }
            }
        }
    }

    /**
     * EQ-model events: a DSP change triggers a reload, and index-set responses decide whether to
     * query again or end the progress.
     */
    private val mEqModelCallback: EqModelCallback = object : EqModelCallback() {
        override fun onDspParamsChanged(params: DspParams?) {
            super.onDspParamsChanged(params)
            ZLogger.v("refresh: dsp changed ...")
            sendMessage(MSG_RELOAD, false)
        }

        override fun onSetAudioEqIndexResponse(ackStatus: Byte, eqType: Int) {
            super.onSetAudioEqIndexResponse(ackStatus, eqType)
            when (eqType) {
                // Only eqType 0 is handled. An ack of 0 asks the device for the current setting
                // index. A nonzero ack just dismisses the progress started by changeEqIndex.
                0 -> if (ackStatus.toInt() == 0) {
                    //update current
                    EqModelClient.getInstance().getAudioEqSettingIndex()
                } else {
                    if (activity != null) {
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                }
            }
        }

        override fun onSetAudioEqIndexParamsResponse(
            ackStatus: Byte,
            eqType: Int, eqMode: Int, eqIndex: Int
        ) {
            super.onSetAudioEqIndexParamsResponse(ackStatus, eqType, eqMode, eqIndex)
            // Progress is dismissed for every ack. Only a nonzero ack is turned into text by
            // wrapperAckResult and shown as a toast.
            if (activity != null) {
                activity!!.runOnUiThread {
                    cancelProgressBar()
                    if (ackStatus.toInt() != 0) {
                        showShortToast(
                            AudioConnectHelper.wrapperAckResult(
                                ackStatus,
                                context!!
                            )
                        )
                    }
                }
            }
        }
    }

    internal var mEqSyncManager: EqSyncManagerV0? = null
    /**
     * Lazy getter. The first read fetches the singleton with context!! (this throws if the
     * fragment is detached) and registers mEqSyncCallback. The final !! throws if getInstance
     * returned null.
     */
    internal val eqSyncManager: EqSyncManagerV0
        get() {
            if (mEqSyncManager == null) {
                mEqSyncManager = EqSyncManagerV0.getInstance(context!!)
                if (mEqSyncManager != null) {
                    mEqSyncManager!!.registerCallback(mEqSyncCallback)
                }
            }
            return mEqSyncManager!!
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // EQ Status and Option Menu
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.title_spk_equalizer)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_eq)
        // The menu handler returns true only for action_sync, so other items are not consumed
        // here.
        requireView().findViewById<Toolbar>(R.id.mToolbar).setOnMenuItemClickListener { item ->
            var ret = false
            when (item.itemId) {
                R.id.action_sync -> {
                    // Sync runs only if the manager was already created. The progress shown here
                    // is dismissed at once when startSync returns false.
                    if (mEqSyncManager != null) {
                        showProgressBar(getString(R.string.toast_sync_data_processing))
                        val ret = mEqSyncManager!!.startSync()
                        if (!ret) {
                            cancelProgressBar()
                        }
                    }
                    ret = true
                }
            }
            ret
        }
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            // Back navigation goes through eqAlertDialog, which may offer to save before the
            // activity finishes.
            eqAlertDialog()
        }

        // Only user presses count. reload() sets isChecked itself, and that must not send a toggle
        // request. A press that matches the device state is ignored as well.
        requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed) {
                    return@setOnCheckedChangeListener
                }

                if (eqSyncManager.isGamingModeEnabled == isChecked) {
                    ZLogger.v("gaming mode state no change, ignore")
                    return@setOnCheckedChangeListener
                }

                toggleGamingMode()
            }

        // Each slide shows Save and sends the gains with updateLocalData false. The device hears
        // the new curve, but the stored entry is only updated by the Save button path.
        requireView().findViewById<EqSlideView>(R.id.eqSlideView)
            .setSlideViewListener { gains, modified ->
                requireView().findViewById<MaterialButton>(R.id.btnSave)
                    .setVisibility(View.VISIBLE)
                refreshSaveButton(modified)
                saveParams(gains, false)
            }
        requireView().findViewById<MaterialButton>(R.id.btnReset)
            .setOnClickListener { view2: View? -> resetEq() }
        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener { view2: View? ->
            val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).gains
            // The one-argument saveParams writes with updateLocalData true, so the stored entry is
            // updated too.
            saveParams(gains)
        }

        //initial view
        initRecyclerView()

        //initEqProvider
        mEqSyncManager?.registerCallback(mEqSyncCallback)
        // If the manager survived an earlier view, the line above re-registers the callback that
        // onDestroyView removed. On first use, this bare read creates the manager and registers
        // it.
        eqSyncManager
        beeProManager
        // The EQ model client comes from the manager. Its callback, and the vendor callback, are
        // registered only when the objects are non-null.
        mEqModelClient = beeProManager.eqModelClient
        if (mEqModelClient != null) {
            mEqModelClient!!.registerCallback(mEqModelCallback)
        }
        if (mBeeProManager != null) {
            mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        }

        // Must be set before the first MSG_RELOAD, or reload() returns without doing anything.
        isViewCreated = true
        sendMessage(MSG_RELOAD, false)
    }

    /**
     * Pending reloads are removed so none run against a destroyed view, and then all three
     * callbacks are unregistered. The fields are kept, so the next onViewCreated registers them
     * again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }

        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
        }
        if (mEqModelClient != null) {
            mEqModelClient!!.unregisterCallback(mEqModelCallback)
        }

        if (mEqSyncManager != null) {
            mEqSyncManager!!.unregisterCallback()
        }
    }

    /**
     * Requests a new entry with eqType 0 and returns true once the request is accepted. The
     * progress then stays up until onSetAudioEqIndexResponse or a sync event dismisses it. On a
     * nonzero error code it is dismissed here and the message is shown.
     */
    override fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        showProgressBar(R.string.toast_processing)
        val req =
            SetEqEntryIndexReq.Builder(
                0,
                eqIndex.eqMode,
                eqIndex.eqModeIndex
            ).build()
        val e = EqModelClient.getInstance().setEqEntryIndex(req)
        if (e.code == 0) {
            return true
        }
        cancelProgressBar()
        showShortToast(e.message)
        return false
    }

    /**
     * Writes the default EQ for the current entry to the device and the store. It returns false,
     * with no progress shown, when nothing is selected. The result is reported on Main.
     */
    private fun resetEq(): Boolean {
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return false

        showProgressBar(getString(R.string.toast_processing))
        CoroutineScope(Dispatchers.IO).launch {
            val audioEq = EqRepository.getDefaultAudioEq(eqIndex)
            val e: BeeError = eqSyncManager.setAudioEq(eqIndex, audioEq, true)
            if (e.code != 0) {
                launch(Dispatchers.Main) {
                    cancelProgressBar()
                    showShortToast(e.message)
                }
            } else {
                // The view is checked because the user may have left before the IO write finished.
                // refresh(false) redraws from the repository and dismisses progress.
                launch(Dispatchers.Main) { if (view != null) refresh(false) }
            }
        }
        return true
    }

    /**
     * Loads the stored customize EQ, replaces its gains and writes it with updateLocalData true.
     * On Main it skips everything if the view is gone. Otherwise it reports the error or redraws,
     * then resets the Save button state.
     */
    override fun saveParams(gains: DoubleArray): Boolean {
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return false
        showProgressBar(getString(R.string.toast_processing))
        CoroutineScope(Dispatchers.IO).launch {
            val audioEq = EqRepository.getCustomizeAudioEq(eqIndex)
            audioEq.setGains(gains)
            val err: BeeError = eqSyncManager.setAudioEq(eqIndex, audioEq, true)
            launch(Dispatchers.Main) {
                if (view == null) return@launch
                if (err.code != 0) {
                    cancelProgressBar()
                    showShortToast(err.message)
                } else {
                    refresh(false)
                }
                refreshSaveButton(false)
            }
        }
        return true
    }

    /**
     * Preview variant used while sliding. On success the progress bar is not dismissed here and
     * the curve is not redrawn, so the slide view keeps the user's gains.
     */
    override fun saveParams(gains: DoubleArray, updateLocalData: Boolean): Boolean {
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return false
        showProgressBar(getString(R.string.toast_processing))
        CoroutineScope(Dispatchers.IO).launch {
            val audioEq = EqRepository.getCustomizeAudioEq(eqIndex)
            audioEq.setGains(gains)
            val err: BeeError = eqSyncManager.setAudioEq(eqIndex, audioEq, updateLocalData)
            launch(Dispatchers.Main) {
                if (err.code != 0) {
                    cancelProgressBar()
                    showShortToast(err.message)
                }
            }
        }
        return true
    }

    /**
     * Sends the stored customize EQ of the entry back to the device unchanged. For a null entry it
     * returns false and dismisses any progress.
     */
    internal fun syncEqIndexParameter(eqIndex: EqIndexEntity?, updateLocalData: Boolean): Boolean {
        if (eqIndex == null) {
            if (DBG) ZLogger.v("eqIndex == null")
            cancelProgressBar()
            return false
        }
        showProgressBar(getString(R.string.toast_processing))
        CoroutineScope(Dispatchers.IO).launch {
            val audioEq = EqRepository.getCustomizeAudioEq(eqIndex)
            val err: BeeError = eqSyncManager.setAudioEq(eqIndex, audioEq, updateLocalData)
            if (err.code != 0) {
                launch(Dispatchers.Main) {
                    cancelProgressBar()
                    showShortToast(err.message)
                }
            } else {
                launch(Dispatchers.Main) { if (view != null) refresh(false) }
            }
        }
        return true
    }


    /**
     * enable or disable Gaming mode
     */
    fun toggleGamingMode() {
        ZLogger.v("toggleGamingMode...")
        showProgressBar(R.string.toast_processing)
        needReloadGamingMode = true
        // mEqModelClient!! throws if no client was obtained in onViewCreated. A nonzero code
        // undoes the flag and progress set above.
        val e = mEqModelClient!!.toggleGamingMode()
        if (e.code != 0) {
            needReloadGamingMode = false
            cancelProgressBar()
            showShortToast(e.message)
        }
    }

    /**
     * The lock only covers launching the coroutine. The IO and Main work run after it is released,
     * so two reloads can overlap.
     */
    @Synchronized
    private fun reload() {
        if (!isViewCreated) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val wrapper = eqSyncManager.getEqIndexWrapper()
            if (wrapper != null) {
                // The cast requires the wrapper's list to be an ArrayList. These fields are
                // written on the IO thread and read on Main.
                eqIndexEntities = wrapper.eqIndexEntities as ArrayList<EqIndexEntity>
                curEqEntryIndex = wrapper.entryIndex
                eqEnabled = wrapper.eqEnabled
            } else {
                // With no wrapper the state is cleared, which later shows a flat curve and hidden
                // gains and triggers a sync.
                eqIndexEntities = null
                curEqEntryIndex = -1
                eqEnabled = false
            }

            launch(Dispatchers.Main) {
                if (view == null) return@launch
                ZLogger.v("refresh ui...$wrapper")
                // The gaming card is shown only when supported. When unsupported the switch is
                // forced off, and the pressed check keeps that from sending a toggle.
                if (eqSyncManager.isGamingModeSupported) {
                    requireView().findViewById<MaterialCardView>(R.id.itemGamingMode)
                        .visibility = View.VISIBLE
                    requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).isChecked =
                        eqSyncManager.isGamingModeEnabled
                } else {
                    requireView().findViewById<MaterialCardView>(R.id.itemGamingMode)
                        .visibility = View.GONE
                    requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).isChecked =
                        false
                }

                //initial rcv view
                if (mEqIndexAdapter != null) {
                    // The adapter receives the entries and the current entry index. Drawing the
                    // selected entry is then left to the adapter and refresh(eqIndex).
                    mEqIndexAdapter!!.setEntityList(eqIndexEntities, curEqEntryIndex)
                }

                // When EQ is enabled but the list is empty, the curve is reset to flat. Disabled
                // EQ always gets a flat curve, a hidden gain list, and disabled QuickSet and
                // Reset.
                if (eqEnabled) {
                    if (mEqIndexAdapter!!.itemCount > 0) {
                        //nothing to do now
                    } else {
                        //reset
                        requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(
                            0,
                            AudioEq.FREQ,
                            AudioEq.GAIN_FLAT
                        )
                    }
                    requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(
                        0,
                        AudioEq.FREQ,
                        AudioEq.GAIN_FLAT
                    )
                    requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).visibility =
                        View.GONE
                    requireView().findViewById<MaterialButton>(R.id.btnQuickSet).setEnabled(false)
                    requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(false)
                }

                // Progress is dismissed before any sync starts, so the sync has to drive its own
                // progress.
                cancelProgressBar()
                // A missing wrapper always starts a sync. A present wrapper is validated only on
                // the first load; for example, eqNum 0 or entryIndex -1 then starts one sync.
                if (wrapper == null) {
                    //sync first
                    if (mEqSyncManager != null) {
                        mEqSyncManager!!.startSync()
                    }
                } else {
                    if (!dataLoaded) {
                        //总数据不为空，且，返回的entryIndex在正常范围内
                        if (wrapper.eqNum > 0 && wrapper.entryIndex >= 0) {
                            //nothing to do now
                        } else {
                            //sync first
                            if (mEqSyncManager != null) {
                                mEqSyncManager!!.startSync()
                            }
                        }

                        // Once this is set, later reloads no longer start a sync, even if the
                        // wrapper is still invalid.
                        dataLoaded = true
                    }
                }
            }
        }
    }

    /**
     * Decodes the hex customizeEqData with the entry's sample rate, and falls back to an empty
     * AudioEq when decoding yields null. QuickSet needs exactly 10 stages, while Reset needs more
     * than 0. btnSave is set three times, so the last block wins: it is visible when the entry is
     * editable with stages, even if EQ is disabled. For example, 5 stages with EQ enabled gives
     * QuickSet off, Reset on and Save visible.
     */
    override fun refresh(eqIndex: EqIndexEntity?) {
        if (eqIndex == null) {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet).setEnabled(false)
            requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(false)
            return
        }

        var audioEq: AudioEq? = null
        val packet = DataConverter.hex2Bytes(eqIndex.customizeEqData)
        audioEq = EqModelClient.getInstance().decodeAudioEq(eqIndex.sampleRate, packet)
        if (audioEq == null) {
            audioEq = AudioEq()
        }
        ZLogger.v("refresh:$eqIndex\n$audioEq")

        //update state
        if (eqEnabled && EqUtils.isEditable(eqIndex.eqModeIndex)
            && audioEq.stageNum == 10
        ) {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet).setEnabled(true)
            requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet).setEnabled(false)
            requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.GONE)
        }
        // This block overrides the Save visibility set by the block above.
        if (eqEnabled && EqUtils.isEditable(eqIndex.eqModeIndex) && audioEq.stageNum > 0) {
            requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(true)
            requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(false)
            requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.GONE)
        }

        //update color curve
        if (EqUtils.isEditable(eqIndex.eqModeIndex) && audioEq.stageNum > 0) {
            requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(
                audioEq.stageNum,
                audioEq.freq,
                audioEq.gains
            )
            requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(
                0,
                AudioEq.FREQ,
                AudioEq.GAIN_FLAT
            )
            requireView().findViewById<MaterialButton>(R.id.btnSave).setVisibility(View.GONE)
        }
    }

    /**
     * Redraws the current entry from the repository. When syncWithSoc is true it resends those
     * gains through saveParams. Otherwise it only ends the progress. It returns silently when
     * nothing is selected.
     */
    private fun refresh(syncWithSoc: Boolean) {
        val eqIndex = mEqIndexAdapter!!.curEqIndex ?: return

        val audioEq = EqRepository.getCustomizeAudioEq(eqIndex)
        requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(
            audioEq.stageNum,
            audioEq.freq,
            audioEq.gains
        )

        if (syncWithSoc) {
            if (DBG) ZLogger.v("auto sync with soc")
            val gains = audioEq.gains
            saveParams(gains)
        } else {
            cancelProgressBar()
        }
    }

    /**
     * The current entry is read on IO, and the decision is made on Main. The dialog appears only
     * when an entry exists and Save is enabled; otherwise the activity just finishes.
     */
    fun eqAlertDialog() {
        var curEqIndex: EqIndexEntity? = null
        CoroutineScope(Dispatchers.IO).launch {
            curEqIndex = mEqIndexAdapter!!.curEqIndex
            launch(Dispatchers.Main) {
                //check ui
                if (curEqIndex != null && requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.toast_whether_save_eq)
                        .setPositiveButton(
                            R.string.rtk_ok
                        ) { dialogInterface: DialogInterface, i: Int ->
                            dialogInterface.dismiss()
                            val gains = requireView().findViewById<EqSlideView>(
                                R.id.eqSlideView
                            ).gains
                            // The write runs in its own IO coroutine, and the activity finishes
                            // without waiting. The Main step of saveParams then finds no view and
                            // skips its UI work.
                            saveParams(gains)
                            if (activity != null) {
                                activity!!.finish()
                            }
                        }
                        .setNegativeButton(
                            R.string.rtk_cancel
                        ) { dialogInterface: DialogInterface, i: Int ->
                            dialogInterface.dismiss()
                            // Cancel still sends the stored parameters with updateLocalData true
                            // before finishing, so any previews sent while sliding are replaced on
                            // the device.
                            syncEqIndexParameter(curEqIndex!!, true)
                            if (activity != null) {
                                activity!!.finish()
                            }
                        }
                        .show()
                } else {
                    if (activity != null) {
                        activity!!.finish()
                    }
                }
            }
        }
    }

    /**
     * Drops any queued message with the same what before posting, so only the latest request of
     * each kind is pending. syncEnabled travels as the message object.
     */
    private fun sendMessage(what: Int, syncEnabled: Boolean) {
        if (mHandler != null) {
            mHandler.removeMessages(what)
            mHandler.sendMessage(mHandler.obtainMessage(what, syncEnabled))
        }
    }

    companion object {
        const val TAG: String = "EqualizerFragmentV0"

        /**
         * DBG turns on the verbose logs that are gated on it in this class.
         */
        private const val DBG = true
        private const val VDBG = false

        const val MSG_RELOAD: Int = 0

        /**
         * Arguments are attached only when non-null, so a null Bundle leaves the fragment's
         * arguments unset.
         */
        fun newInstance(args: Bundle?): EqFragmentV0 {
            val fragment = EqFragmentV0()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
