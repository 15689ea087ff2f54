/*
 * Screen that shows the active ANC scenario of the current device and lets the user pick another
 * from a single-choice dialog. onCreateView initialises the manager, onViewCreated wires the
 * cards, registers the vendor callback and calls reload, and onDestroyView unregisters the
 * callback. The state ancScenarioSupported and curAncScenario is written by reload and by the
 * callback on the UI thread, and refreshAncScenario reads it to render. Picking a scenario shows a
 * progress bar and sends a command. The bar is cleared by an immediate error or by the callback
 * once the device reports completion or new device info.
 */
package com.realsil.sample.audioconnect.hearing.anc

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.anc.AncHelper.getActiveScenario
import com.realsil.sample.audioconnect.hearing.anc.AncHelper.getSupportedScenario
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment

class AncFragment : BaseFragment() {

    private var mBeeProManager: BeeProManager? = null
    /**
     * The getter fetches the manager instance once and caches it in mBeeProManager. The cast
     * throws if getInstance returns null.
     */
    private val mBeeProManagerLocal: BeeProManager
        get()  {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
            }
            return mBeeProManager as BeeProManager
        }
    private var mDevice: BluetoothDevice? = null
    private var ancScenarioSupported = false
    private var curAncScenario: ChoiceEntity? = null

    /**
     * Each handler moves to the UI thread with runOnUiThread before touching the progress bar or
     * views. Because of activity?., the work is skipped when the fragment has no activity.
     */
    private val mVendorModelCallback = object : VendorModelCallback() {

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                // For these operations the bar is cleared only on a non-zero status. On success it
                // stays up until a device-info change below dismisses it.
                21, 23, 29, 31 -> {
                    if (status.toInt() != 0) {
                        activity?.runOnUiThread { cancelProgressBar() }
                    }
                }

                // Operation 38 clears the progress bar whatever its status.
                38 -> activity?.runOnUiThread { cancelProgressBar() }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                // The state fields are updated even when the view is not created. Only the
                // rendering is skipped, because refreshAncScenario calls requireView.
                16, 48 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        ancScenarioSupported = deviceInfo.isAncScenarioSupported
                        curAncScenario = getActiveScenario(context, deviceInfo.ancGroup)
                        if (isViewCreated) {
                            refreshAncScenario()
                        } else {
                            ZLogger.v("ANC fragment is no visible")
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.rtk_audioconnect_listeningmode_fragment_anc_settings, container, false)
        // The bare expression runs the lazy getter so that mBeeProManager is non-null before
        // onViewCreated dereferences it with !!.
        mBeeProManagerLocal
        // This is set before returning so that reload, called from onViewCreated, passes its
        // isViewCreated guard.
        isViewCreated = true
        return rootView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ZLogger.v( "ANC :onViewCreated")
        setupAnc()
        // The callback is registered after the listeners are wired and before reload, so updates
        // that arrive later overwrite the state that reload reads. It is removed again in
        // onDestroyView.
        mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        reload()
    }

    /**
     * Needs a created view, because every lookup goes through requireView. The group-settings card
     * is shown and made clickable only when the device supports ANC group settings; otherwise it
     * is hidden.
     */
    fun setupAnc() {
        requireView().findViewById<MaterialCardView>(R.id.ancScenarioView)
            .setOnClickListener { changeAncScenario() }
        if (mBeeProManagerLocal.deviceInfo.isAncScenarioGroupSettingsSupported) {
            requireView().findViewById<MaterialCardView>(R.id.ancScenarioGroupSettings).visibility = View.VISIBLE
            requireView().findViewById<MaterialCardView>(R.id.ancScenarioGroupSettings)
                .setOnClickListener {
                    val deviceInfo = mBeeProManagerLocal.deviceInfo
                    val rwsInfo = deviceInfo.wrapperRwsInfo()
                    // The activity opens for a device that is not RWS, or for an RWS device whose
                    // pair is engaged. An RWS device that is not engaged gets an alert dialog
                    // instead.
                    if (!rwsInfo.isRws || rwsInfo.isRwsEngaged) {
                        val intent = Intent(activity, AncScenarioGroupSettingsActivity::class.java)
                        activity?.startActivity(intent)
                    } else {
                        MaterialAlertDialogBuilder(requireContext())
                            .setMessage(R.string.toast_rws_disconnected)
                            .setPositiveButton(R.string.rtk_ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                            .show()
                    }
                }
        } else {
            requireView().findViewById<MaterialCardView>(R.id.ancScenarioGroupSettings).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
    }

    @Synchronized
    private fun reload() {
        if (!isViewCreated) {
            return
        }
        mDevice = mBeeProManagerLocal.curDevice
        val deviceInfo = mBeeProManagerLocal.deviceInfo
        ancScenarioSupported = deviceInfo.isAncScenarioSupported
        curAncScenario = getActiveScenario(context, deviceInfo.ancGroup)
        refresh()
    }

    /**
     * Unlike reload, this only refreshes mDevice and re-renders from the cached state fields,
     * without reading deviceInfo again.
     */
    fun refresh() {
        if (!isViewCreated) {
            return
        }
        mDevice = mBeeProManagerLocal.curDevice
        refreshAncScenario()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    fun refreshAncScenario() {
        ZLogger.v( "refreshAncScenario")
        if (ancScenarioSupported) {
            requireView().findViewById<MaterialCardView>(R.id.ancScenarioView).visibility = View.VISIBLE
            if (curAncScenario != null) {
                requireView().findViewById<TextView>(R.id.itemAncScenario).text = curAncScenario!!.name
                requireView().findViewById<TextView>(R.id.itemAncScenario)
                    .setTextColor(ContextCompat.getColor(context!!, R.color.material_green_500))
            } else {
                requireView().findViewById<TextView>(R.id.itemAncScenario).text = "--"
                requireView().findViewById<TextView>(R.id.itemAncScenario)
                    .setTextColor(ContextCompat.getColor(context!!, R.color.material_red_500))
            }
        } else {
            requireView().findViewById<MaterialCardView>(R.id.ancScenarioView).visibility = View.GONE
        }
    }

    /**
     * The dialog lists the entries from getSupportedScenario. Their index values use the same
     * counting as getActiveScenario, so comparing them with curAncScenario.index compares like
     * with like.
     */
    private fun changeAncScenario() {
        val onDialogListener = SingleChoiceDialogFragment.OnDialogListener { data ->
            val entity = data as ChoiceEntity
            // Re-selecting the scenario that is already active sends no command and shows no
            // progress bar.
            if (curAncScenario != null && curAncScenario!!.index == entity.index) {
                return@OnDialogListener
            }
            showProgressBar(getString(R.string.toast_sync_data_processing))
            val e: BeeError = mBeeProManagerLocal.vendorClient.enableAncScenario(entity.index)
            // A non-zero code means the command failed at once, so the bar is dismissed here. With
            // code 0 the vendor callback is left to dismiss it.
            if (e.code != 0) {
                cancelProgressBar()
                showShortToast(e.message)
            }
        }
        val deviceInfo = mBeeProManagerLocal.deviceInfo
        val dialog = SingleChoiceDialogFragment.getInstance(
            null,
            "ANC Scenario", getSupportedScenario(context, deviceInfo.ancGroup), onDialogListener
        )
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(fragmentTransaction, "SingleChoiceDialogFragment")
    }

    companion object {
        const val TAG: String = "AncFragment"
        private const val DBG = true

        /**
         * A null args leaves the fragment's arguments unset rather than setting an empty Bundle.
         */
        fun newInstance(args: Bundle?): AncFragment {
            val fragment = AncFragment()
            if (args != null) {
                fragment.arguments = args
            }

            return fragment
        }
    }

}
