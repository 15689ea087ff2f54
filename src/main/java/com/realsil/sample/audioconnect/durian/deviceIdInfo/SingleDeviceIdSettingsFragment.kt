/*
 * Shows and edits a pair of left and right single device ID values for the current Bluetooth
 * device. Tapping the card opens a dialog, and the two strings it returns are combined into a
 * config-set vendor command sent through BeeProManager. When that operation completes with status
 * zero, loadData sends two config-get commands. Device-info callbacks then post messages to a
 * Handler, which launches coroutines that read the stored DurianDeviceEntity from
 * DurianGlobalSyncManager on the IO dispatcher and write its fields into the text views on Main.
 * The getters fetch the singletons and register the callbacks on first read, and onDestroyView
 * unregisters them, clears the fields and drops pending messages.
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
import com.realsil.sdk.audioconnect.support.ui.SetSingleDeviceIdDialogFragment
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.GetCfgSettingsReq
import com.realsil.sdk.bbpro.profile.SetCfgSettingsReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingleDeviceIdSettingsFragment : BaseFragment() {

    /**
     * Backing field for the beeProManager getter; it is null before the first read and again after
     * onDestroyView.
     */
    private var mBeeProManager: BeeProManager? = null
    /**
     * Set from the manager in onViewCreated; every reload method dereferences it with !!, so
     * reloads rely on onViewCreated having run first.
     */
    internal var mDevice: BluetoothDevice? = null
    /**
     * Holds the last record read by a reload method; each reload overwrites it, with null if the
     * lookup finds nothing.
     */
    internal var mDurianDeviceEntity: DurianDeviceEntity? = null
    /**
     * Backing field for durianModelClient; while it is non-null, mDurianModelCallback is
     * registered.
     */
    private var mDurianModelClient: DurianModelClient? = null
    private var mGlobalSyncManager: DurianGlobalSyncManager? = null

    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that constructs the
     * fragment. The SDK callbacks post here instead of touching views themselves, and the what
     * value picks which reload runs.
     */
    private val mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The iOS flag is read when the message is handled, and it decides whether both
                // text views are enabled.
                MSG_RELOAD_SINGLE_DEVICE_ID -> reloadSingleDeviceId(isIosConnected)
                MSG_RELOAD_SINGLE_DEVICE_ID_LCH -> reloadSingleDeviceIdLch()
                MSG_RELOAD_SINGLE_DEVICE_ID_RCH -> reloadSingleDeviceIdRch()
            }
        }
    }

    private val mDurianModelCallback: DurianModelCallback = object : DurianModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
        }

        // Only indicator 5 is acted on: it schedules a full reload and clears the progress bar on
        // the UI thread; other indicators are ignored.
        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DurianDeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                5 -> {
                    mHandler!!.sendMessage(
                        mHandler!!.obtainMessage(
                            MSG_RELOAD_SINGLE_DEVICE_ID
                        )
                    )
                    activity?.runOnUiThread { cancelProgressBar() }
                }

                else -> {}
            }
        }
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                // State 260 clears the progress bar and finishes the host activity with
                // RESULT_CANCELED; other states do nothing here.
                260 -> {
                    activity?.runOnUiThread {
                        cancelProgressBar()
                        activity?.let {
                            it.setResult(Activity.RESULT_CANCELED)
                            it.finish()
                        }
                    }
                }

                else -> {}
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                // Indicators 61 and 62 reload only the left or only the right text view. If
                // mHandler is null, the ?: return leaves the callback without sending anything.
                61 -> mHandler?.sendMessage(
                    mHandler?.obtainMessage(
                        MSG_RELOAD_SINGLE_DEVICE_ID_LCH
                    ) ?: return
                )
                62 -> mHandler?.sendMessage(
                    mHandler?.obtainMessage(
                        MSG_RELOAD_SINGLE_DEVICE_ID_RCH
                    ) ?: return
                )
                else -> {}
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                // For operation 26, a non-zero status clears the progress bar and shows the parsed
                // ack text; status 0 calls loadData on the UI thread to read both values back.
                26 -> {
                    if (status != 0.toByte()) {
                        activity?.runOnUiThread {
                            cancelProgressBar()
                            showShortToast(AudioConnectHelper.parseAckStatus(operation, status))
                        }
                    } else {
                        activity?.runOnUiThread { loadData() }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The callback is registered only when the field is first filled. onDestroyView unregisters
     * it and clears the field, so the next read registers it again.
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
     * Fetches the sync manager singleton on the first read; context!! throws if this is read while
     * the fragment is detached. Unlike the other two getters, it registers no callback and is
     * never cleared.
     */
    val globalSyncManager: DurianGlobalSyncManager
        get() {
            if (mGlobalSyncManager == null) {
                mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
            }
            return mGlobalSyncManager!!
        }

    /**
     * Same pattern as beeProManager: the first read fetches the singleton and registers
     * mDurianModelCallback, and onDestroyView undoes both steps.
     */
    private val durianModelClient: DurianModelClient
        get() {
            if (mDurianModelClient == null) {
                mDurianModelClient = DurianModelClient.getInstance()
                mDurianModelClient!!.registerCallback(mDurianModelCallback)
            }
            return mDurianModelClient!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is a field inherited from BaseFragment; it is set here and returned as the
        // fragment's view.
        rootView = inflater.inflate(
            R.layout.rtk_audioconnect_durian_fragment_single_device_id_settings,
            container, false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setTitle(R.string.rtk_audioconnect_title_single_device_id)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // The back icon forwards to the activity's back handling.
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<MaterialCardView>(R.id.itemSingleDeviceIdInfo)
            .setOnClickListener { changeSingleDeviceId() }

        // Reading beeProManager here registers the vendor callback again if onDestroyView cleared
        // it. The bare durianModelClient read on the next line is there only for its registration
        // side effect.
        mDevice = beeProManager.curDevice
        durianModelClient
    }

    /**
     * Shows a toast and returns if the device is not connected. Otherwise it shows the dialog in a
     * fade transaction, and the lambda runs with the two strings the user enters.
     */
    fun changeSingleDeviceId() {
        if (!beeProManager.isConnected) {
            ZLogger.v("not connected")
            showShortToast("not connected")
            return
        }

        val dialogFragment = SetSingleDeviceIdDialogFragment.getInstance(Bundle())
        { lchSingleDeviceId: String?, rchSingleDeviceId: String? ->
            showProgressBar(R.string.toast_processing)
            // Builds one request with builder argument 5, whose payload is both IDs joined by
            // combineSingleDeviceId.
            val setSingleDeviceIdReq =
                SetCfgSettingsReq.Builder(5.toByte())
                    .cfgData(
                        SetCfgSettingsReq.combineSingleDeviceId(
                            lchSingleDeviceId, rchSingleDeviceId
                        )
                    )
                    .build()
            // A non-zero result code means the send failed, so the progress bar is cleared here.
            // On success it stays up until mVendorModelCallback reports operation 26.
            val result = beeProManager.sendVendorCommand(setSingleDeviceIdReq.encode())
            if (result.code != 0) {
                cancelProgressBar()
                showShortToast(result.message)
            }
        }

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialogFragment.show(fragmentTransaction, "SetSingleDeviceIdDialogFragment")
    }

    /**
     * Reading the three getters fetches the singletons and registers both callbacks before the
     * view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beeProManager
        globalSyncManager
        durianModelClient
    }

    /**
     * When the fragment is marked visible to the user, onResume is called directly, which triggers
     * a full reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads both values and the enabled state from the stored record.
        reloadSingleDeviceId(isIosConnected)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ZLogger.v(D, "onHiddenChanged()")
    }

    /**
     * Callbacks are unregistered before the fields are nulled, so the next getter read registers
     * them again. Removing all messages stops queued reloads from running after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
        mDurianModelClient?.unregisterCallback(mDurianModelCallback)
        mBeeProManager = null
        mDurianModelClient = null
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Sends two config-get requests, with builder arguments 5 and 6. The calls return only a send
     * result, and the text views change later through the callback-driven reloads. The second
     * request is sent even if the first fails, so a double failure shows two toasts.
     */
    private fun loadData() {
        showProgressBar(R.string.toast_processing)
        val getLchSingleDeviceIdReq =
            GetCfgSettingsReq.Builder(5.toByte())
                .build()
        val resultLch = beeProManager.sendVendorCommand(getLchSingleDeviceIdReq.encode())
        if (resultLch.code != 0) {
            cancelProgressBar()
            showShortToast(resultLch.message)
        }
        val getRchSingleDeviceIdReq =
            GetCfgSettingsReq.Builder(6.toByte())
                .build()
        val resultRch = beeProManager.sendVendorCommand(getRchSingleDeviceIdReq.encode())
        if (resultRch.code != 0) {
            cancelProgressBar()
            showShortToast(resultRch.message)
        }
    }

    /**
     * Returns false when the model client has no device info; otherwise it returns that info's iOS
     * flag. It calls getInstance directly rather than the durianModelClient getter, so reading it
     * registers no callback.
     */
    val isIosConnected: Boolean
        get() {
            val indicationDeviceCodecInfo = DurianModelClient.getInstance().durianDeviceInfo
            return indicationDeviceCodecInfo != null && indicationDeviceCodecInfo.isIosConnected
        }

    /**
     * The record is read on the IO dispatcher and applied on Main. Fields are filled only while
     * the device is connected and the view exists, but the progress bar is cleared either way.
     * mDurianDeviceEntity!! throws if the lookup returned null.
     */
    private fun reloadSingleDeviceId(freeze: Boolean) {
        // Each call creates a new CoroutineScope that is not tied to the fragment lifecycle. The
        // view != null check inside the Main block is what guards against a destroyed view.
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            ZLogger.v("reload: mDurianDeviceEntity=$mDurianDeviceEntity")

            launch(Dispatchers.Main) {
                // When freeze is true, both text views are disabled. For example, with an iOS
                // connection isIosConnected returns true, so both views are set to isEnabled =
                // false.
                if (view != null && globalSyncManager.isDeviceConnected(mDevice!!)) {
                    requireView().findViewById<MaterialTextView>(R.id.tvSingleDeviceIdLch)
                        .setText(mDurianDeviceEntity!!.lchSingleDeviceId)
                    requireView().findViewById<MaterialTextView>(R.id.tvSingleDeviceIdRch)
                        .setText(mDurianDeviceEntity!!.rchSingleDeviceId)
                    requireView().findViewById<MaterialTextView>(R.id.tvSingleDeviceIdLch)
                        .isEnabled = !freeze
                    requireView().findViewById<MaterialTextView>(R.id.tvSingleDeviceIdRch)
                        .isEnabled = !freeze
                }
                cancelProgressBar()
            }
        }
    }

    /**
     * Same flow as reloadSingleDeviceId, but it updates only the left text view and leaves the
     * enabled state as it is.
     */
    private fun reloadSingleDeviceIdLch() {
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            ZLogger.v("reloadSingleDeviceIdLch: mDurianDeviceEntity=$mDurianDeviceEntity")

            launch(Dispatchers.Main) {
                if (view != null && globalSyncManager.isDeviceConnected(mDevice!!)) {
                    requireView().findViewById<MaterialTextView>(R.id.tvSingleDeviceIdLch)
                        .setText(mDurianDeviceEntity!!.lchSingleDeviceId)
                }
                cancelProgressBar()
            }
        }
    }

    /**
     * Mirror of reloadSingleDeviceIdLch that updates only the right text view.
     */
    private fun reloadSingleDeviceIdRch() {
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            ZLogger.v("reloadSingleDeviceIdRch: mDurianDeviceEntity=$mDurianDeviceEntity")

            launch(Dispatchers.Main) {
                if (view != null && globalSyncManager.isDeviceConnected(mDevice!!)) {
                    requireView().findViewById<MaterialTextView>(R.id.tvSingleDeviceIdRch)
                        .setText(mDurianDeviceEntity!!.rchSingleDeviceId)
                }
                cancelProgressBar()
            }
        }
    }

    /**
     * Codes 1 to 3 are the what values that mHandler switches on to choose a full, left-only or
     * right-only reload.
     */
    companion object {
        const val TAG: String = "DeviceIdSettingsFragment"
        private const val D = true

        const val MSG_RELOAD_SINGLE_DEVICE_ID = 1
        const val MSG_RELOAD_SINGLE_DEVICE_ID_LCH = 2
        const val MSG_RELOAD_SINGLE_DEVICE_ID_RCH = 3


        /**
         * Arguments are attached only when non-null; otherwise the fragment's arguments stay null.
         */
        fun newInstance(args: Bundle?): SingleDeviceIdSettingsFragment {
            val fragment = SingleDeviceIdSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
