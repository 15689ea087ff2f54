/*
 * Shows a settings list for the current Durian device, where each row opens a feature activity and
 * rows are shown or hidden according to the device's capabilities. onCreate obtains the
 * BeeProManager and sync manager singletons and registers their callbacks. It also prepares the
 * Bluetooth profile manager and warns when an iOS link conflicts. onViewCreated sets the first
 * visibility from live device info and wires the rows. Later, onResume and completed syncs call
 * reload, which reads the cached device record off the main thread and reapplies visibility.
 * onDestroyView unregisters both callbacks, stops syncing and drops pending reload messages.
 */
package com.realsil.sample.audioconnect.durian.deviceinfo

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.autoineardetection.AutoInearDetectionActivity
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.deviceIdInfo.DeviceIdActivity
import com.realsil.sample.audioconnect.durian.deviceIdInfo.SingleDeviceIdActivity
import com.realsil.sample.audioconnect.durian.keymap.KeyMapActivity
import com.realsil.sample.audioconnect.durian.multilink.MultiLinkActivity
import com.realsil.sample.audioconnect.durian.noisecontrol.NoiseControlActivity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.audioconnect.support.sync.SyncManagerCallback
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.bluetooth.BluetoothProfileManager
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.view.SettingsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DurianSettingsFragment : BaseFragment() {

    /**
     * Backing field for the globalSyncManager getter; onDestroyView does not clear it, so the same
     * instance serves the whole fragment lifetime.
     */
    private var mGlobalSyncManager: DurianGlobalSyncManager? = null
    /**
     * Taken from beeProManager.curDevice in onViewCreated; reload dereferences it with !! both for
     * the lookup and for the connection check.
     */
    private var mDevice: BluetoothDevice? = null

    /**
     * Backing field for the beeProManager getter; onDestroyView unregisters the callback and nulls
     * this, so a later access fetches the instance and registers again.
     */
    private var mBeeProManager: BeeProManager? = null
    /**
     * Written by reload on an IO thread and read by showCacheInfo on the main thread.
     */
    private var mDurianDeviceEntity: DurianDeviceEntity? = null

    private var bluetoothProfileManager: BluetoothProfileManager? = null

    /**
     * Exists only between onViewCreated and onDestroyView, so onResume can post a reload only
     * while the view is alive.
     */
    private var mHandler: Handler? = null

    /**
     * Turns the sync manager's state changes into a UI refresh; all other states are ignored.
     */
    private val mSyncManagerCallback: SyncManagerCallback = object : SyncManagerCallback() {

        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            if (state == 260 || state == 265) {
                // sync complete , refresh ui
                activity?.runOnUiThread {
                    ZLogger.v("refresh ui after sync completed")
                    reload()
                    cancelProgressBar()
                }
            }
        }

    }

    /**
     * Acts only when operation 26 returns a non-zero status. It then dismisses the progress bar
     * and shows the text that AudioConnectHelper.parseAckStatus builds from the operation and
     * status.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)

            if (operation == 26 && status.toInt() != 0/* not success*/
            ) {
                // only process exception
                activity?.runOnUiThread {
                    cancelProgressBar()
                    showShortToast(AudioConnectHelper.parseAckStatus(operation, status))
                }
            }
        }
    }

    /**
     * On first access it fetches the instance and registers mVendorModelCallback once. Because the
     * field is nulled on view destruction, a recreated view registers again rather than keeping a
     * stale registration.
     */
    private val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
                mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
            }
            return mBeeProManager!!
        }

    /**
     * Uses context!!, so reading it before the fragment is attached throws.
     */
    private val globalSyncManager: DurianGlobalSyncManager
        get() {
            if (mGlobalSyncManager == null) {
                mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
            }
            return mGlobalSyncManager!!
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.rtk_audioconnect_durian_fragment_settings, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so MSG_RELOAD runs reload there and reload then moves the lookup to IO.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_RELOAD) {
                    reload()
                }
            }
        }
        globalSyncManager.registerSyncManagerCallback(mSyncManagerCallback)

        // Set here, and onResume always follows onViewCreated, so the reload posted on resume
        // finds a device.
        mDevice = beeProManager.curDevice

        // Live device info sets only the first visibility. Noise control and key map rows keep
        // their layout default until showCacheInfo applies the cached record.
        val deviceInfo = beeProManager.deviceInfo
        ZLogger.d(
            "durian " +
            "isEarDetectionSupported=" + deviceInfo.isEarDetectionSupported() +
            ", deviceInfo.isMultiLinkSupported=" + deviceInfo.isMultiLinkSupported()
        )
        if (deviceInfo.isEarDetectionSupported()) {
            requireView().findViewById<SettingsItem>(R.id.itemDurianAutoInearDetection)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDurianAutoInearDetection)
                .visibility = View.GONE
        }

        // The listener is attached even when the row is GONE; a hidden view gets no clicks, so the
        // hidden case needs no extra check.
        requireView().findViewById<SettingsItem>(R.id.itemDurianAutoInearDetection)
            .setOnClickListener {
                // Each row launches its activity with its own request code from the companion
                // object.
                startActivityForResult(
                    Intent(
                        activity,
                        AutoInearDetectionActivity::class.java
                    ), REQUEST_CODE_REINEAR
                )
            }

        if (deviceInfo.isDeviceIdSupported()) {
            requireView().findViewById<SettingsItem>(R.id.itemDeviceId).visibility = View.VISIBLE
            requireView().findViewById<SettingsItem>(R.id.itemSingleDeviceId)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDeviceId).visibility = View.GONE
            requireView().findViewById<SettingsItem>(R.id.itemSingleDeviceId).visibility = View.GONE
        }
        requireView().findViewById<SettingsItem>(R.id.itemDeviceId)
            .setOnClickListener {
                startActivityForResult(
                    Intent(
                        activity,
                        DeviceIdActivity::class.java
                    ), REQUEST_CODE_DEVICE_ID
                )
            }
        requireView().findViewById<SettingsItem>(R.id.itemSingleDeviceId)
            .setOnClickListener {
                startActivityForResult(
                    Intent(
                        activity,
                        SingleDeviceIdActivity::class.java
                    ), REQUEST_CODE_SINGLE_DEVICE_ID
                )
            }

        if (deviceInfo.isMultiLinkSupported()) {
            requireView().findViewById<SettingsItem>(R.id.itemDurianMultiLink)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDurianMultiLink).visibility = View.GONE
        }
        requireView().findViewById<SettingsItem>(R.id.itemDurianMultiLink)
            .setOnClickListener {
                startActivityForResult(
                    Intent(
                        activity,
                        MultiLinkActivity::class.java
                    ), REQUEST_CODE_REMULTILINK
                )
            }
        requireView().findViewById<SettingsItem>(R.id.itemDurianNoiseControl)
            .setOnClickListener {
                startActivityForResult(Intent(activity, NoiseControlActivity::class.java), REQUEST_CODE_RENOISE)
            }
        requireView().findViewById<SettingsItem>(R.id.itemDurianKeyMap)
            .setOnClickListener {
                startActivityForResult(Intent(activity, KeyMapActivity::class.java), REQUEST_CODE_KEY_REMAP)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bare reads trigger the lazy getters: the vendor callback is registered and the sync
        // manager resolved before any view exists.
        beeProManager
        globalSyncManager

        globalSyncManager.registerSyncManagerCallback(mSyncManagerCallback)
        initData()

        // isIosConnected is false while DurianModelClient has no device info; the dialog only
        // offers an OK that dismisses it.
        if (isIosConnected) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.toast_multi_link_connection_conflict)
                .setPositiveButton(R.string.rtk_ok) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * Initialises BluetoothProfileManager once; later calls do nothing while the field is set.
     */
    fun initData() {
        if (bluetoothProfileManager == null) {
            BluetoothProfileManager.initial(context)
            bluetoothProfileManager = BluetoothProfileManager.getInstance()
        }
    }

    /**
     * Needs a loaded mDurianDeviceEntity and an existing view, since requireView throws otherwise;
     * reload checks the view before calling. The key map row shows if either click type is
     * supported. For example, doubleClickSupported=false and longClickSupported=true still show
     * it.
     */
    internal fun showCacheInfo() {
        if (mDurianDeviceEntity!!.earDetectionSupported) {
            requireView().findViewById<SettingsItem>(R.id.itemDurianAutoInearDetection)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDurianAutoInearDetection)
                .visibility = View.GONE
        }

        if (mDurianDeviceEntity!!.deviceIdSupported) {
            requireView().findViewById<SettingsItem>(R.id.itemDeviceId).visibility = View.VISIBLE
            requireView().findViewById<SettingsItem>(R.id.itemSingleDeviceId).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDeviceId).visibility = View.GONE
            requireView().findViewById<SettingsItem>(R.id.itemSingleDeviceId).visibility = View.GONE
        }

        if (mDurianDeviceEntity!!.multiLinkSupported) {
            requireView().findViewById<SettingsItem>(R.id.itemDurianMultiLink).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDurianMultiLink).visibility = View.GONE
        }

        if (mDurianDeviceEntity!!.noiseControlSupported) {
            requireView().findViewById<SettingsItem>(R.id.itemDurianNoiseControl).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDurianNoiseControl).visibility =
                View.GONE
        }

        if (mDurianDeviceEntity!!.doubleClickSupported || mDurianDeviceEntity!!.longClickSupported) {
            requireView().findViewById<SettingsItem>(R.id.itemDurianKeyMap).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SettingsItem>(R.id.itemDurianKeyMap).visibility = View.GONE
        }
    }

    /**
     * True only when device info exists and reports an iOS connection.
     */
    val isIosConnected: Boolean
        get() {
            val deviceInfo = DurianModelClient.getInstance().durianDeviceInfo
            return (deviceInfo != null) && deviceInfo.isIosConnected
        }

    /**
     * Launches a coroutine that fetches the cached record on Dispatchers.IO, then starts a child
     * on Dispatchers.Main to apply it. The monitor is held only while the coroutine is launched,
     * not while the fetch runs.
     */
    @Synchronized private fun reload() {
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            ZLogger.v("reload: mDurianDeviceEntity=$mDurianDeviceEntity")
            launch(Dispatchers.Main) {
                // only show the cached capabilities while the view exists and the device is connected
                if (view != null && globalSyncManager.isDeviceConnected(mDevice!!)) {
                    showCacheInfo()
                }
                // Runs even when the view is gone or the device is disconnected, so a spinner
                // never stays after a reload.
                cancelProgressBar()
            }
        }
    }

    /**
     * Tear-down order: the vendor callback is removed, then sync callbacks are removed and syncing
     * stops. The device page is then left, and finally queued reloads are dropped so none runs
     * against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
            mBeeProManager = null
        }
        if (mGlobalSyncManager != null) {
            mGlobalSyncManager!!.unregisterSyncManagerCallback()
            mGlobalSyncManager!!.stopSync()
        }
        // Goes through the getter; mGlobalSyncManager was not cleared above, so no new lookup
        // happens.
        globalSyncManager.exitDevicePage()
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }

    override fun onResume() {
        super.onResume()
        ZLogger.v("onResume")
        if (mHandler != null) {
            // Every resume, including a return from a launched feature activity, refreshes the
            // rows from the cached record.
            mHandler!!.sendMessage(mHandler!!.obtainMessage(MSG_RELOAD))
        }
    }

    companion object {
        const val TAG: String = "DurianSettingsFragment"
        private const val D = true
        /**
         * Request codes are distinct per launched activity, so each result can be told apart by
         * its code.
         */
        private const val REQUEST_CODE_REINEAR = 20
        private const val REQUEST_CODE_REMULTILINK = 21
        private const val REQUEST_CODE_RENOISE = 19
        private const val REQUEST_CODE_DEVICE_ID = 22
        private const val REQUEST_CODE_SINGLE_DEVICE_ID = 23
        const val REQUEST_CODE_NOISE_CONTROL: Int = 0x2001
        private const val REQUEST_CODE_KEY_REMAP = 17

        /**
         * The only message what handled by mHandler; it triggers reload.
         */
        const val MSG_RELOAD = 0x01

        /**
         * When args is null, arguments stay unset instead of holding an empty bundle.
         */
        fun newInstance(args: Bundle?): DurianSettingsFragment {
            val fragment = DurianSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
