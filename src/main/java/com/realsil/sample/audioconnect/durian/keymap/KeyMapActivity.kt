/*
 * Shows and edits the earbud key mapping for the current device. onCreate wires the SDK clients
 * and the four rows that open per-bud editors. onResume both reloads the cached device entity and
 * asks the device for its key MMI map. The entity is read from the global sync manager on an IO
 * coroutine, then drawn on the main thread by showCacheKeyMapInfo, with rows disabled when an iOS
 * device is connected. Two SDK callbacks drive the rest: device-info indicator 5 reloads the
 * cache, vendor operation 20 with zero status queues a fresh map read through the handler, and
 * vendor state 260 closes the screen.
 */
package com.realsil.sample.audioconnect.durian.keymap

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.keymap.durian2.DoubleClickControlActivity
import com.realsil.sample.audioconnect.durian.noisecontrol.NoiseControlSettingsActivity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.internal.ModelClientCallback
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.bbpro.vendor.VendorModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KeyMapActivity : BaseActivity() {
    companion object {
        const val TAG = "KeyMapActivity"

        private const val D = true

        const val MSG_START_SYNC = 0x01
        /**
         * Handler message that triggers readMmiSetMap; it is posted from onResume and after a
         * successful vendor operation 20.
         */
        const val MSG_RELOAD = 0x03
    }

    /**
     * Set in onCreate from the BeeProManager's current device; reloadKeyMap dereferences it with
     * !!, so it must be non-null by then.
     */
    internal var mDevice: BluetoothDevice? = null
    /**
     * Filled by reloadKeyMap on an IO thread and read by showCacheKeyMapInfo; it stays null until
     * the first reload finishes.
     */
    private var mDurianDeviceEntity: DurianDeviceEntity? = null
    private var mBeeProManager: BeeProManager? = null
    private var mGlobalSyncManager: DurianGlobalSyncManager? = null
    private var mDurianModelClient: DurianModelClient? = null
    private var mVendorModelClient: VendorModelClient? = null

    /**
     * Lazily caches the BeeProManager singleton; later calls return the stored field.
     */
    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(this)
        }
        return mBeeProManager!!
    }

    internal fun getGlobalSyncManager(): DurianGlobalSyncManager {
        if (mGlobalSyncManager == null) {
            mGlobalSyncManager = DurianGlobalSyncManager.getInstance(this)
        }
        return mGlobalSyncManager!!
    }

    /**
     * Fetches the client once and registers the Durian callback on that first call only, so the
     * single unregister in onDestroy pairs with exactly one registration.
     */
    private fun getDurianModelClient(): DurianModelClient {
        if (mDurianModelClient == null) {
            mDurianModelClient = DurianModelClient.getInstance()
            mDurianModelClient!!.registerCallback(mDurianModelCallback as ModelClientCallback)
        }
        return mDurianModelClient!!
    }

    /**
     * Takes the vendor client from the BeeProManager once; onDestroy unregisters the vendor
     * callback only if this getter has run.
     */
    private fun getVendorModelClient(): VendorModelClient {
        if (mVendorModelClient == null) {
            mVendorModelClient = getBeeProManager().getVendorClient()
        }
        return mVendorModelClient!!
    }

    /**
     * Missing device info counts as false; the result becomes the freeze flag passed to
     * showCacheKeyMapInfo.
     */
    fun isIosConnected(): Boolean {
        val deviceInfo = DurianModelClient.getInstance().getDurianDeviceInfo()
        return deviceInfo != null && deviceInfo!!.isIosConnected()
    }

    /**
     * Loads the entity off the main thread, then switches to Main to touch views: a
     * still-connected device gets its cached map drawn, otherwise only the progress bar is
     * dismissed.
     */
    private fun reloadKeyMap() {
        CoroutineScope(Dispatchers.IO).launch {
            mDurianDeviceEntity = getGlobalSyncManager().getDurianDevice(mDevice!!)
            ZLogger.v("reloadKeyMap: mDurianDeviceEntity=$mDurianDeviceEntity")
            launch(Dispatchers.Main) {
                if (getGlobalSyncManager().isDeviceConnected(mDevice!!)) {
                    showCacheKeyMapInfo(isIosConnected())
                } else {
                    cancelProgressBar()
                }
            }
        }
    }

    /**
     * Reacts only to device-info indicator 5, re-reading the cached map and hiding progress on the
     * UI thread.
     */
    private val mDurianModelCallback = object : DurianModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DurianDeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            if (indicator == 5) {
                runOnUiThread {
                    reloadKeyMap()
                    cancelProgressBar()
                }
            }
        }
    }

    /**
     * Created while the activity is constructed, so it runs on the main looper; sending MSG_RELOAD
     * defers readMmiSetMap out of the vendor callback's call stack.
     */
    private val mHandler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_RELOAD) {
                readMmiSetMap()
            }
        }
    }

    private val mVendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // State 260 dismisses progress and ends the screen with result code 0.
            if (state == 260) {
                runOnUiThread {
                    cancelProgressBar()
                    setResult(0)
                    finish()
                }

            }
        }

        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            // Operations 19 and 29 only dismiss progress; operation 20 also decides whether to
            // re-read the map.
            when (operation) {
                19 -> {
                    runOnUiThread {
                        cancelProgressBar()
                    }
                }

                29 -> {
                    runOnUiThread {
                        cancelProgressBar()
                    }
                }

                // A nonzero status stops here with progress dismissed. Status 0 removes any
                // pending reload before sending a new one, so back-to-back successes collapse into
                // a single queued readMmiSetMap.
                20 -> {
                    if (status.toInt() != 0x00) {
                        runOnUiThread {
                            cancelProgressBar()
                        }
                        return
                    }
                    ZLogger.v("auto load to refresh after set")
                    mHandler.removeMessages(MSG_RELOAD)
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD, true))
                }
            }
        }
    }

    /**
     * Requires mDurianDeviceEntity to be loaded. Each card shows only when the entity reports
     * support for it. Double-click codes 1 to 4 pick fixed labels, and any other value, including
     * 0, falls to the last branch: lchDoubleClickMmi 3 shows the third label, 7 shows the
     * fallback.
     */
    internal fun showCacheKeyMapInfo(freeze: Boolean) {
        if (mDurianDeviceEntity!!.doubleClickSupported) {
            findViewById<MaterialCardView>(R.id.doubleClickKeyMapView).visibility = View.VISIBLE
            if (mDurianDeviceEntity!!.lchDoubleClickMmi.toInt() == 1) {
                findViewById<MaterialTextView>(R.id.tvLeftKeymapMmi).text = "Siri"
            } else if (mDurianDeviceEntity!!.lchDoubleClickMmi.toInt() == 2) {
                findViewById<MaterialTextView>(R.id.tvLeftKeymapMmi).text = "播放/暂停"
            } else if (mDurianDeviceEntity!!.lchDoubleClickMmi.toInt() == 3) {
                findViewById<MaterialTextView>(R.id.tvLeftKeymapMmi).text = "前进"
            } else if (mDurianDeviceEntity!!.lchDoubleClickMmi.toInt() == 4) {
                findViewById<MaterialTextView>(R.id.tvLeftKeymapMmi).text = "后退"
            } else {
                findViewById<MaterialTextView>(R.id.tvLeftKeymapMmi).text = "关闭"
            }

            if (mDurianDeviceEntity!!.rchDoubleClickMmi.toInt() == 1) {
                findViewById<MaterialTextView>(R.id.tvRightKeymapMmi).text = "Siri"
            } else if (mDurianDeviceEntity!!.rchDoubleClickMmi.toInt() == 2) {
                findViewById<MaterialTextView>(R.id.tvRightKeymapMmi).text = "播放/暂停"
            } else if (mDurianDeviceEntity!!.rchDoubleClickMmi.toInt() == 3) {
                findViewById<MaterialTextView>(R.id.tvRightKeymapMmi).text = "前进"
            } else if (mDurianDeviceEntity!!.rchDoubleClickMmi.toInt() == 4) {
                findViewById<MaterialTextView>(R.id.tvRightKeymapMmi).text = "后退"
            } else {
                findViewById<MaterialTextView>(R.id.tvRightKeymapMmi).text = "关闭"
            }

            // With freeze true (iOS connected) both rows are disabled, so tapping them does not
            // open the double-click editor.
            findViewById<LinearLayout>(R.id.llLchDoubleClick).isEnabled = !freeze
            findViewById<LinearLayout>(R.id.llRchDoubleClick).isEnabled = !freeze
        } else {
            findViewById<MaterialCardView>(R.id.doubleClickKeyMapView).visibility = View.GONE
        }

        // Long-click code 0 shows Siri and every other value shows the second label; the
        // noise-control rows follow the same freeze rule as the double-click rows.
        if (mDurianDeviceEntity!!.longClickSupported) {
            findViewById<MaterialCardView>(R.id.longClickKeyMapView).visibility = View.VISIBLE
            if (mDurianDeviceEntity!!.lchLongClickMmi.toInt() == 0) {
                findViewById<TextView>(R.id.tvLchLongClickMmi).text = "Siri"
            } else {
                findViewById<TextView>(R.id.tvLchLongClickMmi).text = "噪声控制"
            }
            if (mDurianDeviceEntity!!.rchLongClickMmi.toInt() == 0) {
                findViewById<TextView>(R.id.tvRchLongClickMmi).text = "Siri"
            } else {
                findViewById<TextView>(R.id.tvRchLongClickMmi).text = "噪声控制"
            }
            findViewById<LinearLayout>(R.id.itemNoiseControlLeft).isEnabled = !freeze
            findViewById<LinearLayout>(R.id.itemNoiseControlRight).isEnabled = !freeze
        } else {
            findViewById<MaterialCardView>(R.id.longClickKeyMapView).visibility = View.GONE
        }
    }

    /**
     * The device and device-info checks run before any callback is registered, so an early finish
     * leaves nothing for onDestroy to unregister. Sync starts only when the sync manager reports
     * that it is needed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_audioconnect_durian_fragment_keymap_settings)
        val mToolbar = findViewById<Toolbar>(R.id.mToolbar)
        mToolbar.setTitle(R.string.title_settings_key_map)
        setSupportActionBar(mToolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        getBeeProManager()
        mDevice = getBeeProManager().getCurDevice()

        if (mBeeProManager == null) {
            ZLogger.w("mBeeProManager is null")
            finish()
            return
        }

        if (mBeeProManager!!.getDeviceInfo() == null) {
            ZLogger.w("deviceInfo is null")
            finish()
            return
        }
        getVendorModelClient()
        getVendorModelClient().registerCallback(mVendorModelCallback as ModelClientCallback)
        getGlobalSyncManager()
        getDurianModelClient()
        // Left and right rows differ only in EXTRA_BUD_SIDE, 0 for the Lch row and 1 for the Rch
        // row; the device travels as EXTRA_DEVICE.
        findViewById<LinearLayout>(R.id.llLchDoubleClick).setOnClickListener {
            val intent = Intent(this@KeyMapActivity, DoubleClickControlActivity::class.java)
            intent.putExtra("EXTRA_BUD_SIDE", 0)
            intent.putExtra("EXTRA_DEVICE", mDevice)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.llRchDoubleClick).setOnClickListener {
            val intent = Intent(this@KeyMapActivity, DoubleClickControlActivity::class.java)
            intent.putExtra("EXTRA_BUD_SIDE", 1)
            intent.putExtra("EXTRA_DEVICE", mDevice)
            startActivity(intent)
        }

        // Noise-control editors are started for a result with request code 8193; both sides share
        // that code and differ only by EXTRA_BUD_SIDE.
        findViewById<LinearLayout>(R.id.itemNoiseControlLeft).setOnClickListener {
            val intent =
                Intent(this@KeyMapActivity, NoiseControlSettingsActivity::class.java)
            intent.putExtra("EXTRA_BUD_SIDE", 0)
            intent.putExtra("EXTRA_DEVICE", mDevice)
            startActivityForResult(intent, 8193)
        }

        findViewById<LinearLayout>(R.id.itemNoiseControlRight).setOnClickListener {
            val intent =
                Intent(this@KeyMapActivity, NoiseControlSettingsActivity::class.java)
            intent.putExtra("EXTRA_BUD_SIDE", 1)
            intent.putExtra("EXTRA_DEVICE", mDevice)
            startActivityForResult(intent, 8193)
        }

        if (getGlobalSyncManager().isNeedSync()) {
            getGlobalSyncManager().startSync()
        }
    }

    /**
     * Runs on every return to the screen, such as coming back from an editor. The cache reload
     * redraws from stored data, while MSG_RELOAD queues a fresh read from the device.
     */
    override fun onResume() {
        super.onResume()
        ZLogger.v("onResume")
        reloadKeyMap()
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RELOAD))
    }

    /**
     * The sync item is always hidden and the sync-view action view cleared, so this menu offers no
     * sync control.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_key_map, menu)
        val menuItem = menu.findItem(R.id.action_sync)
        if (menuItem != null) {
            menuItem.isVisible = false
        }
        val syncMenuItem = menu.findItem(R.id.action_sync_view)
        if (syncMenuItem != null) {
            syncMenuItem.actionView = null
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, consuming it; back navigation goes through the toolbar listener
     * set in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sync) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_SYNC, -1))
        }
        return true
    }

    /**
     * Unregisters only the clients that were created and drops pending handler messages, so no
     * readMmiSetMap runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mVendorModelClient != null) {
            mVendorModelClient!!.unregisterCallback(mVendorModelCallback as ModelClientCallback)
        }
        if (mDurianModelClient != null) {
            mDurianModelClient!!.unregisterCallback(mDurianModelCallback as ModelClientCallback)
        }
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * A nonzero error code dismisses progress and shows the code's message; on code 0 the progress
     * bar is left for the callbacks to dismiss.
     */
    private fun readMmiSetMap() {
        val errorCode = getBeeProManager().getVendorClient().getKeyMmiMap()
        if (errorCode.code != 0) {
            cancelProgressBar()
            showShortToast(errorCode.message)
        }
    }
}
