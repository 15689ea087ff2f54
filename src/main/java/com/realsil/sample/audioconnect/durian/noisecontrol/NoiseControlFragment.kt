/*
 * Shows a three-button listening-mode toggle for the current Bluetooth device, sends a mode
 * request when the user picks a button, and re-syncs the buttons from the stored device entity.
 * onCreate takes the current device from BeeProManager, gets the managers and starts a global sync
 * if one is needed. onResume, failed operations and device-info changes all lead to
 * reloadNoiseControl, which reads the entity on an IO coroutine and updates views on the main
 * thread. The needResponseChange flag links reload and the checked listener, so a check() made by
 * the code is not sent back to the device as a new request. onDestroyView unregisters the model
 * callback and drops pending reload messages.
 */
package com.realsil.sample.audioconnect.durian.noisecontrol

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.durian.SetAncModeReq
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fragment for adjusting noise cancellation settings.
 */
class NoiseControlFragment : BaseFragment() {

    /**
     * Filled on first use by the beeProManager getter below. The cached and model-client fields
     * follow the same pattern.
     */
    private var mBeeProManager: BeeProManager? = null

    private var mGlobalSyncManager: DurianGlobalSyncManager? = null

    private var mDurianModelClient: DurianModelClient? = null

    private var mDevice: BluetoothDevice? = null
    /**
     * Written inside the IO coroutine of reloadNoiseControl and read on the main thread by
     * isNoiseControlOpenSupported. It stays null until the first reload finishes, and while it is
     * null an ANC selection is refused.
     */
    private var mDurianDeviceEntity: DurianDeviceEntity? = null

