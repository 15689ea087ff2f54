/*
 * Runs the speaker equalizer screen: it lists the EQ entries kept by EqSyncManagerV1, lets the
 * user turn the equalizer and gaming mode on or off, and lets them pick, adjust, save and reset
 * entries, sending the bytes through EqModelClient. onViewCreated wires the views and registers
 * three callbacks, then reload reads the stored entries on an IO coroutine and redraws the views
 * on the main thread. Each send shows a progress bar first; a nonzero ack code closes it and shows
 * a toast, while an accepted request leaves it open until a callback closes it, often followed by
 * another reload. Local entity writes run on IO before the list is redrawn on Main, and
 * changeEqIndexFlag carries the "redraw after the device answers" intent from the send paths to
 * the response callback.
 */
package com.realsil.sample.audioconnect.eq.spk.v1

import android.app.Activity
import android.os.Bundle
import android.view.View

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
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex
import com.realsil.sdk.bbpro.equalizer.EqModelCallback
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EqFragmentV1 : EqFragment() {
    companion object {
        private const val D = true
        /**
         * A null bundle leaves the fragment's arguments unset.
         */
        fun newInstance(args: Bundle?): EqFragmentV1 {
            val fragment = EqFragmentV1()
            args?.run { fragment.arguments = this }
            return fragment
        }

        const val TAG = "EqFragmentV1"
        const val MSG_RELOAD = 0
    }

    /**
     * Stays null until the eqSyncManager getter first runs, which onViewCreated triggers; code
     * that reads this field with ?. does nothing before then.
     */
    var mEqSyncManager: EqSyncManagerV1? = null

    /**
     * Parent of every reload coroutine; onDestroyView cancels it and onViewCreated replaces it,
     * because a cancelled Job cannot parent new coroutines.
     */
    private var mReloadJob = Job()

    // Lazily obtains the sync manager and registers the sync callback on first use
    val eqSyncManager: EqSyncManagerV1
        get() {
            if (mEqSyncManager == null) {
                // context!! throws if the fragment is not attached when the getter first runs.
                mEqSyncManager = EqSyncManagerV1.getInstance(context!!)
                if (mEqSyncManager != null) {
                    mEqSyncManager!!.registerCallback(mEqSyncCallback)
                }
            }
            // If getInstance returned null this !! throws, so callers of the getter never get
            // null.
            return mEqSyncManager!!
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //tool bar
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.title_spk_equalizer)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
                .inflateMenu(R.menu.menu_eq)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
                .setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // If startSync reports false the bar closes at once; otherwise it stays
                        // open until the sync callback reports state 258, 260 or 261.
                        R.id.action_sync -> {
                            if (mEqSyncManager != null) {
                                showProgressBar(getString(R.string.toast_sync_data_processing))
                                if (!mEqSyncManager!!.startSync()) {
                                    cancelProgressBar()
                                }
                            }
                            true
                        }

                        else -> false
                    }
                }
        requireView().findViewById<Toolbar>(R.id.mToolbar)
                .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // The back arrow does not finish directly; eqAlertDialog may first ask whether to save the
        // curve.
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            eqAlertDialog()
        }
        requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!buttonView.isPressed) {
                        return@setOnCheckedChangeListener
                    }
                    // Compares with the manager's own gaming mode state rather than the switch, so
                    // a tap that matches the device state sends nothing.
                    if (eqSyncManager.isGamingModeEnabled == isChecked) {
                        ZLogger.v("gaming mode state no change, ignore")
                        return@setOnCheckedChangeListener
                    }
                    toggleGamingMode()
                }
        requireView().findViewById<SwitchMaterial>(R.id.switchEqualizer).visibility = View.VISIBLE
        requireView().findViewById<SwitchMaterial>(R.id.switchEqualizer)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    if (!buttonView.isPressed) {
                        return@setOnCheckedChangeListener
                    }
                    // eqEnabled holds the value read by the last reload.
                    if (eqEnabled == isChecked) { // no change
                        ZLogger.v("eq state no change, ignore")
                        return@setOnCheckedChangeListener
                    }

                    showProgressBar(getString(R.string.toast_processing))
                    if (isChecked) {
                        ZLogger.v("enable eq ...")
                        // On success the bar stays open until a callback such as onEqStateChanged
                        // closes it and reloads.
                        val ack = EqModelClient.getInstance().enableEq()
                        if (ack.code != 0) {
                            cancelProgressBar()
                            showShortToast(ack.message)
                        }
                    } else {
                        ZLogger.v("disenable eq ...")
                        val ack = EqModelClient.getInstance().disableEq()
                        if (ack.code != 0) {
                            ZLogger.d(ack.toString())
                            cancelProgressBar()
                            showShortToast(ack.message)
                        }
                    }
                }

        // set params
        requireView().findViewById<MaterialButton>(R.id.btnSave).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener {
            // The one-argument overload passes updateLocalData = true, so the entry is written to
            // the database as well as sent.
            val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).gains
            saveParams(gains)
        }
        requireView().findViewById<MaterialButton>(R.id.btnReset).setOnClickListener { resetEqIndex() }

        // set eq index params
        initRecyclerView()
        // Each slider change is sent with updateLocalData false: the device hears the new curve,
        // but the stored entry keeps its old bytes until Save is pressed.
        requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                .setSlideViewListener { gains, bySlide ->
                    refreshSaveButton(bySlide)
                    saveParams(gains, false)
                }
        // These property reads are kept only for what their getters do; the values are discarded.
        beeProManager
        eqModelClient
        mEqModelClient?.registerCallback(mEqModelCallback)
        // On the first view the field is still null and this line does nothing; the getter on the
        // next line registers instead. On a recreated view the field is set, and this re-registers
        // what onDestroyView unregistered.
        mEqSyncManager?.registerCallback(mEqSyncCallback)
        eqSyncManager
        mReloadJob = Job()
        // reload returns early until this is true, so it must be set before the call below.
        isViewCreated = true

        mBeeProManager?.registerVendorModelCallback(mVendorModelCallback)

        reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
        }
        mEqModelClient?.unregisterCallback(mEqModelCallback)
        mEqSyncManager?.unregisterCallback()
        // Cancelling stops reload coroutines launched for this view, including their Main-thread
        // children that call requireView.
        mReloadJob.cancel()
    }

    /**
     * The lock only covers the launch; the loading itself runs later on IO, so two reloads may
     * still overlap.
     */
    @Synchronized
    private fun reload() {
        // Callbacks can call reload before the view exists; it then does nothing.
        if (!isViewCreated) {
            ZLogger.v("isViewCreated= false")
            return
        }
        CoroutineScope(Dispatchers.IO + mReloadJob).launch {
            ZLogger.v("load data ...")
            val eqIndexWrapper = eqSyncManager.getEqIndexWrapper()
            if (eqIndexWrapper != null) {
                eqIndexEntities = eqIndexWrapper.eqIndexEntities as ArrayList<EqIndexEntity>
                curEqEntryIndex = eqIndexWrapper.entryIndex
                eqEnabled = eqIndexWrapper.eqEnabled
            } else {
                eqIndexEntities = null
                // -1 marks that no entry is current when the manager has no stored data.
                curEqEntryIndex = -1
                eqEnabled = false
            }
            // A local val lets the Main block read a stable value for the null check below.
            val wrapper = eqIndexWrapper
            // refresh
            launch(Dispatchers.Main) {
                ZLogger.v("refresh ui...$wrapper")
                // switch
                if (eqSyncManager.isGamingModeSupported) {
                    requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).visibility = View.VISIBLE
                    requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode)
                            .isChecked = eqSyncManager.isGamingModeEnabled
                } else {
                    requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).visibility = View.GONE
                    requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).isChecked = false
                }
                requireView().findViewById<SwitchMaterial>(R.id.switchEqualizer).isChecked = eqEnabled
                // set eq
                requireView().findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = eqEnabled
                requireView().findViewById<MaterialButton>(R.id.btnReset).isEnabled = eqEnabled
                mEqIndexAdapter!!.setEntityList(eqIndexEntities, curEqEntryIndex)
                if (eqEnabled) {
                    // When EQ is on but there are no entries, the slider shows the flat default
                    // curve.
                    if (mEqIndexAdapter!!.itemCount <= 0) {
                        requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                                .refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
                    }
                    requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = View.VISIBLE
                } else {
                    // With EQ off the slider is always flat and the entry list is hidden, whatever
                    // entry is current.
                    requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                            .refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
                    requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = View.GONE
                }
                cancelProgressBar()
                if (wrapper != null) {
                    // Load
                    if (!dataLoaded) {
                        // Automatic sync runs at most once per dataLoaded: for example, a wrapper
                        // with eqNum 0 triggers one sync, and later reloads of the same wrapper do
                        // not. A null wrapper instead triggers a sync on every reload.
                        if (wrapper.eqNum <= 0 || wrapper.entryIndex < 0) {
                            mEqSyncManager?.startSync()
                        }
                        dataLoaded = true
                    }
                } else {
                    // start sync
                    mEqSyncManager?.startSync()
                }
            }
        }
    }

    /// EQ common method start
    fun toggleGamingMode() {
        showProgressBar(R.string.toast_processing)
        // As with the other sends, an accepted request leaves the bar for onGamingModeStateChanged
        // to close.
        val ack = eqModelClient.toggleGamingMode()
        if (ack.code != 0) {
            cancelProgressBar()
            showShortToast(ack.message)
        }
    }

    /**
     * Decodes the current entry's stored customized hex with its sample rate, lets calculateEq
     * combine that curve with the slider gains into new bytes, and sends them while updating local
     * data. It returns false when there is no current entry, no manager, or calculateEq gives
     * null.
     */
    override fun saveParams(gains: DoubleArray): Boolean {
        val curEqIndex = mEqIndexAdapter!!.getCurEqIndex()
        if (curEqIndex == null) {
            return false
        }
        val sampleRate = curEqIndex.sampleRate
        val eqDataList = DataConverter.hex2Bytes(curEqIndex.customizeEqData)
        val decodeAudioEq = EqModelClient.getInstance().decodeAudioEq(sampleRate, eqDataList)
        ZLogger.v("saveParams:$decodeAudioEq")
        if (mEqSyncManager != null) {
            val eqData = mEqSyncManager!!.calculateEq(decodeAudioEq, gains)
            if (eqData != null) {
                return syncEqIndexParameter(curEqIndex, eqData, true)
            }
        }
        return false
    }

    /**
     * Same steps as the one-argument overload, but the caller chooses whether the database and
     * list are updated.
     */
    override fun saveParams(gains: DoubleArray, updateLocalData: Boolean): Boolean {
        val curEqIndex = mEqIndexAdapter!!.getCurEqIndex()
        if (curEqIndex == null) {
            return false
        }
        val sampleRate = curEqIndex.sampleRate
        val eqDataList = DataConverter.hex2Bytes(curEqIndex.customizeEqData)
        val decodeAudioEq = EqModelClient.getInstance().decodeAudioEq(sampleRate, eqDataList)
        ZLogger.v("saveParams:$decodeAudioEq")
        if (mEqSyncManager != null) {
            val eqData = mEqSyncManager!!.calculateEq(decodeAudioEq, gains)
            if (eqData != null) {
                return syncEqIndexParameter(curEqIndex, eqData, updateLocalData)
            }
        }
        return false
    }

    private fun resetEqIndex() {
        // Set before sending so the response callback redraws the entry; cleared again if the send
        // is refused.
        changeEqIndexFlag = true
        val curEqIndex = mEqIndexAdapter!!.getCurEqIndex() ?: return
        // Sends the default bytes, not the customized ones, so the device goes back to the entry's
        // defaults.
        val eqData = DataConverter.hex2Bytes(curEqIndex.defaultEqData)
        val ack = EqModelClient.getInstance().setEqIndexParameter(curEqIndex.eqMode,
                curEqIndex.eqModeIndex, curEqIndex.sampleRate, eqData)
        if (ack.code != 0) {
            changeEqIndexFlag = false
            cancelProgressBar()
            showShortToast(ack.message)
            return
        }
        // Only after the device accepts do left and right customized data and curves become the
        // defaults, get stored, and the list get redrawn.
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

    override fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        // An entry whose data differs from its defaults is sent with its customized bytes through
        // syncEqIndexParameter. An unchanged entry is sent with its defaults and relies on
        // changeEqIndexFlag for the redraw.
        if (isEqIndexEntityChanged(eqIndex)) {
            // changed
            val eqData = DataConverter.hex2Bytes(eqIndex.customizeEqData)
            if (eqData == null) {
                ZLogger.v("eqData == null")
                cancelProgressBar()
                return false
            }
            return syncEqIndexParameter(eqIndex, eqData, true)
        }

        // no change
        changeEqIndexFlag = true
        ZLogger.d("changeEqIndex:$eqIndex")
        val eqData = DataConverter.hex2Bytes(eqIndex.defaultEqData)
        val ack = EqModelClient.getInstance().setEqIndexParameter(eqIndex.eqMode,
                eqIndex.eqModeIndex, eqIndex.sampleRate, eqData)
        if (ack.code != 0) {
            changeEqIndexFlag = false
            cancelProgressBar()
            showShortToast(ack.message)
            return false
        }
        return true
    }

    /**
     * Set by resetEqIndex and by changing to an unmodified entry, and cleared when their send
     * fails or when the device answers, which redraws the selected entry. syncEqIndexParameter
     * never changes it.
     */
    var changeEqIndexFlag = false
    /**
     * Returns true once the device accepted the request, before the database write in the
     * coroutine has finished. Left and right customized data both get the same bytes, stored as
     * hex, and their AudioEq fields the curve those bytes decode to.
     */
    fun syncEqIndexParameter(
        eqIndex: EqIndexEntity?,
        eqData: ByteArray, updateLocalData: Boolean
    ): Boolean {
        // A null entry closes any bar already shown and fails without sending.
        if (eqIndex == null) {
            ZLogger.v("eqIndex == null")
            cancelProgressBar()
            return false
        }
        ZLogger.v("syncEqIndexParameter:sampleRate=" + eqIndex.sampleRate)
        showProgressBar(getString(R.string.toast_processing))
        val ack = EqModelClient.getInstance().setEqIndexParameter(eqIndex.eqMode,
                eqIndex.eqModeIndex, eqIndex.sampleRate, eqData)
        if (ack.code != 0) {
            cancelProgressBar()
            showShortToast(ack.message)
            return false
        }
        // This coroutine is not under mReloadJob, so the database write still finishes if the view
        // is destroyed meanwhile.
        CoroutineScope(Dispatchers.IO).launch {
            if (updateLocalData) {
                eqIndex.customizeEqData = (DataConverter.bytes2Hex(eqData))
                eqIndex.rightCustomizeEqData = (DataConverter.bytes2Hex(eqData))
                // The decoded AudioEq is serialized with ParcelUtils and stored as hex, matching
                // the form read back from customizeAudioEq.
                val audioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(
                    EqModelClient.getInstance().decodeAudioEq(eqIndex.sampleRate, eqData)))
                eqIndex.customizeAudioEq = audioEq
                eqIndex.rightCustomizeAudioEq = audioEq
                mEqSyncManager?.updateEqIndexEntity(eqIndex)
                ZLogger.v("save changed params to db")
            }
            launch(Dispatchers.Main) {
                if (updateLocalData) {
                    mEqIndexAdapter!!.dispatchDataSetChanged()
                }
            }
        }
        return true
    }

    /**
     * Only closes the progress bar, posted to the UI thread so it can be called from any thread.
     */
    fun refresh() {
        activity?.runOnUiThread { cancelProgressBar() }
    }

    /// EQ common method end
    /// All Callback Start
    private val mEqModelCallback = object : EqModelCallback() {
        // An entry index report only closes the bar; the data change arrives through the sync
        // callback.
        override fun onAudioEqEntryIndexReport(status: Byte, eqEntryIndex: EqEntryIndex) {
            super.onAudioEqEntryIndexReport(status, eqEntryIndex)
            activity?.runOnUiThread {
                cancelProgressBar()
            }
        }

        override fun onSetAudioEqIndexParamsResponse(
            status: Byte,
            eqType: Int,
            eqMode: Int,
            eqIndex: Int
        ) {
            super.onSetAudioEqIndexParamsResponse(status, eqType, eqMode, eqIndex)
            activity?.runOnUiThread {
                cancelProgressBar()
                CoroutineScope(Dispatchers.IO).launch {
                    // The current entry index is stored only on status 0. Any other status gets a
                    // toast, and the redraw below still runs in both cases.
                    if (status.toInt() == 0) {
                        mEqSyncManager?.updateEqEntryIndex(eqType, eqMode, eqIndex)
                    }
                    launch(Dispatchers.Main) {
                        if (status.toInt() != 0) {
                            showShortToast(
                                AudioConnectHelper.wrapperAckResult(status,
                                    context!!)
                            )
                        }
                        // An entry just selected is drawn, as V0 and V2 do.
                        if (changeEqIndexFlag) {
                            changeEqIndexFlag = false
                            mEqIndexAdapter!!.dispatchDataSetChanged()
                        }
                    }
                }
            }
        }
    }
    /**
     * Vendor state 260 closes the bar and ends the activity with RESULT_CANCELED.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                260 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        if (activity != null) {
                            activity!!.setResult(Activity.RESULT_CANCELED)
                            activity!!.finish()
                        }
                    }
                }
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                // Completion of any of these operations closes the progress bar; their status is
                // not checked.
                23, 29, 31, 45 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                    }
                }
            }
        }
    }
    /**
     * Keeps the screen in step with the sync manager: every handled event closes the bar, and data
     * events also reload.
     */
    private val mEqSyncCallback: EqSyncCallback = object : EqSyncCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                // States 258, 260 and 261 close the progress bar; 260 (sync completed) also
                // reloads the entries the sync stored.
                258 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                    }
                }

                260 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        reload()
                    }
                }

                261 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                    }
                }
            }
        }

        // Gaming mode, EQ state and entry index changes are handled alike: close the bar, then
        // reload so the switches and list match the stored data.
        override fun onGamingModeStateChanged() {
            super.onGamingModeStateChanged()
            activity?.runOnUiThread {
                cancelProgressBar()
                reload()
            }
        }

        override fun onEqStateChanged() {
            super.onEqStateChanged()

            activity?.runOnUiThread {
                cancelProgressBar()
                reload()
            }
        }

        override fun onEqEntryIndexChanged() {
            super.onEqEntryIndexChanged()

            activity?.runOnUiThread {
                cancelProgressBar()
                reload()
            }
        }

        override fun onDataChanged() {
            // No screen update follows a data change here; only the super call runs.
            super.onDataChanged()
        }
    }

    /// All Callback End
    fun eqAlertDialog() {
        // The current entry is read on IO and the dialog is built on Main. The dialog is shown
        // only when an entry exists and Save is enabled; otherwise the activity finishes at once.
        CoroutineScope(Dispatchers.IO).launch {
            val curEqIndex = mEqIndexAdapter!!.getCurEqIndex()
            launch(Dispatchers.Main) {
                if (curEqIndex != null && requireView().findViewById<MaterialButton>(R.id.btnSave).isEnabled) {
                    val builder = MaterialAlertDialogBuilder(requireContext())
                            .setMessage(R.string.toast_whether_save_eq)
                    builder.setPositiveButton(R.string.rtk_ok) { dialog, _ ->
                        dialog.dismiss()
                        val gains = requireView().findViewById<EqSlideView>(R.id.eqSlideView).gains
                        // OK stores the slider gains through the one-argument saveParams before
                        // finishing.
                        saveParams(gains)
                        activity?.finish()
                    }
                    builder.setNegativeButton(R.string.rtk_cancel) { dialog, _ ->
                        dialog.dismiss()
                        // Cancel re-sends the entry's stored customized bytes, undoing slider
                        // edits that were sent live without being saved, then finishes.
                        val eqData = DataConverter.hex2Bytes(curEqIndex.customizeEqData)
                        syncEqIndexParameter(curEqIndex, eqData, true)
                        activity?.finish()
                    }.show()
                } else {
                    activity?.finish()
                }
            }
        }
    }
}
