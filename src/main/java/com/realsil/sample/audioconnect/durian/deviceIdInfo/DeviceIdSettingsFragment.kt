/*
 * Shows the current device's ID and lets the user change it by sending vendor configuration
 * commands through BeeProManager. The lazy getters create the manager and client objects and
 * register the vendor and model callbacks on first access. onResume and handler messages call
 * reloadDeviceId, which reads the stored device entity on an IO coroutine and then updates the
 * text and card on the main thread. A tap on the card opens a dialog whose result is sent as a
 * set-config request. Callbacks either reload the screen by posting MSG_RELOAD_DEVICE_ID, or
 * re-query with loadData on a successful operation 26. onDestroyView unregisters both callbacks,
 * drops pending messages and cancels reload coroutines, and the next getter access registers the
 * callbacks again.
 */
package com.realsil.sample.audioconnect.durian.deviceIdInfo

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.audioconnect.support.ui.SetDeviceIdDialogFragment
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.GetCfgSettingsReq
import com.realsil.sdk.bbpro.profile.SetCfgSettingsReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class DeviceIdSettingsFragment : BaseFragment() {
    private var mGlobalSyncManager: DurianGlobalSyncManager? = null

    private var mBeeProManager: BeeProManager? = null

    private var mDurianModelClient: DurianModelClient? = null

    /**
     * Written by reloadDeviceId on an IO thread and read on the main thread; it stays null until
     * the first reload has read it.
     */
    var mDurianDeviceEntity: DurianDeviceEntity? = null
    /**
     * Captured once in onViewCreated; reloadDeviceId dereferences it with !!, so it must be set
     * before any reload runs.
     */
    var mDevice: BluetoothDevice? = null
    /**
     * Parent of every reload coroutine. As a SupervisorJob it is not cancelled when one child
     * fails, and onDestroyView cancels only its children, so the job can still start reloads after
     * the view is created again.
     */
    private val mReloadJob = SupervisorJob()
    /**
     * Callbacks post a message here instead of calling reloadDeviceId directly, so
     * removeCallbacksAndMessages in onDestroyView can drop reloads that are still pending. The
     * no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RELOAD_DEVICE_ID -> {
                    // Read when the message is handled, so the iOS connection state at that moment
                    // decides whether the card stays clickable.
                    val freeze = isIosConnected

                    reloadDeviceId(freeze)
                }
            }
        }
    }
    private val mDurianModelCallback: DurianModelCallback = object : DurianModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DurianDeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            // Indicator 5 both reloads the screen and clears the progress bar; runOnUiThread is
            // needed because the progress bar is a view.
            if (indicator == 5) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_DEVICE_ID))
                activity?.runOnUiThread { cancelProgressBar() }
            }
        }
    }
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // State 260 dismisses the progress bar and closes the host activity with
            // RESULT_CANCELED.
            if (state == 260) {
                activity?.runOnUiThread {
                    cancelProgressBar()
                    val activity = activity
                    activity?.setResult(Activity.RESULT_CANCELED)
                    activity?.finish()
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            // Indicator 60 only posts a reload; reloadDeviceId itself clears the progress bar on
            // the main thread.
            if (indicator == 60) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_DEVICE_ID))
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            // Only operation 26 is handled. A non-zero status shows the message parsed from the
            // ack, and status 0 re-reads the configuration through loadData.
            if (operation == 26) {
                if (status.toInt() != 0) {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        showShortToast(
                            AudioConnectHelper.parseAckStatus(
                                operation,
                                status
                            )
                        )
                    }
                } else {
                    activity?.runOnUiThread {
                        // reload
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * The vendor callback is registered on first access while this field is null. onDestroyView
     * unregisters it only if this field is set, and clears the field.
     */
    private val beeProManager: BeeProManager
        private get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
                mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
            }
            return mBeeProManager!!
        }

    private val globalSyncManager: DurianGlobalSyncManager
        private get() {
            if (mGlobalSyncManager == null) {
                // context!! requires the fragment to be attached when this is first read.
                mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
            }
            return mGlobalSyncManager!!
        }

    private val durianModelClient: DurianModelClient
        private get() {
            if (mDurianModelClient == null) {
                mDurianModelClient = DurianModelClient.getInstance()
                mDurianModelClient!!.registerCallback(mDurianModelCallback)
            }
            return mDurianModelClient!!
        }

    /**
     * Sends a get-config request with the same selector byte 4 that changeDeviceId sets. Only a
     * non-zero send code is handled here; on success the progress bar stays until a callback or
     * reload clears it.
     */
    private fun loadData() {
        showProgressBar(R.string.toast_processing)
        val request =
            GetCfgSettingsReq.Builder(4.toByte()).build()
        val status = beeProManager.sendVendorCommand(request.encode())
        if (status.code != 0) {
            cancelProgressBar()
            showShortToast(status.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored in BaseFragment's rootView as well as returned.
        rootView = inflater.inflate(
            R.layout.rtk_audioconnect_durian_fragment_device_id_settings,
            container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.mDeviceIdToolbar)
            .setTitle(R.string.rtk_audioconnect_title_device_id)
        requireView().findViewById<Toolbar>(R.id.mDeviceIdToolbar).inflateMenu(R.menu.menu_settings)
        requireView().findViewById<Toolbar>(R.id.mDeviceIdToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mDeviceIdToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }


        requireView().findViewById<MaterialCardView>(R.id.itemDeviceIdInfo).setOnClickListener {
            changeDeviceId()
        }
        // Reading beeProManager here registers the vendor callback again after a previous
        // onDestroyView cleared it. onCreate does not run again when only the view is recreated.
        mDevice = beeProManager.curDevice
        // Read only for its side effect: it registers the Durian model callback again for the new
        // view.
        durianModelClient
    }

    fun changeDeviceId() {
        if (!beeProManager.isConnected) {
            if (D) ZLogger.v("not connected")
            showShortToast("not connected")
            return
        }
        val extras = Bundle()
        // This reads the entity set by reloadDeviceId, so a click does nothing until a reload has
        // finished. Type 5 takes exactly 10 characters and every other type takes 12.
        val entity = mDurianDeviceEntity ?: return
        if (entity.type.toInt() == 5) {
            extras.putInt("EXTRA_KEY_MAX_LENGTH", 10)
        } else {
            extras.putInt("EXTRA_KEY_MAX_LENGTH", 12)
        }
        // The lambda runs with the ID the user entered, wrapped into a set-config request. The
        // result arrives asynchronously through the vendor callback, so only a failed send is
        // handled here.
        val dialogFragment =
            SetDeviceIdDialogFragment.getInstance(extras
            ) { deviceId ->
                showProgressBar(R.string.toast_processing)
                val request = SetCfgSettingsReq.Builder(4.toByte())
                    .cfgData(SetCfgSettingsReq.wrapperDeviceId(deviceId))
                    .build()
                val status = beeProManager.sendVendorCommand(request.encode())
                if (status.code != 0) {
                    cancelProgressBar()
                    showShortToast(status.message)
                }
            }
        // Using childFragmentManager ties the dialog to this fragment's lifecycle instead of the
        // activity's.
        val transaction = childFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialogFragment.show(transaction, "SetDeviceIdDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These getters are read for their side effects: they create the managers and register
        // both callbacks before the view exists.
        beeProManager
        globalSyncManager
        durianModelClient
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Makes a page that becomes visible run the same reload as onResume.
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        val freeze = isIosConnected
        reloadDeviceId(freeze)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ZLogger.v(D, "onHiddenChanged()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each field is nulled after unregistering, so the next getter access registers the
        // callback again instead of returning a stale, unregistered instance.
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
            mBeeProManager = null
        }
        if (mDurianModelClient != null) {
            mDurianModelClient!!.unregisterCallback(mDurianModelCallback)
            mDurianModelClient = null
        }
        // Without this, a queued MSG_RELOAD_DEVICE_ID could start a reload that calls requireView
        // after the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        mReloadJob.cancelChildren()
    }

    /**
     * False when the Durian client has no device info yet.
     */
    val isIosConnected: Boolean
        get() {
            val deviceInfo = DurianModelClient.getInstance().durianDeviceInfo
            return deviceInfo != null && deviceInfo.isIosConnected
        }

    /**
     * The IO coroutine reads the entity, then a Main child updates the UI. The text and card
     * change only when the device is connected and supports device IDs. For example, with freeze =
     * true the card is disabled and changeDeviceId cannot be reached by a click. The progress bar
     * is cancelled in every case that reaches the Main block.
     */
    private fun reloadDeviceId(freeze: Boolean) {
        CoroutineScope(Dispatchers.IO + mReloadJob).launch {
            // doesn't have to run on the main thread.
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            if (D) ZLogger.v("reload: mDurianDeviceEntity=$mDurianDeviceEntity")
            // Launched inside the IO coroutine, so it is a child of mReloadJob and is cancelled by
            // cancelChildren as well.
            launch(Dispatchers.Main) {
                if (globalSyncManager.isDeviceConnected(mDevice!!)
                    && mDurianDeviceEntity!!.deviceIdSupported
                ) {
                    requireView().findViewById<MaterialTextView>(R.id.tvDeviceId)
                        .text = mDurianDeviceEntity!!.deviceId
                    requireView().findViewById<MaterialCardView>(R.id.itemDeviceIdInfo).isEnabled = !freeze
                }
                cancelProgressBar()
            }
        }
    }

    companion object {
        const val TAG = "DeviceIdSettingsFragment"
        /**
         * Turns on the verbose log lines guarded by this flag.
         */
        private const val D = true
        /**
         * The only message handled by mHandler.
         */
        const val MSG_RELOAD_DEVICE_ID = 0x01

        /**
         * Null args leave the fragment's arguments unset instead of setting an empty bundle.
         */
        fun newInstance(args: Bundle?): DeviceIdSettingsFragment {
            val fragment = DeviceIdSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
