/*
 * Shows a multi-link mode switch for the current Bluetooth device, loading the stored device
 * record off the main thread and copying its support and enabled flags into the views. The three
 * managers are created lazily; two of them register a callback when created, and onDestroyView
 * unregisters and drops both, so the next getter call registers again. Turning the switch on sends
 * a vendor request and shows progress. The device's answer reaches DurianModelCallback, which
 * stores the new state and posts MSG_RELOAD_MULTI_LINK so the handler runs refresh again. A vendor
 * state of 260 closes the hosting activity with RESULT_CANCELED.
 */
package com.realsil.sample.audioconnect.durian.multilink

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R as AppCompatR
import androidx.appcompat.widget.Toolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.profile.MmiReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiLinkSettingsFragment : BaseFragment() {
    /**
     * Set from the manager's current device in onViewCreated; refresh dereferences it with !!, so
     * it must be set before any refresh runs.
     */
    var mDevice: BluetoothDevice? = null
    var mDurianDeviceEntity: DurianDeviceEntity? = null

    private var mBeeProManager: BeeProManager? = null
    /**
     * The callback is registered on the call that creates the instance.
     */
    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(context)
            mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        }
        return mBeeProManager!!
    }

    private var mGlobalSyncManager: DurianGlobalSyncManager? = null
    /**
     * Unlike the other two managers, it registers no callback and is not cleared in onDestroyView.
     * context!! throws if the fragment is not attached.
     */
    internal fun getGlobalSyncManager(): DurianGlobalSyncManager {
        if (mGlobalSyncManager == null) {
            mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
        }
        return mGlobalSyncManager!!
    }

    private var mDurianModelClient: DurianModelClient? = null
    /**
     * Follows the same pattern as getBeeProManager: it registers on creation, and onDestroyView
     * unregisters and clears it.
     */
    private fun getDurianModelClient(): DurianModelClient {
        if (mDurianModelClient == null) {
            mDurianModelClient = DurianModelClient.getInstance()
            mDurianModelClient!!.registerCallback(mDurianModelCallback)
        }
        return mDurianModelClient!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.rtk_audioconnect_durian_fragment_multilink_settings,
                container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.rtk_audioconnect_title_multilink)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_multi_link_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationIcon(AppCompatR.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // The isPressed check passes only for user touches. refresh and toggleMultiLinkMode set
        // isChecked in code, which also fires this listener, but that must not send another
        // request.
        requireView().findViewById<SwitchMaterial>(R.id.switchMultilinkMode).setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.isPressed) {
                toggleMultiLinkMode(isChecked)
            }
        }

        // This runs before onResume, so refresh finds mDevice set.
        mDevice = getBeeProManager().curDevice
        getDurianModelClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBeeProManager()
        getGlobalSyncManager()
        getDurianModelClient()
    }

    /**
     * When the page becomes visible, this runs onResume again so the views are reloaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        refresh(isIosConnected)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ZLogger.v(D, "onHiddenChanged()")
    }

    /**
     * Removing pending messages stops a queued reload from running after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
        mBeeProManager = null
        mDurianModelClient?.unregisterCallback(mDurianModelCallback)
        mDurianModelClient = null
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Decouples reload requests from the callback thread; refresh itself moves view updates onto
     * Dispatchers.Main.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RELOAD_MULTI_LINK -> refresh(isIosConnected)
            }
        }
    }

    /**
     * Reads the shared client's current info on each access; it is false until any device info
     * exists.
     */
    val isIosConnected: Boolean
        get() {
            val info = DurianModelClient.getInstance().durianDeviceInfo
            return info != null && info.isIosConnected
        }

    /**
     * The card is shown only when the device is connected and supports multi-link. If the device
     * supports it and it is enabled, the switch is checked and disabled, so it cannot be turned
     * off here. If it is supported but not enabled, the switch is unchecked and enabled. When
     * freeze is true, the card is disabled as well.
     */
    private fun refresh(freeze: Boolean) {
        // Load the device entity in the background, then update the views on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = getGlobalSyncManager().getDurianDevice(mDevice!!)
            ZLogger.v("reloadEarDetection: mDurianDeviceEntity=$mDurianDeviceEntity")

            launch(Dispatchers.Main) {
                // If the view was destroyed while loading, all updates are skipped, including
                // cancelProgressBar.
                view ?: return@launch
                // When the device is disconnected, the views keep their previous state, but the
                // progress bar is still cancelled.
                if (getGlobalSyncManager().isDeviceConnected(mDevice!!)) {
                    if (mDurianDeviceEntity!!.multiLinkSupported) {
                        requireView().findViewById<MaterialCardView>(R.id.itemMultiLinkMode).visibility = View.VISIBLE
                        requireView().findViewById<SwitchMaterial>(R.id.switchMultilinkMode).isChecked = mDurianDeviceEntity!!.multiLinkEnabled
                        requireView().findViewById<SwitchMaterial>(R.id.switchMultilinkMode).isEnabled = !mDurianDeviceEntity!!.multiLinkEnabled
                        requireView().findViewById<MaterialCardView>(R.id.itemMultiLinkMode).isEnabled = !freeze
                    } else {
                        requireView().findViewById<MaterialCardView>(R.id.itemMultiLinkMode).visibility = View.GONE
                    }
                }
                cancelProgressBar()
            }
        }
    }

    /**
     * Turning the switch off is refused, and the switch is reset to the stored state. Turning it
     * on shows progress, which stays until a failure code here or a later device callback cancels
     * it.
     */
    fun toggleMultiLinkMode(enabled: Boolean) {
        if (!enabled) {
            showShortToast("Not support")
            requireView().findViewById<SwitchMaterial>(R.id.switchMultilinkMode).isChecked =
                mDurianDeviceEntity!!.multiLinkEnabled
            requireView().findViewById<SwitchMaterial>(R.id.switchMultilinkMode).isEnabled =
                !mDurianDeviceEntity!!.multiLinkEnabled
            return
        }

        showProgressBar(R.string.toast_processing)
        ZLogger.v("toggleMultiLinkStatus")
        val cause = getBeeProManager().getVendorClient().sendAppReq(
            MmiReq.Builder((-106).toByte()).build()
        )
        // A non-zero code means the request failed at once, so progress is cancelled and the cause
        // is shown. On success, progress waits for onDeviceInfoChanged or the vendor state
        // callback.
        if (cause.code != 0) {
            cancelProgressBar()
            showShortToast(cause.message)
        }
    }

    private val mDurianModelCallback: DurianModelCallback = object : DurianModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DurianDeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)

            // Indicator 3 is the device's multi-link state: store it so the reload shows it.
            if (indicator == 3) {
                getGlobalSyncManager().updateMultiLinkState(mDurianDeviceEntity, deviceInfo.isMultiLindEnabled)
            }
            // Both indicators trigger a reload and end the progress. The callback may arrive off
            // the main thread, so the reload goes through the handler and the cancel goes through
            // runOnUiThread.
            if (indicator == 5 || indicator == 3) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_MULTI_LINK))

                activity?.runOnUiThread { cancelProgressBar() }
            }
        }
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // This ends the screen on that state; the callback may be off the main thread, so the
            // work is posted to the UI thread.
            if (state == 260) {
                activity?.runOnUiThread {
                    cancelProgressBar()
                    activity?.setResult(Activity.RESULT_CANCELED)
                    activity?.finish()
                }
            }
        }
    }

    companion object {
        const val TAG = "MultiLinkSettingsFragment"

        private const val D = true

        /**
         * The only message code handled by mHandler.
         */
        const val MSG_RELOAD_MULTI_LINK = 0x01

        /**
         * When args is null, the fragment's arguments are left unset.
         */
        fun newInstance(args: Bundle?): MultiLinkSettingsFragment {
            val fragment = MultiLinkSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
