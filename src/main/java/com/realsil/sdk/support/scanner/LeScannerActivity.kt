/*
 * Runs a Bluetooth LE device picker that lists paired devices plus newly found ones and returns
 * the tapped device to the caller as an activity result. A LeScannerPresenter does the scanning
 * and reports through mScannerCallback, which posts list and menu updates to the UI thread unless
 * a selection is already in progress. Scanning starts in onResume and from the scan menu item, and
 * stops in onPause, on Up, on the stop item and on item click. A location-mode broadcast receiver
 * forwards messages to a main-looper handler that shows or hides the location tip. The presenter,
 * adapter and handler are created in onCreate, and the other methods dereference them with !!, so
 * onCreate must run first.
 */
package com.realsil.sdk.support.scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.realsil.sdk.core.bluetooth.RtkBluetoothManager
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice
import com.realsil.sdk.core.bluetooth.scanner.LeScannerPresenter
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord
import com.realsil.sdk.core.bluetooth.utils.BluetoothUuid
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.R
import com.realsil.sdk.support.databinding.RtkSupportActivityScannerBinding
import com.realsil.sdk.support.view.LineItemDecoration

class LeScannerActivity : BaseBluetoothScannerActivity() {

    /**
     * Each override calls super first, then skips all UI work while isSelectingDevice is true, so
     * the list and menu are left alone once a device has been picked and the activity is
     * finishing.
     */
    val mScannerCallback: ScannerCallback = object : ScannerCallback() {
        override fun onAutoScanTrigger() {
            super.onAutoScanTrigger()
            if (!isSelectingDevice) {
                // An auto-scan trigger replaces the whole list with the paired devices, which
                // drops any devices appended since the last reset.
                runOnUiThread { adapter!!.entityList = presenter!!.pairedDevices }
            }
        }

        override fun onNewDevice(device: ExtendedBluetoothDevice) {
            super.onNewDevice(device)
            // A device is appended only while the presenter reports an active scan; a null
            // presenter counts as not scanning.
            if (!isSelectingDevice && presenter?.isScanning == true) {
                runOnUiThread { adapter!!.appendEntity(device) }
            }
        }

        override fun onScanStateChanged(state: Int) {
            super.onScanStateChanged(state)
            if (!isSelectingDevice) {
                runOnUiThread {
                    // This reruns onCreateOptionsMenu, so the scan and stop items and the progress
                    // spinner follow the new scan state.
                    invalidateOptionsMenu()
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    lateinit var binding: RtkSupportActivityScannerBinding

    private var presenter: LeScannerPresenter? = null

    private var adapter: ScannerDeviceAdapter? = null

    /**
     * Set to true on item click and never reset, so from then on it blocks every callback update.
     */
    private var isSelectingDevice = false

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.setHasFixedSize(true)
        binding.mRecyclerView.addItemDecoration(
            LineItemDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                8
            )
        )

        adapter = ScannerDeviceAdapter(this, object : ScannerDeviceAdapter.OnAdapterListener {
            override fun onItemClick(device: ExtendedBluetoothDevice) {
                // The flag is set before the scan is stopped, so any state-change callback caused
                // by the stop does not refresh a list that is being closed.
                isSelectingDevice = true
                presenter!!.scanDevice(false)
                val intent = Intent()
                intent.putExtra(EXTRA_KEY_DEVICE, device.device)
                intent.putExtra(EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD, device.scanRecord)
                // isHogp stays false when the scan record cannot be parsed or lists no service
                // UUIDs. When parsing fails, the local-name extra is left out entirely.
                var isHogp = false
                val specScanRecord: SpecScanRecord? = SpecScanRecord.parseFromBytes(device.scanRecord)
                if (specScanRecord != null) {
                    if (specScanRecord.serviceUuids != null) {
                        isHogp = specScanRecord.serviceUuids.contains(BluetoothUuid.HOGP)
                    }
                    intent.putExtra(
                        EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME,
                        specScanRecord.deviceName
                    )
                }
                // The result always carries the device, the raw scan record and the HOGP flag, and
                // carries the local name only when parsing succeeded.
                intent.putExtra(EXTRA_KEY_DEVICE_HOGP, isHogp)
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onDataSetChanged() {

            }
        })
        binding.mRecyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RtkSupportActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var title: String? = null
        val intent = intent
        if (intent != null) {
            // All of these extras are optional. A missing ScannerParams is replaced with a default
            // one below.
            setScannerParams(intent.getParcelableExtra(EXTRA_KEY_SCAN_PARAMS))
            setUpdateRequested(intent.getBooleanExtra(EXTRA_KEY_SCAN_FILTER_ENABLED, false))
            title = intent.getStringExtra(EXTRA_KEY_TITLE)
        }
        binding.toolbarActionbar.toolbarActionbar.title = title
        setSupportActionBar(binding.toolbarActionbar.toolbarActionbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.tvLocationTip.setOnClickListener {
            try {
                val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(settingsIntent)
            } catch (e: Exception) {
                ZLogger.w(e.toString())
            }
        }

        // This ensures the presenter is built with a parameter object even when the caller passed
        // none.
        if (getScannerParams() == null) {
            ZLogger.v("create new ScannerParams")
            setScannerParams(ScannerParams())
        }
        // Settings are applied to the params only when the caller enabled the scan filter through
        // the intent extra.
        if (getUpdateRequested()) {
            applySettingsToParams()
        }
        presenter = LeScannerPresenter(this, getScannerParams(), mScannerCallback)
        // When there is no Bluetooth support, the dialog is shown and finish() is called, but the
        // rest of onCreate still runs, so the handler, receiver and list are set up anyway.
        if (!presenter!!.isBluetoothSupported) {
            ZLogger.w("This device do not support Bluetooth")
            val dialog = AlertDialog.Builder(this)
                .setMessage("This device do not support Bluetooth")
                .create()
            dialog.show()
            finish()
        }
        // The handler must exist before the receiver is registered below, because the receiver
        // dereferences mClientHandler with !!.
        mClientHandler = ClientHandler(mainLooper)
        if (isLocationEnabled) {
            binding.tvLocationTip.visibility = View.GONE
        } else {
            binding.tvLocationTip.visibility = View.VISIBLE
        }
        val filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        registerReceiver(mReceiver, filter)
        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.rtksdk_menu_scanner, menu)
        // The scan-filter item is shown only when the caller enabled filtering.
        menu.findItem(R.id.menu_scan_filter).isVisible = getUpdateRequested()
        if (!presenter!!.isScanning) {
            menu.findItem(R.id.menu_stop).isVisible = false
            menu.findItem(R.id.menu_scan).isVisible = true
            // Clearing the action view removes the progress spinner that is shown while scanning.
            menu.findItem(R.id.menu_refresh).actionView = null
        } else {
            menu.findItem(R.id.menu_stop).isVisible = true
            menu.findItem(R.id.menu_scan).isVisible = false
            menu.findItem(R.id.menu_refresh)
                .setActionView(R.layout.actionbar_indeterminate_progress)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver is not registered, so a failure here is
            // only logged.
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            ZLogger.e(e.toString())
        }
        if (presenter != null) {
            presenter!!.onDestroy()
        }
        if (mClientHandler != null) {
            // Removing pending messages and dropping the handler stops any queued tip update from
            // touching views after destroy.
            mClientHandler!!.removeCallbacksAndMessages(null)
            mClientHandler = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {// Respond to the action bar's Up/Home button
            // The scan is stopped before leaving, so it does not keep running after the screen
            // closes.
            presenter!!.scanDevice(false)
            onBackPressed()
        } else if (item.itemId == R.id.menu_scan) {
            startScan()
        } else if (item.itemId == R.id.menu_stop) {
            presenter!!.scanDevice(false)
        } else if (item.itemId == R.id.menu_scan_filter) {
            launchScanFilterSettings()
        } else if (item.itemId == R.id.menu_scan_unbond_alldevices) {
            // Unbonding runs on a new thread so that it does not block the UI thread.
            Thread { RtkBluetoothManager.getInstance().unBondAllDevices() }.start()
        }
        return true
    }

    override fun onPause() {
        // The scan is stopped on every pause and restarted by onResume, so it only runs while the
        // screen is in the foreground.
        presenter!!.scanDevice(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startScan()
    }

    @Volatile
    private var mClientHandler: ClientHandler? = null

    /**
     * Synchronized on the activity instance. When Bluetooth is off, the user is redirected to
     * enable it. Otherwise the list is reset to the paired devices before scanning, so each scan
     * starts from that list.
     */
    @Synchronized
    fun startScan() {
        if (!presenter!!.isBluetoothEnabled && !presenter!!.isBluetoothEnabled) {
            redirect2EnableBT()
        } else {
            adapter!!.entityList = presenter!!.pairedDevices
            presenter!!.scanDevice(true)
        }
    }

    /**
     * The refreshed params are pushed into the presenter only when it exists, so a call before
     * onCreate has built the presenter changes only the stored params.
     */
    override fun updateScannerParameters() {
        super.updateScannerParameters()
        if (presenter != null) {
            presenter!!.scannerParams = getScannerParams()
        }
    }

    /**
     * Shows a popup anchored to the toolbar. Each menu item sets the presenter's scan mode to a
     * fixed code, an unknown item leaves the mode unchanged, and the listener returns true to
     * consume the click.
     */
    fun selectScanMode() {
        val menuItemView = binding.toolbarActionbar.toolbarActionbar
        val popupMenu = PopupMenu(this, menuItemView)
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            if (R.id.action_scan_mode_dual == item.itemId) {
                presenter!!.scanMode = 0
            } else if (R.id.action_scan_mode_gatt == item.itemId) {
                presenter!!.scanMode = 17
            } else if (R.id.action_scan_mode_gatt_strict == item.itemId) {
                presenter!!.scanMode = 18
            } else if (R.id.action_scan_mode_spp == item.itemId) {
                presenter!!.scanMode = 32
            } else if (R.id.action_scan_mode_spp_strict == item.itemId) {
                presenter!!.scanMode = 33
            }
            true
        }
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.rtksdk_menu_scan_mode, popupMenu.menu)
        popupMenu.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        popupMenu.show()
    }

    /**
     * Only location-mode changes are handled, and only while a display is on. A change made with
     * every display off is not shown until a later broadcast, because onCreate sets the tip only
     * once.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (LocationManager.MODE_CHANGED_ACTION == action) {
                val locationEnabled = isLocationEnabled
                val dispayOn = anyDisplayOn
                if (dispayOn) {
                    if (locationEnabled) {
                        mClientHandler!!.sendEmptyMessage(MESSAGE_LOCATION_ENABLED)
                    } else {
                        mClientHandler!!.sendEmptyMessage(MESSAGE_LOCATION_DISABLED)
                    }
                }
            }
        }
    }

    /**
     * Runs on the looper it is given (the main looper from onCreate), so the view changes happen
     * on the UI thread. A null looper throws at construction because of the !!.
     */
    inner class ClientHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_LOCATION_ENABLED -> {
                    binding.tvLocationTip.visibility = View.GONE
                }
                MESSAGE_LOCATION_DISABLED -> {
                    binding.tvLocationTip.visibility = View.VISIBLE
                }
                else -> {
                    ZLogger.e("received an unkown message : " + msg.what)
                }
            }
        }
    }

    /**
     * Holds the keys for the intent extras read at start-up and written into the result, plus the
     * two message codes that the receiver sends and ClientHandler handles.
     */
    companion object {
        const val EXTRA_KEY_DEVICE = "device"
        const val EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME = "localName"
        const val EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD = "scanRecord"
        const val EXTRA_KEY_DEVICE_HOGP = "device_hogp"

        const val EXTRA_KEY_TITLE = "title"
        const val EXTRA_KEY_SCAN_FILTER_ENABLED = "SCAN_FILTER"
        const val EXTRA_KEY_SCAN_PARAMS = "scannerParams"

        private const val MESSAGE_LOCATION_DISABLED = 1
        private const val MESSAGE_LOCATION_ENABLED = 2

        const val TAG = "LeScannerActivity"
    }

}
