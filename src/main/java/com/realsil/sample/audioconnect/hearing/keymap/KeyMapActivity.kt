/*
 * Shows and edits the key-to-MMI mappings of the current device, per bud side and per call
 * scenario. onCreate checks that the manager has device info, registers the vendor and sync
 * callbacks, wires the views, and then calls reload. reload binds the view model's active key maps
 * to the list and runs refresh. refresh reads the RWS connection state, picks a scenario and bud
 * side, and re-initializes the view model. Dialog choices send reset or mapping requests through
 * the vendor client. The vendor and sync callbacks then close the progress indicator, refresh the
 * screen or finish the activity. mCurScenario, viewModel.rwsMode and the bud toggle selection are
 * the state these paths share.
 */
package com.realsil.sample.audioconnect.hearing.keymap

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMap
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapRoomDatabase
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapStatus
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMapStatusDao
import com.realsil.sdk.audioconnect.support.sync.SyncManagerCallback
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.core.BeeError
import com.realsil.sdk.bbpro.keymapping.ResetKeyMmiMapReq
import com.realsil.sdk.bbpro.keymapping.ResetRwsKeyMmiMapReq
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.model.RwsInfo
import com.realsil.sdk.bbpro.profile.AppReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.bbpro.vendor.VendorModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.base.BaseActivity
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment
import com.realsil.sdk.support.view.LineItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every device request goes out synchronously and returns a BeeError. A nonzero code is handled on
 * the spot, while a success is settled later through mVendorModelCallback.
 */
class KeyMapActivity : BaseActivity() {

    /**
     * Filled lazily by getBeeProManager(). onCreate reads this field directly right after calling
     * the getter.
     */
    private var mBeeProManager: BeeProManager? = null
    private var mVendorModelClient: VendorModelClient? = null
    /**
     * Created by getSyncManager(), which also registers mSyncManagerCallback. onDestroy
     * unregisters it and stops sync only when it was created.
     */
    private var mSyncManager: KeymapSyncManager? = null
    /**
     * Stays null until refresh takes the first supported scenario or the user picks one. Its value
     * is the scenario byte passed to viewModel.init and changeScenario.
     */
    var mCurScenario: ChoiceEntity? = null
    /**
     * Set in onCreate and read with safe calls in changeScenario and changeMmi. If it is null,
     * those calls log "keyMapStatus is null" and show no dialog.
     */
    private var keyMapStatusDao: KeyMapStatusDao? = null
    internal val viewModel: KeyMappingViewModel by viewModels()
    /**
     * Created in initMmiRecyclerView. The reload observer dereferences it with !!, so
     * initMmiRecyclerView must run before reload, as it does in onCreate.
     */
    internal var mMmiKeyAdapter: KeyMapAdapter? = null

    /**
     * ====================================
     * Functional methods and Callback definition
     * =====================================
     */
    private fun getBeeProManager(): BeeProManager {
        // The first call fetches the shared instance for this context, and later calls return the
        // cached one.
        if (null == mBeeProManager) {
            mBeeProManager = BeeProManager.getInstance(this)
        }
        return mBeeProManager!!
    }

    private fun getVendorModelClient(): VendorModelClient {
        if (null == mVendorModelClient) {
            // Cached so that registering and unregistering mVendorModelCallback act on the same
            // client object.
            mVendorModelClient = getBeeProManager().vendorClient
        }
        return mVendorModelClient!!
    }

    private fun getSyncManager(): KeymapSyncManager {
        if (null == mSyncManager) {
            mSyncManager = KeymapSyncManager.getInstance(this)
            // Registration happens only when the manager is created, so repeated getter calls
            // never add the callback twice.
            mSyncManager!!.registerCallback(mSyncManagerCallback)
        }
        return mSyncManager!!
    }


