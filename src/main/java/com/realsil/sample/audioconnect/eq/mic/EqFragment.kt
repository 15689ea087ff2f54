/*
 * Hosts an equalizer editing screen whose slide view, left/right bud toggle, quick-set and reset
 * buttons and list of stored EQ entries all live in one inflated layout. Picking a list entry goes
 * to changeEqIndex, and gains returned by the quick-set dialog go through saveParams(gains), which
 * reads the current entry's save flag and calls saveParams(gains, saveEq). The base versions of
 * these hooks do nothing, so subclasses supply the device work. refresh and refreshSlideView
 * redraw the curve, and the eqEnabled flag decides whether the buttons can be used.
 * initRecyclerView must run before saveParams(gains), because that method reads the adapter with a
 * non-null assertion.
 */
package com.realsil.sample.audioconnect.eq.mic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.support.EqGain
import com.realsil.sample.audioconnect.eq.support.EqGainsDialogFragment
import com.realsil.sample.audioconnect.eq.support.EqIndexAdapter
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.model.RwsInfo
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.view.LineItemDecoration
import com.tordalia.sdk.support.toolbox.ParcelUtils

@SuppressLint("WrongConstant")
open class EqFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so the activity and any other fragment of it share the active
     * entry and the unsaved-data flag.
     */
    val micEqViewModel : MicEqViewModel by activityViewModels()

    protected var dataLoaded = false
    /**
     * Read by refresh: while false, quick set and reset stay disabled whatever the decoded EQ
     * holds.
     */
    protected var eqEnabled = false
    protected var changeEqIndexFlag = false

    /**
     * Backing field for the lazy beeProManager getter below.
     */
    protected var mBeeProManager: BeeProManager? = null
    protected var mEqModelClient: EqModelClient? = null
    protected var mDevice: BluetoothDevice? = null
    protected var mEqIndexAdapter: EqIndexAdapter? = null

    /**
     * Created on the first quickSet call and reused after that.
     */
    private var mEqGainsDialogFragment: EqGainsDialogFragment? = null
    /**
     * Dialog results go through the one-argument saveParams, so the save flag always comes from
     * the currently selected entry.
     */
    private val mEqGainsDialogListener = EqGainsDialogFragment.OnDialogListener { eqGain: EqGain ->
        val gains: DoubleArray = eqGain.gains
        saveParams(gains)
    }

    /**
     * Fetched once from the fragment's context and cached, so the first access should happen while
     * the fragment is attached.
     */
    protected val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
            }
            return mBeeProManager!!
        }
    /**
     * Taken from beeProManager on first access and then cached in mEqModelClient.
     */
    protected val eqModelClient: EqModelClient
        get() {
            if (mEqModelClient == null) {
                mEqModelClient = beeProManager.eqModelClient
            }
            return mEqModelClient!!
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView comes from BaseFragment, and every view id looked up later must exist in this
        // layout.
        rootView = inflater.inflate(R.layout.rtk_eq_fragment_apt_eq, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnQuickSet = requireView().findViewById<MaterialButton>(R.id.btnQuickSet)
        // Only the quick-set button is wired here; initRecyclerView is not called, so a subclass
        // has to call it.
        btnQuickSet.setOnClickListener(View.OnClickListener { quickSet() })
    }

    /**
     * create customize audioEq with RWS support
     */
    fun getCustomizeAudioEq(eqIndex: EqIndexEntity, deviceInfo: DeviceInfo): AudioEq {
        // Chooses which stored hex blob to parse. With bud settings and only the right bud
        // connected it takes rightCustomizeAudioEq; with both connected the toggle decides; every
        // other case uses customizeAudioEq.
        val customizeEq: ByteArray
        if (deviceInfo.isAptEqBudSettingsSupported) {
            val rwsInfo: RwsInfo = deviceInfo.wrapperRwsInfo()
            if (rwsInfo.leftConnected && rwsInfo.rightConnected) {
                // This case is the only one that reads the toggle group, so the user's left/right
                // choice matters only while both buds are connected.
                if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                    ZLogger.v("engage, left is checked")
                    customizeEq = DataConverter.hex2Bytes(eqIndex.customizeAudioEq)
                } else {
                    ZLogger.v("engage, right is checked")
                    customizeEq = DataConverter.hex2Bytes(eqIndex.rightCustomizeAudioEq)
                }
            } else {
                if (rwsInfo.leftConnected && !rwsInfo.rightConnected) {
                    customizeEq = DataConverter.hex2Bytes(eqIndex.customizeAudioEq)
                } else if (!rwsInfo.leftConnected && rwsInfo.rightConnected) {
                    customizeEq = DataConverter.hex2Bytes(eqIndex.rightCustomizeAudioEq)
                } else {
                    // With neither bud connected it falls back to the left blob.
                    customizeEq = DataConverter.hex2Bytes(eqIndex.customizeAudioEq)
                }
            }
        } else {
            customizeEq = DataConverter.hex2Bytes(eqIndex.customizeAudioEq)
        }
        // The blob is parsed as a parcelled AudioEq, unlike refresh, which decodes customizeEqData
        // with the sample rate.
        return createAudioEq(customizeEq)
    }

    /**
     * A null byte array gives a default AudioEq instead of failing, but non-null bytes must be a
     * valid parcelled AudioEq.
     */
    fun createAudioEq(customizeAudioEq: ByteArray?): AudioEq {
        if (null != customizeAudioEq) {
            return ParcelUtils.fromBytes<AudioEq>(customizeAudioEq)
        }
        ZLogger.d("customizeAudioEq is null")
        return AudioEq()
    }

    fun refreshSlideView(audioEq: AudioEq) {
        ZLogger.v(audioEq.toString())
        // A stage count of zero or less draws the flat default curve from the AudioEq constants.
        if (audioEq.stageNum > 0) {
            requireView().findViewById<EqSlideView>(R.id.eqSlideView)
                .refresh(audioEq.stageNum, audioEq.freq, audioEq.gains)
        } else {
            requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
        }
    }

    /**
     * Keeps the toggle on a connected bud and dims the disconnected bud's button to 0.7 alpha. For
     * example, with only the left connected and right checked, the check moves to left. With
     * neither connected no branch runs, so the buttons keep their previous state.
     */
    fun refreshRwsToggleView(rwsInfo: RwsInfo) {
        ZLogger.v("refreshRwsToggleView: $rwsInfo")
        if (rwsInfo.leftConnected && rwsInfo.rightConnected) {
            if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                ZLogger.v("engage, left is checked")
            } else {
                ZLogger.v("engage, right is checked")
            }
            requireView().findViewById<Button>(R.id.btnRightBud).setEnabled(true)
            requireView().findViewById<Button>(R.id.btnRightBud).setAlpha(1.0f)
            requireView().findViewById<Button>(R.id.btnLeftBud).setEnabled(true)
            requireView().findViewById<Button>(R.id.btnLeftBud).setAlpha(1.0f)
        } else if (rwsInfo.leftConnected && !rwsInfo.rightConnected) {
            if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                ZLogger.v("left connected, btnLeftBud is Selected")
            } else if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnRightBud) {
                ZLogger.v("left connected, btnRightBud is Selected")
                requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).check(R.id.btnLeftBud)
            }
            requireView().findViewById<Button>(R.id.btnRightBud).setEnabled(false)
            requireView().findViewById<Button>(R.id.btnRightBud).setAlpha(0.7f)
            requireView().findViewById<Button>(R.id.btnLeftBud).setEnabled(true)
            requireView().findViewById<Button>(R.id.btnLeftBud).setAlpha(1.0f)
        } else if (!rwsInfo.leftConnected && rwsInfo.rightConnected) {
            if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                ZLogger.v("right connected, btnLeftBud is Selected")
                requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).check(R.id.btnRightBud)
            } else if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnRightBud) {
                ZLogger.v("right connected, btnRightBud is Selected")
            }
            requireView().findViewById<Button>(R.id.btnLeftBud).setEnabled(false)
            requireView().findViewById<Button>(R.id.btnLeftBud).setAlpha(0.7f)
            requireView().findViewById<Button>(R.id.btnRightBud).setEnabled(true)
            requireView().findViewById<Button>(R.id.btnRightBud).setAlpha(1.0f)
        }
    }

    /**
     * Called for every list item click; the base does nothing and returns false.
     */
    open fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        return false
    }

    open fun refresh(eqIndex: EqIndexEntity?) {
        // With no entry, both buttons are disabled and the curve is flat, whatever eqEnabled says.
        if (eqIndex == null) {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet).setEnabled(false)
            requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(false)
            requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
            return
        }
        // If decoding returns null, an empty AudioEq takes its place, so the stage checks below
        // still run.
        val eq: AudioEq = EqModelClient.getInstance().decodeAudioEq(
            eqIndex.sampleRate,
            DataConverter.hex2Bytes(eqIndex.customizeEqData)
        ) ?: AudioEq()

        ZLogger.v("refresh:$eqIndex\n$eq")
        if (eqEnabled) {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet)
                .setEnabled(eq.stageNum == 10)
            requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(eq.stageNum > 0)
        } else {
            requireView().findViewById<MaterialButton>(R.id.btnQuickSet).setEnabled(false)
            requireView().findViewById<MaterialButton>(R.id.btnReset).setEnabled(false)
        }
        if (eq.stageNum > 0) {
            requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(eq.stageNum, eq.freq, eq.gains)
        } else {
            requireView().findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
        }
    }

    open fun saveParams(gains: DoubleArray): Boolean {
        // Without a current entry it returns false and nothing is saved; a null adapter throws
        // here.
        val curEqIndex = mEqIndexAdapter!!.getCurEqIndex() ?: return false
        return saveParams(gains, curEqIndex.socSaveEnabled)
    }

    /**
     * The base only returns true, so the actual writing belongs to subclasses.
     */
    open fun saveParams(gains: DoubleArray, saveEq: Boolean): Boolean {
        return true
    }

    /**
     * Uses requireView, so it must run after onViewCreated. The adapter starts with null data.
     */
    protected fun initRecyclerView() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.gainRecyclerView)
            .addItemDecoration(
            LineItemDecoration(
                context,
                1, 8
            )
        )
        mEqIndexAdapter = EqIndexAdapter(context, null)
        mEqIndexAdapter!!.setOnAdapterListener(object : EqIndexAdapter.OnAdapterListener {
            override fun onItemClick(eqIndex: EqIndexEntity) {
                // The Boolean returned by changeEqIndex is ignored here.
                changeEqIndex(eqIndex)
            }

            override fun onDataSetChanged() {
                // Every data change publishes the adapter's current entry, which may be null, to
                // the shared view model.
                micEqViewModel.setActiveEqEntryEntity(mEqIndexAdapter!!.getCurEqIndex())
            }
        })
        requireView().findViewById<RecyclerView>(R.id.gainRecyclerView).adapter = mEqIndexAdapter
    }

    fun quickSet() {
        // The dialog gets null initial data, so it does not start from the current curve.
        if (mEqGainsDialogFragment == null) {
            mEqGainsDialogFragment = EqGainsDialogFragment.getInstance(null, mEqGainsDialogListener)
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        // Shown through the child fragment manager under a fixed tag with a fade transition.
        mEqGainsDialogFragment!!.show(fragmentTransaction, "EqGainsDialogFragment")
    }

    fun isEqIndexEntityChanged(eqIndex: EqIndexEntity): Boolean {
        // An entry without customizeEqData never counts as changed, even if its left/right blobs
        // differ from the default.
        if (TextUtils.isEmpty(eqIndex.customizeEqData)) {
            return false
        }
        // Compares the stored hex strings of the left blob only.
        return eqIndex.customizeAudioEq != eqIndex.defaultAudioEq
    }

    fun isEqIndexEntityChanged2(eqIndex: EqIndexEntity): Boolean {
        if (TextUtils.isEmpty(eqIndex.customizeEqData)) {
            return false
        }
        // Also counts a right-bud change. For example, left equal to default but right different
        // gives true.
        return eqIndex.customizeAudioEq != eqIndex.defaultAudioEq || eqIndex.rightCustomizeAudioEq != eqIndex.defaultAudioEq
    }

    fun refreshSaveButton(customizedChanged: Boolean) {
        // Only records whether unsaved data exists in the view model and does not change any
        // button directly.
        micEqViewModel.setTmpDataExist(customizedChanged)
    }
}
