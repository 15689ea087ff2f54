/*
 * Shows the device's gaming-mode state and latency level, taken from BeeProManager's DeviceInfo,
 * and lets the user toggle gaming mode, pick a latency level or start a sync. Each user action
 * shows a progress bar and sends a request through EqModelClient or GamingModeSyncManager. If the
 * request returns a nonzero code, the progress bar is dismissed at once. Otherwise it stays up
 * until a vendor or Durian callback reports a device-info change or a failed ack; that callback
 * then redraws the cards through refresh on the UI thread. Callbacks are registered lazily by the
 * getters and unregistered in onDestroyView, which also nulls the fields so the next getter call
 * registers them again.
 */
package com.realsil.sample.audioconnect.hearing.gamingmode

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment

class GamingModeSettingsFragment : BaseFragment() {

    /**
     * On state 260 the host activity is finished with RESULT_CANCELED. On a nonzero status for
     * operation 45 or 46, progress is dismissed and the parsed status is toasted. On indicator 21
     * or 22 the screen is redrawn. Each branch posts its view work through
     * activity?.runOnUiThread, so that work is skipped when there is no activity.
     */
    private val mVendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            if (state == 260) {
                activity?.runOnUiThread {
                    cancelProgressBar()
                    activity?.let {
                        it.setResult(Activity.RESULT_CANCELED)
                        it.finish()
                    }
                }
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            if (operation == 45 || operation == 46) {
                // Only failures are handled here; on success the progress bar stays up until
                // onDeviceInfoChanged reports the new state.
                if (status != 0.toByte()) {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        showShortToast(AudioConnectHelper.parseAckStatus(operation, status))
                    }
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                21, 22 -> {
                    activity?.runOnUiThread {
                        refresh(isIosConnected())
                        cancelProgressBar()
                    }
                }
            }
        }
    }

    private var mBeeProManager: BeeProManager? = null
    private var mSyncManager: GamingModeSyncManager? = null
    private var mEqModelClient: EqModelClient? = null
    private var mDurianModelClient: DurianModelClient? = null
    private var otaAlertDialog: AlertDialog? = null

    /**
     * Indicator 5 redraws the screen with a freshly read iOS connection flag, so the freeze passed
     * to refresh follows Durian device info.
     */
    private val mDurianModelCallback = object : DurianModelCallback() {
        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DurianDeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                5 -> {
                    activity?.runOnUiThread {
                        refresh(isIosConnected())
                        cancelProgressBar()
                    }
                }
            }
        }
    }

    /**
     * Created lazily, and the callback is registered each time it is created. onCreate calls this
     * before any view exists.
     */
    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(context)
            mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        }
        return mBeeProManager!!
    }

    /**
     * Cached after first use; it is fetched through getBeeProManager, so it also registers the
     * vendor callback if that has not happened yet.
     */
    private fun getEqModelClient(): EqModelClient {
        if (mEqModelClient == null) {
            mEqModelClient = getBeeProManager().eqModelClient
        }
        return mEqModelClient!!
    }

    /**
     * Returns the process-wide singleton; context!! requires the fragment to be attached when this
     * is first called.
     */
    private fun getSyncManager(): GamingModeSyncManager {
        if (mSyncManager == null) {
            mSyncManager = GamingModeSyncManager.getInstance(context!!)
        }
        return mSyncManager!!
    }

    private fun getDurianModelClient(): DurianModelClient {
        if (mDurianModelClient == null) {
            mDurianModelClient = DurianModelClient.getInstance()
            mDurianModelClient!!.registerCallback(mDurianModelCallback)
        }
        return mDurianModelClient!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.rtk_audioconnect_gamingmode_fragment_settings, container, false
        )
        return rootView
    }

    /**
     * The getters run again here because onDestroyView nulls the manager and Durian client; a
     * rebuilt view therefore gets its callbacks registered again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBeeProManager()
        getDurianModelClient()

        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.rtk_audioconnect_title_gamingmode_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_gaming_mode_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_sync -> {
                    syncGamingMode()
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener { view1: View? -> activity?.onBackPressed() }
        // refresh sets isChecked from code, which also fires this listener; the isPressed check
        // sends a toggle only for a user press, so a redraw does not flip the device state back.
        requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).setOnCheckedChangeListener { button, b ->
            if (button.isPressed) {
                toggleGamingMode()
            }
        }

        // maxLatencyLevel is read at click time, so the dialog lists the levels the device reports
        // at that moment.
        requireView().findViewById<MaterialCardView>(R.id.itemLatencyLevel).setOnClickListener {
            changeLatencyLevel(getBeeProManager().deviceInfo.maxLatencyLevel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBeeProManager()
        getSyncManager()
        getEqModelClient()
        getDurianModelClient()
    }

    /**
     * When the fragment becomes visible and its view already exists, onResume is called so the
     * cards are redrawn with current device state.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            // InVisible -> Visible
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        refresh(isIosConnected())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ZLogger.v(DBG, "onHiddenChanged()")
    }

    /**
     * mEqModelClient and mSyncManager are kept; only the two objects holding this fragment's
     * callbacks are released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
            mBeeProManager = null
        }
        if (mDurianModelClient != null) {
            mDurianModelClient!!.unregisterCallback(mDurianModelCallback)
            mDurianModelClient = null
        }
    }

    /**
     * Returns false when Durian has no device info yet, so the gaming-mode controls stay enabled.
     */
    fun isIosConnected(): Boolean {
        val deviceInfo = DurianModelClient.getInstance().durianDeviceInfo
        return deviceInfo != null && deviceInfo.isIosConnected
    }

    /**
     * freeze disables only the gaming-mode card and switch; the latency cards follow
     * isGamingModeEnabled instead. When gaming mode is unsupported, all three cards are hidden and
     * the switch is unchecked.
     */
    private fun refresh(freeze: Boolean) {
        val deviceInfo = getBeeProManager().deviceInfo
        if (deviceInfo.isGamingModeSupported) {
            requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).visibility = View.VISIBLE
            requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).isChecked = deviceInfo.isGamingModeEnabled

            requireView().findViewById<MaterialCardView>(R.id.itemLatencyValue).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvLatencyValue).text = deviceInfo.latencyValue.toString()
            // Device levels are 0-based and shown 1-based, e.g. currentLatencyLevel 0 is shown as
            // "1".
            requireView().findViewById<TextView>(R.id.tvLatencyLevel).text = (deviceInfo.currentLatencyLevel + 1).toString()

            // A negative maxLatencyLevel hides the level card; 0 or more shows it.
            if (deviceInfo.maxLatencyLevel < 0) {
                requireView().findViewById<MaterialCardView>(R.id.itemLatencyLevel).visibility = View.GONE
            } else {
                requireView().findViewById<MaterialCardView>(R.id.itemLatencyLevel).visibility = View.VISIBLE
            }

            requireView().findViewById<MaterialCardView>(R.id.itemLatencyLevel).isEnabled = deviceInfo.isGamingModeEnabled
            requireView().findViewById<MaterialCardView>(R.id.itemLatencyValue).isEnabled = deviceInfo.isGamingModeEnabled

            requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).isEnabled = !freeze
            requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).isEnabled = !freeze
        } else {
            requireView().findViewById<MaterialCardView>(R.id.itemGamingMode).visibility = View.GONE
            requireView().findViewById<MaterialCardView>(R.id.itemLatencyValue).visibility = View.GONE
            requireView().findViewById<MaterialCardView>(R.id.itemLatencyLevel).visibility = View.GONE

            requireView().findViewById<SwitchMaterial>(R.id.switchGamingMode).isChecked = false
        }
    }

    /**
     * Progress is dismissed here only when startSync reports false; otherwise it stays up until a
     * callback dismisses it.
     */
    fun syncGamingMode() {
        showProgressBar(R.string.toast_processing)
        val success = mSyncManager?.startSync()
        if (!success!!) {
            cancelProgressBar()
        }
    }

    /**
     * Code 0 only means the request was sent; the new state arrives through onDeviceInfoChanged,
     * and a failure through onOperationComplete.
     */
    fun toggleGamingMode() {
        showProgressBar(R.string.toast_processing)
        val baseError = getEqModelClient().toggleGamingMode()
        if (baseError.code != 0) {
            cancelProgressBar()
            showShortToast(baseError.message)
        }
    }

    fun changeLatencyLevel(maxLevel: Int) {
        // The chosen entry's index is sent as the level, matching the 0-based indices built by
        // getSupportedLevels.
        val listener = SingleChoiceDialogFragment.OnDialogListener { item ->
            val selectedItem = item as ChoiceEntity
            showProgressBar(R.string.toast_processing)
            val baseError = getEqModelClient().setLowLatencyLevel(selectedItem.index)
            if (baseError.code != 0) {
                cancelProgressBar()
                showShortToast(baseError.message)
            }
        }
        val dialog = SingleChoiceDialogFragment.getInstance(null, "Latency Level", getSupportedLevels(maxLevel), listener)
        val ft = childFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(ft, "SingleChoiceDialogFragment")
    }

    /**
     * Builds one entry per level from 0 up to maxLevel exclusive, each labelled 1-based. For
     * example, maxLevel 3 gives indices 0, 1 and 2 labelled 1, 2 and 3. A maxLevel of 0 or less
     * gives an empty list.
     */
    fun getSupportedLevels(maxLevel: Int) : ArrayList<ChoiceItem> {
        val list = ArrayList<ChoiceItem>()
        for (i in 0..<maxLevel) {
            val text = getString(R.string.rtk_gamingmode_latency_level, i + 1)
            val item = ChoiceEntity(i, i.toByte(), text)
            list.add(item)
        }
        return list
    }

    companion object {
        const val TAG = "GamingModeSettingsFragment"
        private const val DBG = true

        /**
         * Arguments are attached only when non-null, so a null args leaves the fragment's
         * arguments unset.
         */
        fun newInstance(args: Bundle?): GamingModeSettingsFragment {
            val fragment = GamingModeSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