    /**
     * One-shot flag: reload sets it to false just before a check() made by the code, and the
     * listener uses it up and sets it back to true. Example: the stored mode is 3 and the checked
     * button is Off, so reload sets false and checks Apt. The listener gets Apt with isChecked
     * true, sees false, resets the flag to true and sends nothing.
     */
    var needResponseChange = true

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, and
     * reloads posted by the model callbacks run there.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RELOAD_ANC_STATE -> {
                    reloadNoiseControl(isIosConnected())
                }
            }
        }
    }

    private val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
            }
            return mBeeProManager!!
        }

    /**
     * Uses context!!, so this getter needs the fragment to be attached.
     */
    private val globalSyncManager: DurianGlobalSyncManager
        get() {
            if (mGlobalSyncManager == null) {
                mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
            }
            return mGlobalSyncManager!!
        }

    private val durianModelClient: DurianModelClient
        get() {
            if (mDurianModelClient == null) {
                mDurianModelClient = DurianModelClient.getInstance()
                // The callback is registered only while mDurianModelClient is still null, so it is
                // registered once per view. onDestroyView unregisters it and clears the field.
                mDurianModelClient!!.registerCallback(mDurianModelCallback)
            }
            return mDurianModelClient!!
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.rtk_audioconnect_durian_fragment_noisecontrol, container, false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Calling the getter here registers the callback again when onDestroyView cleared the
        // field for an earlier view.
        durianModelClient
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.rtk_audioconnect_title_hearing_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        setupNoiseControl()
    }

    fun setupNoiseControl() {
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
            .addOnButtonCheckedListener { group, checkedId, isChecked ->
                if (!isChecked) return@addOnButtonCheckedListener

                // 如果isChecked为true，需要检测是否不需要响应改变
                if (!needResponseChange) {
                    // Events with isChecked false, such as the old button being unchecked, return
                    // earlier. So only the newly checked button uses up the flag.
                    needResponseChange = true
                    return@addOnButtonCheckedListener
                }

                // 根据checkedId确定当前选中的按钮
                when (checkedId) {
                    // ANC is sent only when isNoiseControlOpenSupported allows it. Otherwise
                    // reload puts the toggle back to the stored mode.
                    R.id.btnListeningModeAnc -> {
                        if (isNoiseControlOpenSupported()) {
                            // Mode bytes used here are 2 for ANC, 1 for Off and 3 for Apt.
                            // reloadNoiseControl maps stored modes to buttons the same way.
                            sendSetAncModeReq(2.toByte())
                        } else {
                            showShortToast(R.string.toast_in_ear_waring)
                            // 重新加载界面以恢复按钮状态
                            reloadNoiseControl(isIosConnected())
                        }
                    }

                    R.id.btnListeningModeOff -> {
                        sendSetAncModeReq(1.toByte())
                    }

                    R.id.btnListeningModeApt -> {
                        sendSetAncModeReq(3.toByte())
                    }
                }
            }
    }

    /**
     * Returns false when there is no entity. Returns true when ear detection is unsupported or
     * disabled. With detection on, it returns true only if there is no device info or both ear
     * statuses equal 1.
     */
    fun isNoiseControlOpenSupported(): Boolean {
        // 设备实体为空时直接返回false
        if (mDurianDeviceEntity == null) {
            return false
        }
        // 看设备实体是否支持检测佩戴，如果不支持，直接return true
        if (!mDurianDeviceEntity!!.earDetectionSupported) {
            return true
        }
        // 如果设备实体支持检测佩戴，再判断是否开启了检测佩戴功能
        if (!mDurianDeviceEntity!!.earDetectionEnabled) {
            return true
        }
        // Reads device info from the model client singleton, not from the cached
        // mDurianModelClient field.
        val deviceInfo = DurianModelClient.getInstance().durianDeviceInfo
        return deviceInfo == null || (deviceInfo.lchEarStatus.toInt() == 1 && deviceInfo.rchEarStatus.toInt() == 1)
    }

    /**
     * The progress bar is cancelled here only when sendAppReq reports a nonzero code at once.
     * Otherwise it stays up until a callback or a reload cancels it.
     */
    fun sendSetAncModeReq(mode: Byte) {
        showProgressBar(R.string.toast_processing)
        val req = SetAncModeReq.Builder(mode).build()
        ZLogger.v(req.toString())
        val ret = beeProManager.vendorClient.sendAppReq(req)
        if (ret.code != 0) {
            cancelProgressBar()
            showShortToast(ret.message)
        }
    }

    /**
     * Returns false when the model client has no device info yet.
     */
    fun isIosConnected(): Boolean {
        val deviceInfo = DurianModelClient.getInstance().durianDeviceInfo
        if (deviceInfo != null) {
            return deviceInfo.isIosConnected
        }
        return false
    }

    /**
     * freeze disables the card and toggle group but keeps them visible. Every caller passes
     * isIosConnected().
     */
    private fun reloadNoiseControl(freeze: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // The entity lookup runs on Dispatchers.IO. Views are touched only in the nested Main
            // launch below.
            mDurianDeviceEntity = globalSyncManager.getDurianDevice(mDevice!!)
            ZLogger.v("reloadNoiseControl: mDurianDeviceEntity=$mDurianDeviceEntity")
            launch(Dispatchers.Main) {
                // When the device is not connected or the view is gone the views keep their last
                // state, but the progress bar is still cancelled below.
                if (view != null && globalSyncManager.isDeviceConnected(mDevice!!)) {
                    if (mDurianDeviceEntity!!.noiseControlSupported) {
                        requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).visibility = View.VISIBLE
                        // Stored mode 3 selects Apt, 2 selects Anc, 1 selects Off, and any other
                        // value also selects Off. Each check() is skipped when that button is
                        // already checked, so the flag is set to false only when a listener event
                        // will use it up.
                        if (mDurianDeviceEntity!!.noiseControlMode.toInt() == 3) {
                            if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).checkedButtonId != R.id.btnListeningModeApt) {
                                needResponseChange = false
                                requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).check(R.id.btnListeningModeApt)
                            }
                        } else if (mDurianDeviceEntity!!.noiseControlMode.toInt() == 2) {
                            if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).checkedButtonId != R.id.btnListeningModeAnc) {
                                needResponseChange = false
                                requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).check(R.id.btnListeningModeAnc)
                            }
                        } else if (mDurianDeviceEntity!!.noiseControlMode.toInt() == 1) {
                            if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).checkedButtonId != R.id.btnListeningModeOff) {
                                needResponseChange = false
                                requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).check(R.id.btnListeningModeOff)
                            }
                        } else {
                            if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).checkedButtonId != R.id.btnListeningModeOff) {
                                needResponseChange = false
                                requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).check(R.id.btnListeningModeOff)
                            }
                        }

                        requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).isEnabled = !freeze
                        requireView().findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup).isEnabled = !freeze
                    } else {
                        // A device without noise control support hides the whole card, and the
                        // freeze state is not applied.
                        requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).visibility = View.GONE
                    }
                }
                // The progress bar is cancelled on every path through this main-thread block,
                // whichever branch ran.
                cancelProgressBar()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling the getter fills the cached manager before curDevice is read.
        beeProManager
        mDevice = beeProManager.curDevice

        globalSyncManager
        durianModelClient

        // A sync is started only when the sync manager reports that one is needed.
        if (globalSyncManager.isNeedSync()) {
            globalSyncManager.startSync()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visibility hint of true runs the same reload path as onResume.
        if (isVisibleToUser) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        reloadNoiseControl(isIosConnected())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mDurianModelClient != null) {
            // The field is cleared so the next durianModelClient access registers the callback
            // again.
            mDurianModelClient!!.unregisterCallback(mDurianModelCallback)
            mDurianModelClient = null
        }
        // Clears pending MSG_RELOAD_ANC_STATE messages so no reload is queued from this view after
        // it is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    private val mDurianModelCallback: DurianModelCallback = object : DurianModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // For state 260 the progress bar is cancelled and the host activity finishes with
            // RESULT_CANCELED. activity is checked again on the UI thread because it may have
            // detached since the callback thread checked it.
            if (state == 260) {
                if (activity != null) {
                    activity!!.runOnUiThread {
                        cancelProgressBar()
                        if (activity != null) {
                            activity!!.setResult(Activity.RESULT_CANCELED)
                            activity!!.finish()
                        }
                    }
                }
            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            // Only operation 5 with a nonzero status is handled: the buttons reload from stored
            // state and the parsed ack status is shown. A successful result causes no reload here;
            // onDeviceInfoChanged refreshes the buttons instead.
            if (operation == 5) {
                if (status.toInt() != 0) {
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            if (D) ZLogger.i("TODO: refresh to old state")
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_ANC_STATE))
                            cancelProgressBar()
                            showShortToast(AudioConnectHelper.parseAckStatus(operation, status))
                        }
                    }
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DurianDeviceInfo?) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            // Indicators 2 and 5 both post a reload and cancel the progress bar. Any other
            // indicator is ignored.
            when (indicator) {
                2 -> {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_ANC_STATE))
                    if (activity != null) {
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                }

                5 -> {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_ANC_STATE))
                    if (activity != null) {
                        activity!!.runOnUiThread { cancelProgressBar() }
                    }
                }
            }
        }
    }

    private fun refresh() {
        beeProManager.deviceInfo
    }

    companion object {
        const val TAG = "NoiseControlFragment"
        private const val D = true

        /**
         * The only message code handleMessage reacts to.
         */
        public const val MSG_RELOAD_ANC_STATE = 0x01

        /**
         * Arguments are attached only when args is non-null.
         */
        fun newInstance(args: Bundle?): NoiseControlFragment {
            val fragment = NoiseControlFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
