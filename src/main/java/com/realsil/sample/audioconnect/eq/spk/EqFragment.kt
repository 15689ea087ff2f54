/*
 * Base fragment for the speaker EQ screen: it shows a list of EQ entries and a slide view of the
 * selected entry's curve. It enables the Quick set, Reset and Save buttons from that curve and the
 * eqEnabled flag. Subclasses supply changeEqIndex and the saveParams overloads; the base versions
 * only check that the adapter has a selected entry. The manager is fetched lazily, which registers
 * a callback that finishes the host activity on disconnect, and onDestroyView removes that
 * callback. initRecyclerView must run after the view exists and before any saveParams call, since
 * those dereference mEqIndexAdapter with !!.
 */
package com.realsil.sample.audioconnect.eq.spk

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.realsil.sample.audioconnect.eq.EqRepository
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.support.EqGainsDialogFragment
import com.realsil.sample.audioconnect.eq.support.EqIndexAdapter
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.BumblebeeCallback
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.view.LineItemDecoration
import com.tordalia.sdk.support.toolbox.ParcelUtils

open class EqFragment : BaseFragment() {
    var eqIndexEntities: ArrayList<EqIndexEntity>? = null
        protected set
    private var mEqGainsDialogFragment: EqGainsDialogFragment? = null
    var mEqIndexAdapter: EqIndexAdapter? = null
        protected set
    protected var mDevice: BluetoothDevice? = null
    protected var mBeeProManager: BeeProManager? = null
    /**
     * Stays -1 until a subclass assigns it.
     */
    var curEqEntryIndex = -1
        protected set
    var dataLoaded = false
    /**
     * Gates the buttons in refresh and refreshResetButton: while false, all three buttons are
     * disabled.
     */
    var eqEnabled = false
    protected var mEqModelClient :EqModelClient?=null

    /**
     * Gains picked in the quick-set dialog go to the one-argument saveParams, so saving from there
     * follows whatever the subclass does in that overload.
     */
    private val mEqGainsDialogListener = EqGainsDialogFragment.OnDialogListener { eqGain -> saveParams(eqGain.gains) }

    /**
     * Only a disconnect is acted on: hide progress, then, if still attached, set RESULT_CANCELED
     * and finish the host activity; other states only reach super.
     */
    private val mBeeProManagerCallback: BumblebeeCallback = object : BumblebeeCallback() {
        override fun onConnectionStateChanged(device: BluetoothDevice?, connectType: Int, state: Int) {
            super.onConnectionStateChanged(device, connectType, state)
            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                cancelProgressBar()
                if (activity != null) {
                    activity!!.setResult(Activity.RESULT_CANCELED)
                    activity!!.finish()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.rtk_eq_fragment_eq, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<MaterialButton>(R.id.btnQuickSet).setOnClickListener { quickSet() }
    }

    /**
     * Removes the callback only if the manager was ever fetched. The field is not cleared, so a
     * later beeProManager read returns the same manager without registering the callback again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mBeeProManager != null) {
            mBeeProManager!!.removeManagerCallback(mBeeProManagerCallback)
        }
    }

    /**
     * The first read gets the manager and registers the disconnect callback once; later reads
     * reuse the cached instance.
     */
    val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
                mBeeProManager!!.addManagerCallback(mBeeProManagerCallback)
            }
            return mBeeProManager as BeeProManager
        }

    /**
     * Obtained through beeProManager, so the first read here also registers the disconnect
     * callback.
     */
    protected val eqModelClient: EqModelClient
        get() {
            if (mEqModelClient == null) {
                mEqModelClient = beeProManager.eqModelClient
            }
            return mEqModelClient as EqModelClient
        }

