/*
 * Shows and toggles the ear-detection setting through BeeProManager's vendor client. onCreateView
 * creates the manager, and onViewCreated wires up the toolbar sync action and the switch,
 * registers the vendor callback and fills the switch from the cached DeviceInfo. The sync and
 * toggle requests only start the operation and show a progress bar. The callback later hides that
 * bar and, for indicator 55, reloads the switch on the UI thread. The callback stays registered
 * from onViewCreated until onDestroyView.
 */
package com.realsil.sample.audioconnect.hearing.eardetection

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment

class EarDetectionFragment : BaseFragment() {
    private var mBeeProManager: BeeProManager? = null

    private var mDevice: BluetoothDevice? = null

    /**
     * Creates the shared manager on first read and caches it; code that uses mBeeProManager!!
     * directly depends on this getter having run first.
     */
    private val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
            }
            return mBeeProManager!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_ear_detection, container, false)
        // Read only for its side effect of creating mBeeProManager, which onViewCreated and the
        // menu listener then dereference without a null check.
        beeProManager
        isViewCreated = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.title_ear_detection)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // init toolbar
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .inflateMenu(R.menu.menu_gaming_mode_settings)
        // Only the sync item is handled; for any other item the listener returns false, meaning
        // the click is not consumed here.
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setOnMenuItemClickListener { item ->
                var ret = false
                val id = item.itemId
                if (id == R.id.action_sync) {
                    getEarDetectionStatus()
                    ret = true
                }
                ret
            }

        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setOnCreateContextMenuListener { menu, v, menuInfo ->
                val item = menu.findItem(R.id.action_sync_view)
                if (item != null) {
                    // The sync view shows the indeterminate progress layout only while the manager
                    // state equals 513, and every other state removes it.
                    if (mBeeProManager!!.state != 513) {
                        item.actionView = null
                    } else {
                        item.setActionView(R.layout.actionbar_indeterminate_progress)
                    }
                }
            }

        // isPressed is true only for user touches, so when reload sets isChecked in code, no
        // toggle is sent back to the device.
        requireView().findViewById<SwitchMaterial>(R.id.switchEarDetection)
            .setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }
                toggleEarDetectionStatus()
            }

        // Paired with the unregister in onDestroyView, so each created view adds the callback
        // once.
        mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
        }
    }

    /**
     * Synchronized because both onViewCreated and posted callback work call it; it does nothing
     * until isViewCreated is set, and it leaves the switch unchanged while the manager has no
     * DeviceInfo.
     */
    @Synchronized
    private fun reload() {
        if (!isViewCreated) {
            return
        }
        mDevice = beeProManager.curDevice

        val deviceInfo = beeProManager.deviceInfo
        ZLogger.d("$deviceInfo")
        if (deviceInfo != null) {
            requireView().findViewById<SwitchMaterial>(R.id.switchEarDetection)
                .isChecked = deviceInfo.isEarDetectionOn
        }
    }

    /**
     * On code 0 the progress bar stays up until the callback reports back; any other code hides it
     * at once and shows the error message as a toast.
     */
    private fun getEarDetectionStatus() {
        showProgressBar(R.string.toast_processing)
        ZLogger.d("getEarDetectionStatus ...")
        val e: BeeError = beeProManager.vendorClient.earDetectionStatus
        if (e.code != 0) {
            ZLogger.w("getEarDetectionStatus failed")
            cancelProgressBar()
            showShortToast(e.message)
        }
    }

    /**
     * Works like getEarDetectionStatus, but the command sends no switch position, so the switch is
     * set again from DeviceInfo when indicator 55 arrives.
     */
    private fun toggleEarDetectionStatus() {
        showProgressBar(R.string.toast_processing)
        ZLogger.d("toggleEarDetectionStatus ...")
        val e: BeeError = beeProManager.vendorClient.toggleEarDetectionStatus()
        if (e.code != 0) {
            ZLogger.w("toggleEarDetectionStatus failed")
            cancelProgressBar()
            showShortToast(e.message)
        }
    }

    /**
     * Every view change is posted with runOnUiThread; because of activity?., nothing is posted
     * once the fragment is detached from its activity.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            if (state == 260) {
                activity?.runOnUiThread { cancelProgressBar() }
            }
        }

        override fun onOperationComplete(opcode: Int, errorCode: Byte) {
            super.onOperationComplete(opcode, errorCode)
            // A completion for opcode 29 or 35 hides the progress bar whatever errorCode holds.
            if (opcode == 29
                || opcode == 35
            ) {
                activity?.runOnUiThread { cancelProgressBar() }
            }
        }

        override fun onDeviceInfoChanged(command: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(command, deviceInfo)
            // Only indicator 55 refreshes the switch, and reload reads beeProManager.deviceInfo
            // instead of the deviceInfo passed in here.
            if (command == 55) {
                activity?.runOnUiThread {
                    cancelProgressBar()
                    ZLogger.d("onDeviceInfoChanged(DeviceInfo.INDICATOR_EAR_DETECTION_STATUS<br>isEarDetectionOn="
                            + deviceInfo.isEarDetectionOn)
                    reload()
                }
            }
        }
    }

    companion object {
        private const val D = true
        const val TAG = "EarDetectionFragment"

        /**
         * Arguments are attached only when args is non-null, so a null Bundle leaves the
         * fragment's arguments unset.
         */
        fun newInstance(args: Bundle?): EarDetectionFragment {
            val fragment = EarDetectionFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