    /**
     * ==========================================
     * Lifecycle Methods
     * ==========================================
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_audioconnect_keymap_activity_settings)
        // Called early so the sync callback is in place before onCreateOptionsMenu or reload ask
        // isBusy or isNeedSync.
        getSyncManager()
        //init db
        keyMapStatusDao = KeyMapRoomDatabase.getDatabase(this).keyMapStatusDao()

        val toolbar = findViewById<Toolbar>(R.id.mToolbar)
        toolbar.setTitle(R.string.title_settings_key_map)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // check status for getVendorModelClient
        getBeeProManager()
        // The getter forces a non-null result, so this guard reads the field itself.
        val beeProManager = mBeeProManager
        if (null == beeProManager) {
            ZLogger.w("mBeeProManager is null")
            finish()
            return
        }
        val deviceInfo = beeProManager.deviceInfo
        // Without device info the RWS, reset and scenario choices below cannot be decided, so the
        // activity finishes before any callback is registered.
        if (null == deviceInfo) {
            ZLogger.d("deviceInfo is null")
            finish()
            return
        }
        getVendorModelClient()
        // Registering after the early-return guards means an activity that finished early has no
        // vendor callback to remove in onDestroy.
        getVendorModelClient().registerCallback(mVendorModelCallback)

        //display/select Rws Mode
        if (deviceInfo.isRwsKeyMappingSupported) {
            this.findViewById<MaterialCardView>(R.id.itemRwsMode).visibility = View.VISIBLE
            this.findViewById<MaterialCardView>(R.id.itemRwsMode)
                .setOnClickListener { changeRwsMode() }
        } else {
            this.findViewById<MaterialCardView>(R.id.itemRwsMode).visibility = View.GONE
        }
        //on click listener
        this.findViewById<MaterialCardView>(R.id.itemScenario)
            .setOnClickListener { changeScenario() }
        // Only checked events are handled, so the uncheck event of the other button is ignored.
        // Left selects bud type 1 and right selects 2, the same values refresh passes to
        // viewModel.init.
        this.findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup)
            .addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    when (checkedId) {
                        R.id.btnLeftBud -> {
                            viewModel.changeBudType(1)
                        }
                        R.id.btnRightBud -> {
                            viewModel.changeBudType(2)
                        }
                    }
                }
            }
        // Must come before reload, because the observer set up there writes into mMmiKeyAdapter.
        initMmiRecyclerView()
        // viewModel.rwsMode picks the request family: 1 builds ResetRwsKeyMmiMapReq and any other
        // value builds ResetKeyMmiMapReq. The connected sides pick the bud type. For example,
        // rwsMode 1 with only the left bud connected sends an RWS reset with BUD_TYPE_LCH.
        this.findViewById<MaterialButton>(R.id.btnReset).setOnClickListener {
            val deviceInfoBtn = getBeeProManager().deviceInfo
            val rwsInfo: RwsInfo = deviceInfoBtn.wrapperRwsInfo()
            val appReq: AppReq
            ZLogger.d("viewModel.rwsMode = ${viewModel.rwsMode}")
            if (viewModel.rwsMode == 1) {
                if (rwsInfo.leftConnected && rwsInfo.rightConnected) {
                    // With both buds connected and per-bud reset supported, a dialog asks which
                    // bud to reset and sends the request itself. The return skips the shared send
                    // below.
                    if (deviceInfoBtn.isKeyMappingResetByBudSupported) {
                        resetRwsSelectBudType()
                        return@setOnClickListener
                    }
                    appReq = ResetRwsKeyMmiMapReq.Builder(ResetRwsKeyMmiMapReq.BUD_TYPE_ALL)
                        .build()
                } else if (rwsInfo.leftConnected && !rwsInfo.rightConnected) {
                    appReq =
                        ResetRwsKeyMmiMapReq.Builder(ResetRwsKeyMmiMapReq.BUD_TYPE_LCH).build()
                } else if (!rwsInfo.leftConnected && rwsInfo.rightConnected) {
                    appReq =
                        ResetRwsKeyMmiMapReq.Builder(ResetRwsKeyMmiMapReq.BUD_TYPE_RCH).build()
                } else {
                    appReq = ResetRwsKeyMmiMapReq.Builder(ResetKeyMmiMapReq.BUD_TYPE_STEREO)
                        .build()
                }
            } else {
                // Same side selection as the RWS branch, but it builds the non-RWS request and
                // uses the non-RWS bud dialog.
                if (rwsInfo.leftConnected && rwsInfo.rightConnected) {
                    if (deviceInfoBtn.isKeyMappingResetByBudSupported) {
                        resetSelectBudType()
                        return@setOnClickListener
                    }
                    appReq = ResetKeyMmiMapReq.Builder(ResetKeyMmiMapReq.BUD_TYPE_ALL).build()
                } else if (rwsInfo.leftConnected && !rwsInfo.rightConnected) {
                    appReq = ResetKeyMmiMapReq.Builder(ResetKeyMmiMapReq.BUD_TYPE_LCH).build()
                } else if (!rwsInfo.leftConnected && rwsInfo.rightConnected) {
                    appReq = ResetKeyMmiMapReq.Builder(ResetKeyMmiMapReq.BUD_TYPE_RCH).build()
                } else {
                    appReq = ResetKeyMmiMapReq.Builder(ResetKeyMmiMapReq.BUD_TYPE_STEREO).build()
                }
            }
            // A nonzero code means the request was not sent, so the progress is dismissed and the
            // error text shown. Completion of a sent request arrives in onOperationComplete.
            val errorStatus = getVendorModelClient().sendAppReq(appReq)
            if (errorStatus.code != 0) {
                cancelProgressBar()
                showShortToast(errorStatus.message)
            }
        }
        // Runs after the listeners and adapter are in place and the guards have passed.
        reload()
    }

    /**
     * While a sync is busy, the sync action is hidden and action_sync_view shows an indeterminate
     * progress layout. Otherwise the action is shown and that view is cleared.
     * mSyncManagerCallback invalidates the menu on every state change, so this runs again.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_key_map, menu)
        if (getSyncManager().isBusy) {
            val menuItem = menu.findItem(R.id.action_sync)
            if (null != menuItem) {
                menuItem.isVisible = false
            }
            val item = menu.findItem(R.id.action_sync_view)
            if (null != item) {
                item.setActionView(R.layout.actionbar_indeterminate_progress)
            }
        } else {
            val menuItem = menu.findItem(R.id.action_sync)
            if (null != menuItem) {
                menuItem.isVisible = true
            }
            val item = menu.findItem(R.id.action_sync_view)
            if (null != item) {
                item.actionView = null
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sync) {
            // The sync start is posted through mHandler. The -1 travels as the message object, and
            // the handler does not read it.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_SYNC, -1))
        }
        // Returns true for every item, so none reach the superclass. Up navigation is handled by
        // the toolbar listener set in onCreate.
        return true
    }

    override fun onDestroy() {
        // Each release is guarded by its field, so only the client and manager created during this
        // activity are touched.
        super.onDestroy()
        if (null != mVendorModelClient) {
            mVendorModelClient!!.unregisterCallback(mVendorModelCallback)
        }
        if (null != mSyncManager) {
            if (null != mSyncManager) {
                mSyncManager!!.unregisterCallback()
            }
            if (null != mSyncManager) {
                mSyncManager!!.stopSync()
            }
        }
    }


    /**
     * The outer coroutine runs on IO. Its Main child sets the RWS mode label and registers the
     * observer on viewModel.activeKeyMaps with this activity as owner. The IO part then refreshes
     * and checks whether a sync is needed.
     */
    private fun reload() {
        CoroutineScope(Dispatchers.IO).launch {
            launch(Dispatchers.Main) {
                if (viewModel.rwsMode == 0) {
                    findViewById<TextView>(R.id.tvRwsMode).setText(R.string.keymap_text_rws_mode_single)
                } else {
                    findViewById<TextView>(R.id.tvRwsMode).setText(R.string.keymap_text_rws_mode_engaged)
                }
                val keyMapList = viewModel.activeKeyMaps
                keyMapList.observe(
                    this@KeyMapActivity
                ) {
                    // Each emission replaces the whole adapter list. A null or empty emission only
                    // logs that no key map exists.
                    mMmiKeyAdapter!!.setEntityList(it as ArrayList<KeyMap>?)
                    if (it != null && it.isNotEmpty()) {
                        ZLogger.v("viewModel: find ${it.size} left keyMaps")
                        it.forEach { keyMap ->
                            ZLogger.v("viewModel: $keyMap")
                        }
                    } else {
                        ZLogger.v("no key map exist")
                    }
                }
            }

            // refresh launches its own coroutine and returns at once, so the sync check below does
            // not wait for it.
            refresh(true)
            // The flag passed is true for any rwsMode other than 0. A needed sync starts
            // immediately, and its state changes later drive the menu, the progress indicator and
            // further refreshes.
            if (getSyncManager().isNeedSync(viewModel.rwsMode != 0)) {
                getSyncManager().startSync()
            }
        }
    }


