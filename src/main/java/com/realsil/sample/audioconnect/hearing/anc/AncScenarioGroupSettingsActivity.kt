/*
 * Lets the user try out and save ANC scenario group choices on a connected device. Stored scenario
 * group info is read as a hex string, turned into bytes and then into a list of GroupScenario
 * items for the adapter. Toggling an item sends a trial request with flag 1 or 0. Save sends the
 * adapter's indicators, and cancel either finishes at once or first sends a clear request if any
 * trial was accepted. Replies arrive through the vendor model callback, which hides the progress
 * bar and closes the screen on operation 59; that callback is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.realsil.sample.audioconnect.hearing.anc

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.listeningmode.ListeningModeSyncManager
import com.realsil.sample.audioconnect.hearing.scenario.GroupScenario
import com.realsil.sample.audioconnect.hearing.scenario.ScenarioGroupAdapter
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.anc.ClearAncScenarioChooseResultReq
import com.realsil.sdk.bbpro.anc.SetAncScenarioChooseResultReq
import com.realsil.sdk.bbpro.anc.SetAncScenarioChooseTryReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.bbpro.vendor.VendorModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.base.BaseActivity
import com.realsil.sdk.support.view.LineItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AncScenarioGroupSettingsActivity : BaseActivity() {

    companion object {
        const val TAG = "AncScenarioGroupSettingsActivity"

        private const val D = true
        const val MSG_RELOAD = 0x03
    }

    /**
     * Filled in reload from the decoded hex string, on an IO thread; it stays empty until reload
     * runs.
     */
    var scenarioGroupInfoBytes = byteArrayOf()

    private var mBeeProManager: BeeProManager? = null

    /**
     * Fetched from BeeProManager on first access and cached, so every later access returns the
     * same manager.
     */
    private val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(this)
            }
            return mBeeProManager!!
        }

    private var mVendorModelClient: VendorModelClient? = null
    /**
     * Created from the manager on first use and cached, so registerCallback and the later
     * unregisterCallback act on one client.
     */
    private val vendorModelClient: VendorModelClient
        get() {
            if (mVendorModelClient == null) {
                mVendorModelClient = beeProManager.getVendorClient()
            }
            return mVendorModelClient!!
        }

    var mScenarioGroupAdapter: ScenarioGroupAdapter? = null

    /**
     * Becomes true once a trial request is accepted by sendAppReq. cancel checks it to decide
     * whether a clear request must be sent before leaving.
     */
    var needCancel = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_audioconnect_llapt_scenario_group_settings)
        val mToolbar = findViewById<View>(R.id.mToolbar) as Toolbar
        mToolbar.setTitle(R.string.title_anc_scenario_group_settings)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Navigation up goes through cancel, like the cancel button, so trial choices are treated
        // the same either way.
        mToolbar.setNavigationOnClickListener(View.OnClickListener {
            cancel()
        })

        // Without device info the screen closes before the callback is registered or the list is
        // built.
        if (beeProManager.deviceInfo == null) {
            ZLogger.w("deviceInfo is null")
            finish()
            return
        }
        vendorModelClient.registerCallback(mVendorModelCallback)

        findViewById<View>(R.id.btnCancel).setOnClickListener {
            cancel()
        }

        findViewById<View>(R.id.btnSave).setOnClickListener {
            val deviceInfo = beeProManager.deviceInfo
            val wrapperRwsInfo = deviceInfo.wrapperRwsInfo()
            // When the device is RWS but the pair is not engaged, only a dialog is shown and
            // nothing is sent.
            if (wrapperRwsInfo.isRws && !wrapperRwsInfo.isRwsEngaged) {
                MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.toast_rws_disconnected)
                    .setPositiveButton(R.string.rtk_ok) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    .show()

            } else {
                // The indicators reflect the adapter's current selection. The adapter always
                // exists here because initGroupRecyclerView runs in onCreate before any click.
                saveSettings(
                    mScenarioGroupAdapter!!.lchIndicator,
                    mScenarioGroupAdapter!!.rchIndicator
                )
            }
        }
        // The adapter must exist before reload, because reload hands its data to
        // mScenarioGroupAdapter?.setData and would drop it if the adapter were null.
        initGroupRecyclerView()

        reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVendorModelClient?.unregisterCallback(mVendorModelCallback)
    }

    private fun reload() {
        CoroutineScope(Dispatchers.IO).launch {
            val ancInfoEntity =
                ListeningModeSyncManager.getInstance(this@AncScenarioGroupSettingsActivity)!!
                    .getAncInfoEntity()
            // With no stored entity the string stays empty, so scenarioGroupInfoBytes is empty and
            // AncHelper receives an empty array.
            var scenarioGroupInfo = ""
            if (ancInfoEntity != null) {
                ZLogger.v("ancInfoEntity=$ancInfoEntity")
                scenarioGroupInfo = ancInfoEntity.scenarioGroupInfo
            }
            ZLogger.v("scenarioGroupInfo=$scenarioGroupInfo")
            scenarioGroupInfoBytes = DataConverter.hex2Bytes(scenarioGroupInfo)
            val groupScenarios = AncHelper.wrapperGroupScenarios(this@AncScenarioGroupSettingsActivity, scenarioGroupInfoBytes)
            // The adapter update is switched to the main thread because it changes views.
            launch(Dispatchers.Main) {
                mScenarioGroupAdapter?.setData(groupScenarios)
            }
        }
    }

    private fun initGroupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.groupRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.groupRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.groupRecyclerView).addItemDecoration(
            LineItemDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                8
            )
        )
        // The adapter starts with no data; reload fills it later.
        mScenarioGroupAdapter = ScenarioGroupAdapter(this, null)
        mScenarioGroupAdapter?.setOnAdapterListener(object : ScenarioGroupAdapter.OnAdapterListener {
            // Plain item clicks do nothing; only the enable and disable toggles send requests.
            override fun onItemClick(groupScenario: GroupScenario, groupMaps: Map<Int, Int>) {
            }

            override fun onEnableScenario(groupScenario: GroupScenario) {
                enableScenario(groupScenario)
            }

            override fun onDisableScenario(groupScenario: GroupScenario) {
                disableScenario(groupScenario)
            }

            override fun onDataSetChanged() {
                // Save is enabled only while the left-channel indicator is nonzero; the
                // right-channel indicator is not checked.
                findViewById<View>(R.id.btnSave).isEnabled = mScenarioGroupAdapter!!.lchIndicator != 0
            }
        })
        findViewById<RecyclerView>(R.id.groupRecyclerView).adapter = mScenarioGroupAdapter
    }

    /**
     * Builds a trial request with flag 1 and the group's lchIndex and rchIndex. The progress bar
     * stays up until the callback hides it. A nonzero error code hides it here and shows the
     * message instead.
     */
    fun enableScenario(groupScenario: GroupScenario) {
        showProgressBar(R.string.toast_processing)
        val req = SetAncScenarioChooseTryReq.Builder()
            .lch(1.toByte(), groupScenario.lchIndex)
            .rch(1.toByte(), groupScenario.rchIndex)
            .build()
        val beeError = vendorModelClient.sendAppReq(req)
        if (beeError.code != 0) {
            cancelProgressBar()
            showShortToast(beeError.message)
        } else {
            needCancel = true
        }
    }

    /**
     * Same as enableScenario but with flag 0 for both channels; a successful send also sets
     * needCancel.
     */
    fun disableScenario(groupScenario: GroupScenario) {
        showProgressBar(R.string.toast_processing)
        val req = SetAncScenarioChooseTryReq.Builder()
            .lch(0.toByte(), groupScenario.lchIndex)
            .rch(0.toByte(), groupScenario.rchIndex)
            .build()
        val beeError = vendorModelClient.sendAppReq(req)
        if (beeError.code != 0) {
            cancelProgressBar()
            showShortToast(beeError.message)
        } else {
            needCancel = true
        }
    }

    /**
     * If no trial was ever accepted, nothing needs undoing and the screen closes directly.
     */
    private fun cancel() {
        if (needCancel) {
            clearSettings()
        } else {
            finish()
        }
    }

    /**
     * On a successful send the screen stays open with the progress bar until the callback handles
     * the reply. Only an immediate error hides the bar here.
     */
    private fun clearSettings() {
        showProgressBar(R.string.toast_processing)
        val req = ClearAncScenarioChooseResultReq.Builder()
            .build()
        val beeError = vendorModelClient.sendAppReq(req)
        if (beeError.code != 0) {
            cancelProgressBar()
            showShortToast(beeError.message)
        }
    }

    /**
     * Like clearSettings, closing the screen is left to the callback. A send error hides the
     * progress bar and shows the message, and the screen stays open.
     */
    private fun saveSettings(lchIndicator: Int, rchIndicator: Int) {
        showProgressBar(R.string.toast_processing)
        val req = SetAncScenarioChooseResultReq.Builder()
            .indicator(lchIndicator, rchIndicator)
            .build()
        val beeError = vendorModelClient.sendAppReq(req)
        if (beeError.code != 0) {
            cancelProgressBar()
            showShortToast(beeError.message)
        }
    }

    /**
     * Work is posted with runOnUiThread so view changes and finish run on the main thread,
     * whichever thread calls back. Operations other than 58 and 59 are ignored.
     */
    private val mVendorModelCallback = object : VendorModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                // Operation 58 only hides the progress bar and the screen stays open.
                58 -> {
                    runOnUiThread { cancelProgressBar() }
                }
                // Operation 59 closes the screen whatever its status. The success toast is shown
                // only when status is zero.
                59 -> {
                    if (status != 0.toByte()) {
                        runOnUiThread {
                            cancelProgressBar()
                            finish()
                        }
                    } else {
                        runOnUiThread {
                            cancelProgressBar()
                            showShortToast("SUCCESS")
                            finish()
                        }
                    }
                }
            }
        }
    }
}
