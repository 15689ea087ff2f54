/*
 * Shows and changes a device's auto in-ear detection setting. On resume and on each reload
 * request, it reads the stored device entity on an IO coroutine. Then, on the main thread, it
 * shows or hides the setting card and sets the switch from the entity, disabling it while the
 * device info reports an iOS connection. A user tap on the switch sends a set-ear-detection
 * request through the vendor client. The result arrives in the Durian model callback, which saves
 * the switch state through the sync manager and posts a reload through the handler; the lazy
 * getters register the callbacks on first access, and onDestroyView unregisters and clears them so
 * the next access registers them again.
 */
package com.realsil.sample.audioconnect.durian.autoineardetection

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.Toolbar

import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.durian.SetEarDetectionReq
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.AppReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Expects the BeeProManager to have a current device by the time the view is created, because
 * reloadEarDetection and the connection check dereference mDevice with !!.
 */
class AutoInearDetectionSettingsFragment : BaseFragment() {

    companion object {
        const val TAG = "AutoInearDetectionSettingsFragment"
        private const val D = true

        /**
         * The only message the handler acts on; any other what value is ignored.
         */
        const val MSG_RELOAD_EAR_DETECTION = 0x01

        /**
         * Arguments are set only when a bundle is given, so a null bundle leaves the fragment's
         * arguments unset.
         */
        fun newInstance(args: Bundle?): AutoInearDetectionSettingsFragment {
            val fragment = AutoInearDetectionSettingsFragment()
            if (null != args) {
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * durian custom usage
     */
    internal var mDevice: BluetoothDevice? = null
    /**
     * Filled by each reload from the sync manager and passed to updateEarDetectionState by the
     * callbacks; it is null until the first reload's IO read finishes.
     */
    internal var mDurianDeviceEntity: DurianDeviceEntity? = null

    private var mDurianModelClient: DurianModelClient? = null
    private var mBeeProManager: BeeProManager? = null
    private var mGlobalSyncManager: DurianGlobalSyncManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.rtk_audioconnect_durian_fragment_eardetection_settings,
                container,
                false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setTitle(R.string.rtk_audioconnect_title_autoineardetection_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .inflateMenu(R.menu.menu_auto_inear_detection_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationOnClickListener { view: View? ->
                activity?.onBackPressed()
            }

        requireView().findViewById<SwitchMaterial>(R.id.switchAutoInearDetectionMode)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                // only react to changes made by the user
                if (!buttonView.isPressed) {
                    // Skips programmatic changes such as the isChecked assignment in
                    // reloadEarDetection, which would otherwise send a new request each time the
                    // view is refreshed.
                    return@setOnCheckedChangeListener
                }
                toggleAutoInearDetectionMode(isChecked)
            }

        // Taken from the manager's current device at view creation; every reload and connection
        // check uses this device.
        mDevice = beeProManager.curDevice
        // Reading the getter registers the model callback again if onDestroyView cleared it.
        durianModelClient
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading these getters creates the managers and registers both callbacks before any view
        // exists.
        beeProManager // register vendor callback
        globalSyncManager
        durianModelClient
        // Starts a sync only when the sync manager reports that one is needed.
        if (globalSyncManager.isNeedSync()) {
            globalSyncManager.startSync()
        }
    }

    /**
     * Treats becoming visible as a resume, so the switch is refreshed each time the fragment is
     * shown to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()

        // The iOS flag is passed as freeze: with an iOS connection the card and switch are shown
        // but cannot be used.
        reloadEarDetection(isIosConnected)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ZLogger.v(D, "onHiddenChanged()")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Nulling the fields makes the getters register fresh callbacks on their next access.
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
        mBeeProManager = null
        mDurianModelClient?.unregisterCallback(mDurianModelCallback)
        mDurianModelClient = null
        // Pending reload messages are dropped so none of them runs after the view is destroyed.
        mHandler!!.removeCallbacksAndMessages(null)
    }

    /**
     * True only when device info exists and reports an iOS connection; missing info counts as
     * false.
     */
    val isIosConnected: Boolean
        get() {
            val deviceInfo: DurianDeviceInfo? = DurianModelClient.getInstance().getDurianDeviceInfo()
            return deviceInfo != null && deviceInfo.isIosConnected
        }

    /**
     * The first access after creation or after onDestroyView fetches the manager and registers the
     * vendor callback once; later accesses return the cached instance.
     */
    private val beeProManager: BeeProManager
        get() {
            if (null == mBeeProManager) {
                mBeeProManager = BeeProManager.getInstance(context)
                mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
            }

            return mBeeProManager as BeeProManager
        }

    /**
     * Cached after first access; unlike the other two getters it registers no callback and is not
     * cleared in onDestroyView.
     */
    internal val globalSyncManager: DurianGlobalSyncManager
        get() {
            if (null == mGlobalSyncManager) {
                mGlobalSyncManager = DurianGlobalSyncManager.getInstance(requireContext())
            }

            return mGlobalSyncManager as DurianGlobalSyncManager
        }


    private val durianModelClient: DurianModelClient
        get() {
            if (null == mDurianModelClient) {
                mDurianModelClient = DurianModelClient.getInstance()
                mDurianModelClient!!.registerCallback(mDurianModelCallback)
            }

            return mDurianModelClient as DurianModelClient
        }

    private fun reloadEarDetection(freeze: Boolean) {
        // The database read runs in a new IO scope that is not tied to the fragment lifecycle; the
        // UI work switches to the main dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            ZLogger.v("reloadEarDetection: mDurianDeviceEntity=" + mDurianDeviceEntity.toString())
            launch(Dispatchers.Main) {
                // The view may be gone by the time the read finishes, so the UI is touched only if
                // the view exists and the device is still connected; the progress bar is cancelled
                // in every case.
                if (view != null && globalSyncManager.isDeviceConnected(mDevice!!)) {
                    if (mDurianDeviceEntity!!.earDetectionSupported) {
                        requireView().findViewById<MaterialCardView>(R.id.itemAutoInearDetectionMode)
                            .visibility = View.VISIBLE
                        // Example: with earDetectionSupported and earDetectionEnabled true and
                        // freeze true, the switch shows as checked but neither the card nor the
                        // switch accepts input.
                        requireView().findViewById<SwitchMaterial>(R.id.switchAutoInearDetectionMode).isChecked =
                            mDurianDeviceEntity!!.earDetectionEnabled
                        requireView().findViewById<MaterialCardView>(R.id.itemAutoInearDetectionMode).isEnabled =
                            !freeze
                        requireView().findViewById<SwitchMaterial>(R.id.switchAutoInearDetectionMode).isEnabled =
                            !freeze
                    } else {
                        requireView().findViewById<MaterialCardView>(R.id.itemAutoInearDetectionMode)
                            .visibility = View.GONE
                    }
                }
                cancelProgressBar()
            }
        }
    }

    /**
     * Shows progress until a result arrives, either as an immediate send error here or as the
     * model callback's operation result.
     */
    fun toggleAutoInearDetectionMode(enabled: Boolean) {
        showProgressBar(R.string.toast_processing)
        ZLogger.v("toggleEarDetectionStatus,state=" + if (enabled) 1 else 0)
        // The request carries a single byte: 1 to enable, 0 to disable.
        val req: AppReq =
            SetEarDetectionReq.Builder(if (enabled) 1.toByte() else 0.toByte()).build()

        val e: BeeError = beeProManager.vendorClient.sendAppReq(req)
        // A non-zero code means the send failed, so the progress bar is cancelled here and the
        // error message is shown.
        if (e.code != 0) {
            cancelProgressBar()
            showShortToast(e.message)
        }
    }

    /**
     * Moves reload requests from SDK callbacks onto the looper of the thread that constructed the
     * fragment, where reloadEarDetection runs again with the current iOS flag.
     */
    private var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_RELOAD_EAR_DETECTION) {
                reloadEarDetection(isIosConnected)
            }
        }
    }

    /**
     * Handles results from the Durian model client; each handled case posts a reload and cancels
     * progress on the UI thread.
     */
    private val mDurianModelCallback = object : DurianModelCallback() {

        override fun onOperationComplete(operation: Int, ackStatus: Byte) {
            super.onOperationComplete(operation, ackStatus)

            when (operation) {
                // set auto in-ear detection enabled
                1 -> {
                    // A non-zero ack status is a failure: the entity is not updated, so the posted
                    // reload sets the switch back from stored state, and the ack is turned into a
                    // toast.
                    if (ackStatus != 0.toByte()) {
                        ZLogger.v("TODO: refresh to old state")

                        activity?.runOnUiThread {
                            mHandler!!.sendMessage(mHandler!!.obtainMessage(MSG_RELOAD_EAR_DETECTION))
                            cancelProgressBar()
                            showShortToast(AudioConnectHelper.parseAckStatus(operation, ackStatus))
                        }
                    } else {
                        if (D) {
                            ZLogger.d(
                                "save current ear detection settings " + requireView().findViewById<SwitchMaterial>(
                                    R.id.switchAutoInearDetectionMode).isChecked() + " to db"
                            )
                        }
                        // On success the switch, which already shows the user's choice, supplies
                        // the new value; it is saved before the reload is posted.
                        globalSyncManager.updateEarDetectionState(mDurianDeviceEntity,
                            requireView().findViewById<SwitchMaterial>(R.id.switchAutoInearDetectionMode).isChecked())
                        mHandler!!.sendMessage(mHandler!!.obtainMessage(MSG_RELOAD_EAR_DETECTION))

                        activity?.runOnUiThread {
                            cancelProgressBar()
                        }
                    }
                }
            }
        }

        override fun onDeviceInfoChanged(type: Int, deviceInfo: DurianDeviceInfo) {
            super.onDeviceInfoChanged(type, deviceInfo)
            when (type) {
                // Type 5 only triggers a refresh from stored state and saves nothing.
                5 -> {
                    mHandler!!.sendMessage(mHandler!!.obtainMessage(MSG_RELOAD_EAR_DETECTION))

                    activity?.runOnUiThread {
                        cancelProgressBar()
                    }
                }

                // Type 10 saves the switch's current value for the entity and then refreshes, the
                // same as a successful operation 1.
                10 -> {
                    if (D) {
                        ZLogger.d(
                            "save current ear detection settings " + requireView().findViewById<SwitchMaterial>(
                                R.id.switchAutoInearDetectionMode).isChecked() + " to db"
                        )
                    }
                    globalSyncManager.updateEarDetectionState(mDurianDeviceEntity,
                        requireView().findViewById<SwitchMaterial>(R.id.switchAutoInearDetectionMode).isChecked())
                    mHandler!!.sendMessage(mHandler!!.obtainMessage(MSG_RELOAD_EAR_DETECTION))

                    activity?.runOnUiThread {
                        cancelProgressBar()
                    }
                }
            }
        }
    }

    /**
     * Listens to the lower-level vendor model for connection state and device info changes.
     */
    private val mVendorModelCallback =
        object : VendorModelCallback() {
            override fun onStateChanged(state: Int) {
                super.onStateChanged(state)
                when (state) {
                    // On state 260 any progress bar is cancelled and the hosting activity is
                    // finished with RESULT_CANCELED.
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

            override fun onDeviceInfoChanged(type: Int, deviceInfo: DeviceInfo) {
                super.onDeviceInfoChanged(type, deviceInfo)
                when (type) {
                    // Type 55 requests a reload; all other types are ignored.
                    55 -> {
                        mHandler!!.sendMessage(mHandler!!.obtainMessage(MSG_RELOAD_EAR_DETECTION))
                    }
                    else -> {}
                }
            }
        }
}
