/*
 * Drives a screen that shows and changes the listening mode of a connected device through the
 * BeeProManager vendor client, along with its mode cycle setting. Button taps send set commands
 * and start a progress bar. Results come back through mVendorModelCallback, whose failure and
 * device-info events lead to refresh(), which redraws the screen from the cached deviceInfo and
 * cancels the progress bar. The toggle group listener and refreshListeningModeToggleGroup share
 * needResponseChange, so a programmatic check does not echo a command back to the device. The ANC
 * and APT fragments are added once, hidden, then shown or hidden per mode.
 */
package com.realsil.sample.audioconnect.hearing.listeningmode

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.anc.AncFragment
import com.realsil.sample.audioconnect.hearing.anc.AncHelper
import com.realsil.sample.audioconnect.hearing.apt.AptFragment
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseActivity
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ListeningModeActivity : BaseActivity() {
    /**
     * Lazily filled by getSyncManager; read it through that getter unless a null check is wanted.
     */
    private var mSyncManager: ListeningModeSyncManager? = null
    private var mBeeProManager: BeeProManager? = null

    private var mAncFragment: AncFragment? = null
    private var mAptFragment: AptFragment? = null

    /**
     * Returns the cached sync manager, fetching the shared instance on the first call; the !!
     * cannot fail because the field is set just above when it is null.
     */
    private fun getSyncManager(): ListeningModeSyncManager {
        if (mSyncManager == null) {
            mSyncManager = ListeningModeSyncManager.getInstance(this)
        }
        return mSyncManager!!
    }

    /**
     * Same lazy caching for the BeeProManager; onCreate calls it before registering the callback,
     * so mBeeProManager is non-null there.
     */
    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(this)
        }
        return mBeeProManager!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_audioconnect_listeningmode_activity_settings)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
        toolbar.setTitle(R.string.rtk_audioconnect_title_rhe)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The fragments must exist before reload() reaches refresh(), because the show and hide
        // helpers dereference them with !!.
        initFragments()
        // Opens the cycle choice dialog; the chosen value is sent to the device and the button
        // label follows later through refresh().
        findViewById<MaterialButton>(R.id.btnSetListendingModeCycle).setOnClickListener { changeListeningModeCycleMode() }

        findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
            .addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (!isChecked) return@addOnButtonCheckedListener
                // refreshListeningModeToggleGroup clears the flag just before calling check(), so
                // the next checked event is swallowed and the flag reset; a redraw from the device
                // state is not sent back as a command.
                if (!needResponseChange) {
                    needResponseChange = true
                    return@addOnButtonCheckedListener
                }
                // listening mode values: 0 = off, 1/3 = APT, 2 = ANC, 4 = ANC DSP APT
                val currentState = getBeeProManager().deviceInfo.listeningModeState
                // Here isChecked is always true, so the comparisons below just ask whether the
                // device is already in that mode; for example, state 3 with the APT button gives
                // isCurrentApt true and no command.
                val isCurrentAnc = currentState.toInt() == 2
                val isCurrentAncDspApt = currentState.toInt() == 4
                val isCurrentApt = currentState.toInt() == 3 ||
                        currentState.toInt() == 1
                if (checkedId == R.id.btnListeningModeAnc) {
                    if (isCurrentAnc == isChecked) {
                        ZLogger.v("ANC state no change")
                        return@addOnButtonCheckedListener
                    }
                    // The bar stays up until refresh() or a failure path cancels it; a nonzero
                    // code is treated as an immediate failure, so it is cancelled at once and the
                    // message toasted.
                    showProgressBar(R.string.toast_processing)
                    val result = getBeeProManager().vendorClient.setListeningMode(
                        2.toByte()
                    )
                    if (result.code != 0) {
                        cancelProgressBar()
                        showShortToast(result.message)
                    }
                } else if (checkedId == R.id.btnListeningModeOff) {
                    // Off has no no-change check, so selecting it sends mode 0 each time.
                    showProgressBar(R.string.toast_processing)
                    val result = getBeeProManager().vendorClient.setListeningMode(
                        0.toByte()
                    )
                    if (result.code != 0) {
                        cancelProgressBar()
                        showShortToast(result.message)
                    }
                } else if (checkedId == R.id.btnListeningModeApt) {
                    if (isCurrentApt == isChecked) {
                        ZLogger.v("APT state no change")
                        return@addOnButtonCheckedListener
                    }
                    showProgressBar(R.string.toast_processing)
                    // APT is always requested as 3, though state 1 is also shown under the APT
                    // button.
                    val result = getBeeProManager().vendorClient.setListeningMode(
                        3.toByte()
                    )
                    if (result.code != 0) {
                        cancelProgressBar()
                        showShortToast(result.message)
                    }
                } else if (checkedId == R.id.btnListeningModeAncDspApt) {
                    if (isCurrentAncDspApt == isChecked) {
                        ZLogger.v("ANC DSP APT state no change")
                        return@addOnButtonCheckedListener
                    }
                    val result = getBeeProManager().vendorClient.setListeningMode(
                        4.toByte()
                    )
                    if (result.code != 0) {
                        cancelProgressBar()
                        showShortToast(result.message)
                    }
                }

            }

        // The callback is registered before reload() so device-info changes caused by the sync
        // reach this screen.
        getSyncManager()
        getBeeProManager()
        mBeeProManager?.registerVendorModelCallback(mVendorModelCallback)
        reload()
    }

    private fun initFragments() {
        // After a configuration change the fragment manager restores both fragments into their
        // containers, so they are found here and not added twice.
        mAncFragment = supportFragmentManager.findFragmentById(R.id.anc_fragment_content) as? AncFragment
        mAptFragment = supportFragmentManager.findFragmentById(R.id.apt_fragment_content) as? AptFragment
        if (mAncFragment != null && mAptFragment != null) {
            return
        }
        if (mAncFragment == null) {
            mAncFragment = AncFragment.newInstance(null)
        }
        if (mAptFragment == null) {
            mAptFragment = AptFragment.newInstance(null)
        }
        // Both start hidden; refreshListeningModeToggleGroup later shows the ones that match the
        // current mode.
        supportFragmentManager.beginTransaction()
            .add(R.id.anc_fragment_content, mAncFragment!!)
            .add(R.id.apt_fragment_content, mAptFragment!!)
            .hide(mAncFragment!!)
            .hide(mAptFragment!!)
            .commit()
    }

    /**
     * Forces the sync item visible and clears the action view of the sync-view item, then leaves
     * the return value to the base class.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_listening_mode_settings, menu)
        val syncItem = menu.findItem(R.id.action_sync)
        if (syncItem != null) {
            syncItem.isVisible = true
        }
        val syncViewItem = menu.findItem(R.id.action_sync_view)
        if (syncViewItem != null) {
            syncViewItem.setActionView(null)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Sync goes through mHandler rather than a direct call; the -1 is passed as the message
        // object, which handleMessage does not read.
        if (id == R.id.action_sync) {
            mHandler.sendMessage(
                mHandler.obtainMessage(
                    MSG_START_SYNC,
                    -1
                )
            )
        }
        // Every item, including ones not matched above, is reported as handled.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the nullable field, so nothing is unregistered if the manager was never fetched.
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
    }

    /**
     * Asks the device for its listening mode info with the same progress-bar and failure pattern
     * as the set commands.
     */
    private fun queryListeningModeInfo() {
        showProgressBar(R.string.toast_processing)
        val result = getBeeProManager().vendorClient.queryListeningModeInfo()
        if (result.code != 0) {
            cancelProgressBar()
            showShortToast(result.message)
        }
    }

    private fun changeListeningModeCycleMode() {
        val dialogListener = SingleChoiceDialogFragment.OnDialogListener { item ->
            val entity = item as ChoiceEntity
            // Logs the chosen value as two hex digits; value 2 prints as 0x02.
            val log = String.format("setListenModeCycle(0x%02X:%s)", entity.value, entity.name)
            ZLogger.d(log)
            showProgressBar(getString(R.string.toast_sync_data_processing))
            val result =
                getBeeProManager().vendorClient.setListeningModeCycle(entity.value)
            if (result.code != 0) {
                ZLogger.w("setListeningModeCycle failed")
                cancelProgressBar()
                showShortToast(result.message)
            }
        }

        val info = getBeeProManager().deviceInfo
        // AncHelper turns the device's supportedListeningModeCycle into the entries listed in the
        // dialog.
        val choiceList = AncHelper.getSupportedListeningModeCycle(
            this,
            info.supportedListeningModeCycle
        )
        val singleDialog = SingleChoiceDialogFragment.getInstance(
            null, "Listening Mode Cycle",
            choiceList, dialogListener
        )
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        singleDialog.show(ft, "SingleChoiceDialogFragment")
    }

    /**
     * Syncs the toggle buttons and the fragment panels with the mode the device last reported.
     */
    fun refreshListeningModeToggleGroup() {
        val info = getBeeProManager().deviceInfo
        val supportedModes = info.supportedListeningModes
        // Buttons are only made visible here, never hidden; with supported modes 0, 2 and 3 the
        // Off, ANC and APT buttons show.
        for (mode in supportedModes) {
            when {
                mode.toInt() == 0 -> {
                    findViewById<Button?>(R.id.btnListeningModeOff).visibility =
                        View.VISIBLE
                }

                mode.toInt() == 1 || mode.toInt() == 3 -> {
                    findViewById<Button?>(R.id.btnListeningModeApt).visibility =
                        View.VISIBLE
                }

                mode.toInt() == 2 -> {
                    findViewById<Button?>(R.id.btnListeningModeAnc).visibility =
                        View.VISIBLE
                }

                mode.toInt() == 4 -> {
                    findViewById<Button?>(R.id.btnListeningModeAncDspApt).visibility = View.VISIBLE
                }
            }
        }

        val mode = info.listeningModeState
        // Mode 1 or 3 selects APT with only the APT panel, 2 selects ANC with only the ANC panel,
        // 4 shows both panels, and any other value, 0 included, selects Off with both hidden.
        when {
            mode.toInt() == 1 || mode.toInt() == 3 -> {
                // Only a change of selection clears needResponseChange and calls check(); if the
                // right button is already checked the group is left alone.
                if (findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .getCheckedButtonId() != R.id.btnListeningModeApt
                ) {
                    needResponseChange = false
                    findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .check(R.id.btnListeningModeApt)
                }
                showAptFragment()
            }

            mode.toInt() == 2 -> {
                if (findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .getCheckedButtonId() != R.id.btnListeningModeAnc
                ) {
                    needResponseChange = false
                    findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .check(R.id.btnListeningModeAnc)
                }
                showAncFragment()
            }

            mode.toInt() == 4 -> {
                if (findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .getCheckedButtonId() != R.id.btnListeningModeAncDspApt
                ) {
                    needResponseChange = false
                    findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .check(R.id.btnListeningModeAncDspApt)
                }
                showAncDspAptFragment()
            }

            else -> {
                if (findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .getCheckedButtonId() != R.id.btnListeningModeOff
                ) {
                    needResponseChange = false
                    findViewById<MaterialButtonToggleGroup>(R.id.listeningModeToggleGroup)
                        .check(R.id.btnListeningModeOff)
                }
                showNormalFragment()
            }
        }
    }

    /**
     * commitAllowingStateLoss lets these helpers run from device callbacks even after the activity
     * state has been saved, where commit() would throw; they all need initFragments to have run
     * first.
     */
    fun showAncFragment() {
        ZLogger.v("Show ANC Fragment")
        supportFragmentManager.beginTransaction()
            .hide(mAptFragment!!)
            .show(mAncFragment!!)
            .commitAllowingStateLoss()
    }

    fun showAptFragment() {
        ZLogger.v("Show APT Fragment")
        supportFragmentManager.beginTransaction()
            .hide(mAncFragment!!)
            .show(mAptFragment!!)
            .commitAllowingStateLoss()
    }

    fun showNormalFragment() {
        ZLogger.v("Show NORMAL Fragment")
        supportFragmentManager.beginTransaction()
            .hide(mAncFragment!!)
            .hide(mAptFragment!!)
            .commitAllowingStateLoss()
    }

    fun showAncDspAptFragment() {
        ZLogger.v("Show Anc dsp apt Fragment")
        supportFragmentManager.beginTransaction()
            .show(mAncFragment!!)
            .show(mAptFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * True means the next checked event from the toggle group is a user action to forward to the
     * device; it is set false only right before a programmatic check().
     */
    var needResponseChange = true

    /**
     * Rebuilds the screen from the cached deviceInfo and ends any progress bar; failure acks and
     * device-info changes both land here.
     */
    fun refresh() {
        val info = getBeeProManager().deviceInfo
        val log = String.format(
            "isListeningModeCycleSupported=%b,listeningModeCycle=%d, isAptSupported=%b," +
                    "isAptEnabled=%b,isAncSupported=%b,isAncEnabled=%b",
            info.isListeningModeCycleSupported,
            info.listeningModeCycle,
            info.isAptSupported,
            info.isAptEnabled,
            info.isAncSupported,
            info.isAncEnabled
        )
        ZLogger.v(log)
        // Without cycle support the whole card leaves the layout through GONE rather than staying
        // as empty space.
        if (info.isListeningModeCycleSupported) {
            findViewById<MaterialCardView>(R.id.cycleModeView).visibility = View.VISIBLE
            findViewById<MaterialButton>(R.id.btnSetListendingModeCycle).text  =
                AncHelper.wrapperListeningModeCycle(
                    this,
                    info.listeningModeCycle
                )
        } else {
            findViewById<MaterialCardView>(R.id.cycleModeView).visibility = View.GONE
        }
        refreshListeningModeToggleGroup()
        // This dismisses the spinner a set command started, once new device info has been drawn.
        cancelProgressBar()
    }

    private fun reload() {
        ZLogger.d("reload()")
        refresh()

        // The sync check runs on an IO thread so onCreate is not blocked; refresh() above has
        // already drawn the cached state.
        CoroutineScope(Dispatchers.IO).launch {
            if (getSyncManager().isNeedSync()) {
                getSyncManager().startSync()
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; as an activity
     * field it is built on the main thread, so its messages run there and may touch views.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_SYNC -> getSyncManager().startSync()
                MSG_REFRESH -> refresh()
            }
        }
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        // runOnUiThread runs the block at once on the main thread or queues it there otherwise, so
        // the views and finish() are handled on the main thread.
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // 260: connection lost, close the screen
            if (state == 260) {
                runOnUiThread {
                    cancelProgressBar()
                    // Reports RESULT_CANCELED to the caller before the screen closes.
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }

        override fun onOperationComplete(opCode: Int, result: Byte) {
            super.onOperationComplete(opCode, result)
            when (opCode) {
                // For these opcodes a nonzero result is treated as failure: the toast shows the
                // reason decoded by AudioConnectHelper and refresh() puts the toggle group back to
                // the state still held in deviceInfo. Zero results and other opcodes are ignored
                // here.
                14,
                29,
                33,
                36,
                37,
                38 -> if (result.toInt() != 0) {
                    runOnUiThread {
                        val errorMsg = AudioConnectHelper.wrapperAckResult(
                            result, this@ListeningModeActivity
                        )
                        showShortToast(errorMsg)

                        refresh()
                        cancelProgressBar()
                    }
                }
            }
        }

        override fun onDeviceInfoChanged(type: Int, info: DeviceInfo) {
            super.onDeviceInfoChanged(type, info)
            when (type) {
                // These types are refreshed through the handler's main-thread queue, while 40 and
                // 41 use runOnUiThread; both paths end in refresh() on the main thread.
                17,
                25,
                48 -> mHandler.sendMessage(
                    mHandler.obtainMessage(MSG_REFRESH)
                )

                40,
                41 -> runOnUiThread {
                    refresh()
                }
            }
        }
    }

    /**
     * Message codes for mHandler: MSG_START_SYNC comes from the sync menu item and MSG_REFRESH
     * from device-info changes.
     */
    companion object {
        const val MSG_START_SYNC = 0x01
        const val MSG_REFRESH = 0x02
    }
}
