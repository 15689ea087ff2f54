/*
 * Lets the user pair left- and right-channel scenarios into groups for the LL APT feature of the
 * connected device, then try, save or clear that pairing. On creation it checks for device info,
 * registers the vendor callback, builds the list and loads the group info in the background from
 * the listening-mode sync manager's APT entity, handing the decoded scenarios to the adapter on
 * the main thread. Enable and disable send try requests, save sends both channel indicators, and
 * cancel sends a clear request if any try was accepted. Device replies come back through the
 * vendor callback, which dismisses progress and, for operation 51, closes the screen.
 */
package com.realsil.sample.audioconnect.hearing.apt

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.listeningmode.ListeningModeSyncManager
import com.realsil.sample.audioconnect.hearing.scenario.GroupScenario
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.llapt.ClearLlAptScenarioChooseResultReq
import com.realsil.sdk.bbpro.llapt.SetLlAptScenarioChooseResultReq
import com.realsil.sdk.bbpro.llapt.SetLlAptScenarioChooseTryReq
import com.realsil.sdk.bbpro.model.RwsInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.bbpro.vendor.VendorModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.base.BaseActivity
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment
import com.realsil.sdk.support.view.LineItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LlAptScenarioGroupSettingsActivity : BaseActivity() {

    /**
     * Set to true once a try request is sent without error; cancel() then sends a clear request
     * instead of simply finishing.
     */
    var needCancel = false
    /**
     * Bytes decoded from the hex scenarioGroupInfo in reload(), written on the IO dispatcher;
     * selectRchScenario reuses them to build its choice list.
     */
    var scenarioGroupInfoBytes = byteArrayOf()

    private var mBeeProManager: BeeProManager? = null

    /**
     * Fetched on first access and cached in mBeeProManager afterwards.
     */
    private val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(this)
            }
 
            return mBeeProManager!!
        }

    private var mScenarioGroupAdapter: ScenarioGroupAdapter1? = null

    private var mVendorModelClient: VendorModelClient? = null

    /**
     * Obtained through beeProManager, so the first access also creates the manager.
     */
    private val vendorModelClient: VendorModelClient
        get() {
            if (mVendorModelClient == null) {
                mVendorModelClient = beeProManager.vendorClient
            }
 
            return mVendorModelClient!!
        }

    /**
     * Each branch wraps its UI work in runOnUiThread, so the work runs on the main thread whatever
     * thread delivers the reply.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                // Operation 50 only dismisses the progress bar and leaves the screen open.
                50 -> {
                    runOnUiThread { -> cancelProgressBar() }
                }

                // Operation 51 always closes the screen; only a zero status shows the SUCCESS
                // toast first.
                51 -> {
                    if (status != 0.toByte()) {
                        runOnUiThread { -> 
                            cancelProgressBar()
                            finish()
                        }
                    } else {
                        runOnUiThread { -> 
                            cancelProgressBar()
                            showShortToast("SUCCESS")
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_audioconnect_llapt_scenario_group_settings)

        val toolbar: Toolbar = findViewById(R.id.mToolbar)
        toolbar.setTitle(R.string.title_ll_apt_scenario_group_settings)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { cancel() }

        // Without device info there is nothing to configure, so the screen returns before the
        // client is created; onDestroy calls ?. on the backing field, so nothing is unregistered
        // in that case.
        if (beeProManager.deviceInfo == null) {
            ZLogger.w("deviceInfo is null")
            finish()
            return
        }
        // Registered before any request can be sent, so replies to try, save and clear requests
        // reach mVendorModelCallback.
        vendorModelClient.registerCallback(mVendorModelCallback)

        findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener { cancel() }
        findViewById<MaterialButton>(R.id.btnSave).setOnClickListener { saveGroupSettings() }

        // The adapter must exist before reload() posts data; reload() reaches it through ?., so
        // data posted with no adapter would be dropped.
        initGroupRecyclerView()
        reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVendorModelClient?.unregisterCallback(mVendorModelCallback)
    }

    /**
     * When the sync manager has no APT entity, scenarioGroupInfo keeps its empty default and is
     * still decoded and passed on.
     */
    private fun reload() {
        CoroutineScope(Dispatchers.IO).launch {
            // The !! throws inside the coroutine if getInstance returns null.
            ListeningModeSyncManager.getInstance(this@LlAptScenarioGroupSettingsActivity)!!.let {

                var scenarioGroupInfo = ""
                it.getAptInfoEntity()?.let { aptInfoEntity ->
                    ZLogger.v("aptInfoEntity=$aptInfoEntity")
                    scenarioGroupInfo = aptInfoEntity.scenarioGroupInfo
                }

                ZLogger.v( "scenarioGroupInfo=$scenarioGroupInfo")
                scenarioGroupInfoBytes = DataConverter.hex2Bytes(scenarioGroupInfo)

                var groupScenarios =
                    AptHelper.wrapperGroupScenarios(
                        this@LlAptScenarioGroupSettingsActivity,
                        scenarioGroupInfoBytes
                    )
                // The RecyclerView adapter is updated on Main because views must only be changed
                // on the main thread.
                launch(Dispatchers.Main) {
                    mScenarioGroupAdapter?.setData(groupScenarios)
                }
            }
        }
    }

    /**
     * Sets up a vertical list with an 8-unit LineItemDecoration and attaches an adapter whose
     * callbacks call this activity's methods.
     */
    private fun initGroupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.groupRecyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.groupRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.groupRecyclerView).addItemDecoration(
            LineItemDecoration(this,
                LinearLayoutManager.VERTICAL, 8)
        )

        mScenarioGroupAdapter = ScenarioGroupAdapter1(this, null)
        mScenarioGroupAdapter!!.setOnAdapterListener(object : ScenarioGroupAdapter1.OnAdapterListener {
            override fun onItemClick(groupScenario: GroupScenario, groupMaps: MutableMap<Int, Int>) {
                selectRchScenario(groupScenario, groupMaps)
            }

            override fun onEnableScenario(groupScenario: GroupScenario) {
                enableScenario(groupScenario)
            }

            override fun onDisableScenario(groupScenario: GroupScenario) {
                disableScenario(groupScenario)
            }

            // Save is enabled only while the adapter reports a nonzero left-channel indicator.
            override fun onDataSetChanged() {
                findViewById<MaterialButton>(R.id.btnSave).isEnabled = mScenarioGroupAdapter!!.getLchIndicator() != 0
            }
        })
        findViewById<RecyclerView>(R.id.groupRecyclerView).adapter = mScenarioGroupAdapter
    }

    /**
     * The choices come from the same scenarioGroupInfoBytes, built with the current groupMaps and
     * this item's left-channel index. The chosen entry's index and value are written into
     * groupScenario, and updateMaps() asks the adapter to update its mapping from that change.
     */
    fun selectRchScenario(groupScenario: GroupScenario, groupMaps: MutableMap<Int, Int>) {


        val singleChooseListener: SingleChoiceDialogFragment.OnDialogListener = SingleChoiceDialogFragment.OnDialogListener { item ->
            val entity: ChoiceEntity = item as ChoiceEntity
            groupScenario.rchIndex = entity.index
            groupScenario.rchScenario = entity.value
            mScenarioGroupAdapter?.updateMaps()
        }
        val dialog = SingleChoiceDialogFragment.getInstance(
            null,
            "Select Right Channel Scenario",
            AptHelper.wrapperGroupScenarios(this, scenarioGroupInfoBytes, groupMaps,  groupScenario.lchIndex),
            singleChooseListener
        )
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialog.show(fragmentTransaction, "SingleChoiceDialogFragment")
    }

    /**
     * Sends flag 1 with both channel indices. After a successful send the progress bar stays up
     * until the callback dismisses it. A send error dismisses it at once and shows the message.
     */
    fun enableScenario(groupScenario: GroupScenario) {
        showProgressBar(R.string.toast_processing)
        val reqInfo =
            SetLlAptScenarioChooseTryReq.Builder()
                .lch(1.toByte(), groupScenario.lchIndex)
                .rch(1.toByte(), groupScenario.rchIndex)
                .build()

        val errInfo = vendorModelClient.sendAppReq(reqInfo)
        if (errInfo.code != 0) {
            cancelProgressBar()
            showShortToast(errInfo.message)
        } else {
            needCancel = true
        }
    }

    /**
     * Works like enableScenario but sends flag 0 for both channels. It also sets needCancel, so
     * leaving afterwards still sends a clear request.
     */
    fun disableScenario(groupScenario: GroupScenario) {
        showProgressBar(R.string.toast_processing)
        val reqInfo =
            SetLlAptScenarioChooseTryReq.Builder()
                .lch(0.toByte(), groupScenario.lchIndex)
                .rch(0.toByte(), groupScenario.rchIndex)
                .build()

        val errInfo = vendorModelClient.sendAppReq(reqInfo)
        if (errInfo.code != 0) {
            cancelProgressBar()
            showShortToast(errInfo.message)
        } else {
            needCancel = true
        }
    }

    /**
     * The toolbar's back arrow and the Cancel button both lead here.
     */
    private fun cancel() {
        if (needCancel) {
            clearSettings()
        } else {
            finish()
        }
    }

    /**
     * After a successful send, nothing else happens here, and the screen stays open until a
     * callback reply ends it. Only a send error dismisses progress here.
     */
    private fun clearSettings() {
        showProgressBar(R.string.toast_processing)
        val reqInfo = ClearLlAptScenarioChooseResultReq.Builder().build()

        val errInfo = vendorModelClient.sendAppReq(reqInfo)
        if (errInfo.code != 0) {
            cancelProgressBar()
            showShortToast(errInfo.message)
        }
    }

    /**
     * If the device is an RWS pair whose two sides are not engaged, only a warning dialog is shown
     * and no request is sent.
     */
    private fun saveGroupSettings() {
        val rwsInfo: RwsInfo = beeProManager.deviceInfo.wrapperRwsInfo()
        if (rwsInfo.isRws && !rwsInfo.isRwsEngaged) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setMessage(R.string.toast_rws_disconnected)
                .setPositiveButton(R.string.rtk_ok) { dialog, which -> dialog.dismiss() }
                .show()
        }
        else {
            saveSettings(mScenarioGroupAdapter!!.getLchIndicator(), mScenarioGroupAdapter!!.getRchIndicator())
        }
    }

    /**
     * Both channel indicators go in one request, and the callback's operation 51 reply ends the
     * screen. A send error keeps the screen open and shows the message.
     */
    private fun saveSettings(lchIndicator: Int, rchIndicator: Int) {
        showProgressBar(R.string.toast_processing)
        val reqInfo =
            SetLlAptScenarioChooseResultReq.Builder()
                .indicator(lchIndicator, rchIndicator)
                .build()

        val errInfo = vendorModelClient.sendAppReq(reqInfo)
        if (errInfo.code != 0) {
            cancelProgressBar()
            showShortToast(errInfo.message)
        }
    }

    companion object {
        const val TAG: String = "LlAptScenarioGroupSettingsActivity"
        private const val D: Boolean = true
    }
}