    /**
     * loadData is true from reload, the sync callbacks and the bud-info message, and then
     * viewModel.reloadData runs after init. It is false after a user changes the RWS mode or
     * scenario, where the view model was already told of the change.
     */
    private fun refresh(loadData: Boolean) {
        ZLogger.v("refresh loadData = $loadData")
        CoroutineScope(Dispatchers.IO).launch {
            val deviceInfo = getBeeProManager().deviceInfo
            val curDevice = getBeeProManager().getCurDevice()
            val rwsInfo: RwsInfo = deviceInfo.wrapperRwsInfo()
            var scenario: Byte = 0
            // Only an unset scenario is defaulted, so a user's choice survives later refreshes. An
            // empty supported list leaves mCurScenario null and the scenario byte at 0.
            if (mCurScenario == null) {
                val scenarios =
                    KeyMapHelper.wrapperSupportedScenario(
                        this@KeyMapActivity,
                        deviceInfo.supportedCallStatus
                    )
                if (scenarios.size <= 0) {
                    ZLogger.v("no supportedCallStatus exist")
                } else {
                    mCurScenario = scenarios[0] as ChoiceEntity
                }
            }
            mCurScenario?.let {
                scenario = it.value
            }
            ZLogger.v("rwsInfo.isRws = ${rwsInfo.isRws}")
            // For RWS devices the bud value is 1 for left and 2 for right. With both buds
            // connected, the checked toggle decides which one, and both toggle buttons are
            // enabled.
            if (rwsInfo.isRws) {
                //rws
                if (rwsInfo.leftConnected && rwsInfo.rightConnected) {

                    if (findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                        ZLogger.v("btnLeftBud is checked")
                        viewModel.init(curDevice, scenario, 1)
                    } else if (findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnRightBud) {
                        ZLogger.v("btnRightBud is checked")
                        viewModel.init(curDevice, scenario, 2)
                    }
                    //toggle both side
                    launch(Dispatchers.Main) {
                        findViewById<Button>(R.id.btnRightBud).isEnabled = true
                        findViewById<Button>(R.id.btnLeftBud).isEnabled = true
                    }
                } else if (rwsInfo.leftConnected && !rwsInfo.rightConnected) {
                    // With only the left bud connected, the view model is set to bud 1. If the
                    // toggle still points right, it is moved to left on Main and changeBudType(1)
                    // keeps the view model in step. The right button is disabled.
                    viewModel.init(curDevice, scenario, 1)
                    if (findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                        ZLogger.v("LEFT btnLeftBud is Selected")
                    } else if (findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnRightBud) {
                        ZLogger.v("LEFT btnRightBud is Selected")
                        launch(Dispatchers.Main) { findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).check(R.id.btnLeftBud) }
                        viewModel.changeBudType(1)
                    }
                    //left toggle enable and right disable
                    launch(Dispatchers.Main) {
                        findViewById<Button>(R.id.btnRightBud).isEnabled = false
                        findViewById<Button>(R.id.btnLeftBud).isEnabled = true
                    }
                } else if (!rwsInfo.leftConnected && rwsInfo.rightConnected) {
                    // Mirror of the left-only case: bud 2 is used, the toggle is forced to right,
                    // and the left button is disabled.
                    viewModel.init(curDevice, scenario, 2)
                    if (findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnLeftBud) {
                        ZLogger.v("RIGHT btnLeftBud is Selected")
                        launch(Dispatchers.Main) { findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).check(R.id.btnRightBud) }
                        viewModel.changeBudType(2)
                    } else if (findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).checkedButtonId == R.id.btnRightBud) {
                        ZLogger.v("RIGHT btnRightBud is Selected")
                    }
                    //right toggle enable and left disable
                    launch(Dispatchers.Main) {
                        findViewById<Button>(R.id.btnLeftBud).isEnabled = false
                        findViewById<Button>(R.id.btnRightBud).isEnabled = true
                    }
                }
            } else {
                //tws/single device
                viewModel.init(curDevice, scenario, 0)
            }
            if (loadData)
                viewModel.reloadData()
            // The view updates go to Main. cancelProgressBar here also closes a progress opened by
            // a sync or by a pending request.
            launch(Dispatchers.Main) {
                if (rwsInfo.isRws) {
                    findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).visibility =
                        View.VISIBLE
                } else {
                    findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).visibility =
                        View.GONE
                }
                if (mCurScenario != null) {
                    findViewById<TextView>(R.id.tvScenario).text = mCurScenario?.name
                } else {
                    // Shown when no supported scenario was found, so mCurScenario stayed null.
                    findViewById<TextView>(R.id.tvScenario).text = "--"
                }
                if (viewModel.rwsMode == 0) {
                    findViewById<TextView>(R.id.tvRwsMode).setText(R.string.keymap_text_rws_mode_single)
                } else {
                    findViewById<TextView>(R.id.tvRwsMode).setText(R.string.keymap_text_rws_mode_engaged)
                }
                // The reset button is visible only when the device reports key mapping reset
                // support.
                if (deviceInfo.isKeyMappingResetSupported) {
                    findViewById<MaterialButton>(R.id.btnReset).visibility = View.VISIBLE
                } else {
                    findViewById<MaterialButton>(R.id.btnReset).visibility = View.GONE
                }
                cancelProgressBar()
            }
        }
    }

    private fun readMmiSetMap() {
        // The keyMmiMap property read sends the read request and returns its BeeError. A nonzero
        // code dismisses the progress and shows the message. This path runs only through the
        // MSG_RELOAD handler case.
        val errorStatus: BeeError = getBeeProManager().vendorClient.keyMmiMap
        if (errorStatus.code != 0) {
            cancelProgressBar()
            showShortToast(errorStatus.message)
        }
    }

    /**
     * ================================
     * RecyclerView
     * ================================
     */

    private fun initMmiRecyclerView() {
        // Vertical list with fixed item size and a line decoration between items.
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.mmiRecyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.mmiRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.mmiRecyclerView).addItemDecoration(
            LineItemDecoration(
                this,
                1,
                8
            )
        )
        // Starts with a null list, which the reload observer fills later.
        mMmiKeyAdapter = KeyMapAdapter(this, null)
        // Tapping a non-null row opens the MMI chooser for that key map. onDataSetChanged is left
        // empty.
        mMmiKeyAdapter!!.setOnAdapterListener(object : KeyMapAdapter.OnAdapterListener {
            override fun onItemClick(keyMap: KeyMap?) {
                if (keyMap != null) {
                    changeMmi(keyMap)
                }
            }

            override fun onDataSetChanged() {

            }
        })
        findViewById<RecyclerView>(R.id.mmiRecyclerView).adapter = mMmiKeyAdapter
    }

    /**
     * ================================
     * Change
     * ================================
     */
    private fun changeRwsMode() {

        // The chosen entity value becomes the new RWS mode as an Int. refresh(false) then re-runs
        // init and the view updates without reloading data.
        val onDialogListener =
            SingleChoiceDialogFragment.OnDialogListener { item ->
                val entity = item as ChoiceEntity

                viewModel.changeRwsMode(entity.value.toInt())
                refresh(false)
            }

        val fragment: SingleChoiceDialogFragment =
            SingleChoiceDialogFragment.getInstance(
                null,
                getString(R.string.title_key_map_rws_mode),
                KeyMapHelper.wrapperRwsMode(this),
                onDialogListener
            )
        val transaction =
            this.supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragment.show(transaction, "SingleChoiceDialogFragment")
    }


    /**
     * Values 1, 2 and 3 for left, right and all are passed unchanged as the bud type to the reset
     * request builders in the two reset dialogs.
     */
    fun getBudType(): ArrayList<ChoiceItem> {
        val budType = ArrayList<ChoiceItem>()
        budType.add(ChoiceEntity(1, R.string.title_eq_bud_type_left))
        budType.add(ChoiceEntity(2, R.string.title_eq_bud_type_right))
        budType.add(ChoiceEntity(3, R.string.title_eq_bud_type_all))
        return budType
    }

    /**
     * Shown from the reset button in non-RWS mode when both buds are connected and per-bud reset
     * is supported. It sends ResetKeyMmiMapReq with the chosen bud value, and a failure is handled
     * like the direct reset.
     */
    private fun resetSelectBudType() {
        val onDialogListener =
            SingleChoiceDialogFragment.OnDialogListener { item ->
                val entity = item as ChoiceEntity
                ZLogger.v("reset select bud type entity.value = ${entity.value}")
                val resetMmiMapReq =
                    ResetKeyMmiMapReq.Builder(entity.value).build()

                val errorStatus = getVendorModelClient().sendAppReq(resetMmiMapReq)
                if (errorStatus.code != 0) {
                    cancelProgressBar()
                    showShortToast(errorStatus.message)
                }
            }

        val fragment: SingleChoiceDialogFragment =
            SingleChoiceDialogFragment.getInstance(
                null,
                getString(R.string.title_key_map_bud_type),
                getBudType(),
                onDialogListener
            )
        val transaction =
            this.supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragment.show(transaction, "SingleChoiceDialogFragment")
    }

    /**
     * RWS counterpart of resetSelectBudType, building ResetRwsKeyMmiMapReq from the same bud
     * choices.
     */
    private fun resetRwsSelectBudType() {
        val onDialogListener =
            SingleChoiceDialogFragment.OnDialogListener { item ->
                val entity = item as ChoiceEntity
                ZLogger.v("reset rws select bud type entity.value = ${entity.value}")
                val resetRwsMmiMapReq =
                    ResetRwsKeyMmiMapReq.Builder(entity.value).build()

                val errorStatus = getVendorModelClient().sendAppReq(resetRwsMmiMapReq)
                if (errorStatus.code != 0) {
                    cancelProgressBar()
                    showShortToast(errorStatus.message)
                }
            }

        val fragment: SingleChoiceDialogFragment =
            SingleChoiceDialogFragment.getInstance(
                null,
                getString(R.string.title_key_map_bud_type),
                getBudType(),
                onDialogListener
            )
        val transaction =
            this.supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragment.show(transaction, "SingleChoiceDialogFragment")
    }

    /**
     * Needs a current device, because the stored KeyMapStatus is looked up by its address on IO.
     * The dialog lists the stored supportedCallStatus, while refresh takes its default from
     * deviceInfo.supportedCallStatus.
     */
    private fun changeScenario() {
        val device = BeeProManager.getInstance(this).getCurDevice()
        if (device == null) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {

            val keyMapStatus: KeyMapStatus? = keyMapStatusDao?.getKeyMapStatus(device.address)
            if (keyMapStatus == null) {
                ZLogger.w("keyMapStatus is null")
                return@launch
            }
            val supportedScenario = keyMapStatus.supportedCallStatus
            ZLogger.v("supportedScenario=${DataConverter.bytes2Hex(supportedScenario)}")

            val onDialogListener =
                SingleChoiceDialogFragment.OnDialogListener { item ->
                    val entity = item as ChoiceEntity
                    // Choosing the scenario already in use returns early, so no view model change
                    // or refresh happens.
                    mCurScenario?.let {
                        if (it.value == entity.value) {
                            ZLogger.v("scenario has no change")
                            return@OnDialogListener
                        }
                    }

                    // Stored before refresh(false) so that the refresh shows the new name and
                    // passes the new byte to viewModel.init.
                    mCurScenario = entity
                    viewModel.changeScenario(mCurScenario!!.value)
                    refresh(false)
                }

            val fragment: SingleChoiceDialogFragment =
                SingleChoiceDialogFragment.getInstance(
                    null,
                    getString(R.string.title_key_map_call_state),
                    KeyMapHelper.wrapperSupportedScenario(
                        this@KeyMapActivity,
                        supportedScenario
                    ),
                    onDialogListener
                )
            val transaction =
                this@KeyMapActivity.supportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragment.show(transaction, "SingleChoiceDialogFragment")
        }

    }

    /**
     * Mirrors changeScenario, but reads the stored supportedMmi to build the list of MMI choices
     * for one key map row.
     */
    private fun changeMmi(keyMap: KeyMap) {
        val device = BeeProManager.getInstance(this).getCurDevice()
        if (device == null) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {

            val keyMapStatus: KeyMapStatus? = keyMapStatusDao?.getKeyMapStatus(device.address)
            if (keyMapStatus == null) {
                ZLogger.w("keyMapStatus is null")
                return@launch
            }
            val supportedMmi = keyMapStatus.supportedMmi
            ZLogger.v("supportedMmi=${DataConverter.bytes2Hex(supportedMmi)}")

            val onDialogListener =
                SingleChoiceDialogFragment.OnDialogListener { item ->
                    val entity = item as ChoiceEntity
                    // The progress opens before the send. A failed send closes it here, and
                    // otherwise onOperationComplete or a later refresh closes it.
                    showProgressBar(R.string.toast_processing)
                    val mmi = entity.value
                    // Four bytes in order: bud, scenario, click type and the chosen MMI. For
                    // example, bud 1, scenario 0, click type 2 and MMI 5 give [1, 0, 2, 5].
                    val mmiMap = byteArrayOf(
                        keyMap.bud,
                        keyMap.scenario,
                        keyMap.clickType,
                        mmi
                    )
                    val errorStatus: BeeError =
                        getVendorModelClient().setKeyMmiMap(viewModel.rwsMode == 1, mmiMap)
                    if (errorStatus.code != 0) {
                        cancelProgressBar()
                        showShortToast(errorStatus.message)
                    }
                }

            val fragment: SingleChoiceDialogFragment =
                SingleChoiceDialogFragment.getInstance(
                    null,
                    getString(R.string.title_select_mmi),
                    KeyMapHelper.wrapperSupportedMmi(this@KeyMapActivity, supportedMmi),
                    onDialogListener
                )
            val transaction =
                this@KeyMapActivity.supportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragment.show(transaction, "SingleChoiceDialogFragment")
        }

    }


    /**
     * =================================
     * Handler
     * =================================
     */
    private val mHandler: Handler = object : Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so these cases run there. Codes not listed are ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_SYNC -> {
                    getSyncManager().startSync()
                }

                // Posted by onDeviceInfoChanged, so a bud info change leads to a full refresh with
                // data reload.
                MSG_RELOAD_BUD_INFO -> {
                    refresh(true)
                }

                MSG_RELOAD -> {
                    readMmiSetMap()
                }
                else -> {
                }
            }
        }
    }

    /**
     * ==========================================
     * Callback Methods
     * ==========================================
     */
    private val mSyncManagerCallback: SyncManagerCallback = object : SyncManagerCallback() {
        // Both branches switch to the UI thread because the menu and progress calls need it. Busy
        // redraws the menu and shows the sync progress, and any other state redraws it and closes
        // the progress.
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            val manager = getSyncManager()

            if (manager.isBusy) {
                this@KeyMapActivity.runOnUiThread {
                    invalidateOptionsMenu()
                    showProgressBar(getString(R.string.toast_sync_data_processing))
                }
            } else {
                this@KeyMapActivity.runOnUiThread {
                    invalidateOptionsMenu()
                    cancelProgressBar()
                }
            }
            // Only states 260 and 261 trigger a refresh with data reload. Other states just update
            // the menu and progress.
            if (state == 260 || state == 261) {
                refresh(true)
            }
        }

        // Any data change reported by the sync manager re-initializes the view model and reloads
        // its data.
        override fun onDataChanged() {
            super.onDataChanged()
            refresh(true)
        }
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // State 260 closes the progress and finishes the activity with RESULT_CANCELED. Other
            // states are ignored here.
            if (state == 260) {
                this@KeyMapActivity.runOnUiThread {
                    cancelProgressBar()
                    this@KeyMapActivity.setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }

        override fun onOperationComplete(opcode: Int, status: Byte) {
            super.onOperationComplete(opcode, status)
            // Opcodes 19, 29, 56 and 62 close the progress whatever the status. Opcodes 20 and 61
            // close it only on a nonzero status, so a zero status leaves it open for a later
            // callback or refresh. Other opcodes are ignored.
            when (opcode) {
                19,
                29,
                56,
                62 -> {
                    this@KeyMapActivity.runOnUiThread { cancelProgressBar() }
                }

                20,
                61 -> {
                    if (status != 0.toByte()) {
                        this@KeyMapActivity.runOnUiThread { cancelProgressBar() }
                    }
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            ZLogger.d("onDeviceInfoChanged indicator = $indicator")
            // Only indicator 39 is acted on. It is posted to mHandler instead of calling refresh
            // directly.
            if (indicator == 39) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD_BUD_INFO))
            }
        }
    }

    /**
     * MSG_START_SYNC comes from the sync menu item and MSG_RELOAD_BUD_INFO from device info
     * changes. MSG_RELOAD is the only route into readMmiSetMap.
     */
    companion object {
        private const val D = true
        const val TAG = "KeyMapActivity"
        const val MSG_START_SYNC = 1
        const val MSG_RELOAD = 3
        const val MSG_RELOAD_BUD_INFO = 4
    }
}