    /**
     * A null entry disables all three buttons and draws a flat curve with zero stages.
     */
    open fun refresh(eqIndex: EqIndexEntity?) {
        if (eqIndex == null) {
            view!!.findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = false
            view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = false
            view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled = false
            view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
            return
        }
        // The stored curve is the customized EQ data, which every version writes.
        val eq: AudioEq = EqRepository.getCustomizeAudioEq(eqIndex)
        ZLogger.v("refresh:eqEnabled=$eqEnabled, $eqIndex\n$eq")
        // Quick set is allowed only at exactly 10 stages and Reset at any positive stage count;
        // Save starts off until refreshSaveButton turns it on. For example, stageNum 5 gives Quick
        // set off and Reset on.
        if (eqEnabled) {
            view!!.findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = eq.stageNum == 10
            view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = eq.stageNum > 0
            view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled = false
        } else {
            view!!.findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = false
            view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = false
            view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled = false
        }
        // Zero or fewer stages fall back to the flat default curve instead of the entry's own
        // arrays.
        if (eq.stageNum > 0) {
            view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh(eq.stageNum, eq.freq, eq.gains)
        } else {
            view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
        }
    }

    /**
     * Unlike refreshResetButton, this ignores eqEnabled and sets Save from the argument alone.
     */
    fun refreshSaveButton(customizedChanged: Boolean) {
        view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled = customizedChanged
    }

    /**
     * While EQ is disabled, the argument is ignored and all three buttons are turned off.
     */
    open fun refreshResetButton(defaultChanged: Boolean) {
        if (eqEnabled) {
            view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = defaultChanged
        } else {
            view!!.findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = false
            view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = false
            view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled = false
        }
    }

    /**
     * Empty customized data counts as unchanged whatever the default is. Otherwise the two AudioEq
     * values are compared with != (equals), so an entry is changed when its customized curve
     * differs from its default.
     */
    fun isEqIndexEntityChanged(eqIndex: EqIndexEntity): Boolean {
        if (TextUtils.isEmpty(eqIndex.customizeEqData)) {
            return false
        }
        return eqIndex.customizeAudioEq != eqIndex.defaultAudioEq
    }

    // Subclasses do the actual saving; here only a selected entry is required.
    open fun saveParams(gains: DoubleArray): Boolean {
        return mEqIndexAdapter!!.curEqIndex != null
    }

    /**
     * Same base check as the other overloads: true only when the adapter has a current entry.
     */
    open fun saveParams(gains: DoubleArray, saveEq: Boolean, updateLocalData: Boolean): Boolean {
        return mEqIndexAdapter!!.curEqIndex != null
    }

    open fun saveParams(gains: DoubleArray, updateLocalData: Boolean): Boolean {
        return mEqIndexAdapter!!.curEqIndex != null
    }

    /**
     * Needs the inflated view. The adapter starts with no data, and its data-changed callback
     * redraws from the adapter's current entry, which may be null and then shows the disabled,
     * flat state.
     */
    protected fun initRecyclerView() {
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.gainRecyclerView)!!.layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.gainRecyclerView)!!.setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.gainRecyclerView)!!.addItemDecoration(LineItemDecoration(context, 1, 8))
        mEqIndexAdapter = EqIndexAdapter(context, null)
        mEqIndexAdapter!!.setOnAdapterListener(object : EqIndexAdapter.OnAdapterListener {
            override fun onItemClick(eqIndex: EqIndexEntity) {
                changeEqIndex(eqIndex)
            }

            override fun onDataSetChanged() {
                refresh(mEqIndexAdapter!!.curEqIndex)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.gainRecyclerView)!!.adapter = mEqIndexAdapter
    }

    /**
     * The dialog is created once and reused; each press shows it through a child-fragment
     * transaction with a fade.
     */
    fun quickSet() {
        if (mEqGainsDialogFragment == null) {
            mEqGainsDialogFragment = EqGainsDialogFragment.getInstance(null, mEqGainsDialogListener)
        }
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        mEqGainsDialogFragment!!.show(transaction, "EqGainsDialogFragment")
    }

    /**
     * Base returns false; subclasses decide what switching to the clicked entry does.
     */
    open fun changeEqIndex(eqIndex: EqIndexEntity): Boolean {
        return false
    }
}
