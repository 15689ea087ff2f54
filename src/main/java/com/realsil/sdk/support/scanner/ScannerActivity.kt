/*
 * Shows a Bluetooth device picker that scans while the screen is in the foreground and returns the
 * chosen device to the caller. onCreate reads scan settings from the launching intent, builds a
 * LeScannerPresenter around them and scannerCallback, and registers a location-mode receiver.
 * Scanning starts in onResume and stops in onPause. Callback events are posted to the UI thread to
 * fill the adapter. Tapping an item sets deviceSelected, which mutes all further callback UI work,
 * and finishes with the device, scan record, local name and HOGP flag as the result. Location
 * changes travel from the receiver through ClientHandler to show or hide a tip.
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
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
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

class ScannerActivity : BaseBluetoothScannerActivity() {

    @Volatile
    private var handler: ClientHandler? = null

    /**
     * Built in onCreate; most lifecycle and menu methods dereference it with !!, so they rely on
     * onCreate having run first.
     */
    private var presenter: LeScannerPresenter? = null

    private lateinit var binding: RtkSupportActivityScannerBinding
    /**
     * Assigned in initRecyclerView at the end of onCreate, which is before onResume calls
     * startScan and uses it.
     */
    private var adapter: ScannerDeviceAdapter? = null

    //don't need to scan other devices if a device was selected
    private var deviceSelected = false

    /**
     * Scan parameters must be settled before the presenter is constructed, because the presenter
     * is given getScannerParams() at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate your layout
        binding = RtkSupportActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var title: String? = null
        val intent = intent
        if (intent != null) {
            // Yields null when the caller passed no parameters; the null case is replaced with
            // defaults further down.
            setScannerParams(intent.getParcelableExtra(EXTRA_KEY_SCAN_PARAMS))
            setUpdateRequested(intent.getBooleanExtra(EXTRA_KEY_SCAN_FILTER_ENABLED, false))
            title = intent.getStringExtra(EXTRA_KEY_TITLE)
        }

        //init
        binding.toolbarActionbar.toolbarActionbar.setTitle(title)
        setSupportActionBar(binding.toolbarActionbar.toolbarActionbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        binding.tvLocationTip.setOnClickListener {
            openLocationSettings(this, it)
        }

        // Falls back to a default ScannerParams so the presenter never receives null.
        if (getScannerParams() == null) {
            ZLogger.v("create new ScannerParams")
            setScannerParams(ScannerParams())
        }

        // Only when the caller enabled the scan filter does the base class's applySettingsToParams
        // run on the params before the presenter sees them.
        if (getUpdateRequested()) {
            applySettingsToParams()
        }

        presenter = LeScannerPresenter(this@ScannerActivity, getScannerParams(), scannerCallback)

        // On unsupported hardware the activity finishes once the dialog is dismissed. onCreate
        // still goes on, so the handler, receiver and list are set up for onDestroy to tear down,
        // and onResume skips scanning.
        if (!presenter!!.isBluetoothSupported) {
            ZLogger.w("This device do not support Bluetooth")
            val dialog = AlertDialog.Builder(this)
                .setMessage("This device do not support Bluetooth")
                .setPositiveButton(android.R.string.ok, null)
                .create()
            dialog.setOnDismissListener { finish() }
            dialog.show()
        }

        // Bound to the main looper so location messages update views on the UI thread.
        handler = ClientHandler(mainLooper)

        // Sets the tip from the current location state; later changes arrive through
        // locationReceiver.
        if (isLocationEnabled) {
            binding.tvLocationTip.visibility = View.GONE
        } else {
            binding.tvLocationTip.visibility = View.VISIBLE
        }
        // Registered here and unregistered in onDestroy.
        val filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        registerReceiver(locationReceiver, filter)

        initRecyclerView()
    }

    /**
     * The menu mirrors presenter.isScanning. refreshMenuAndList calls invalidateOptionsMenu on
     * each scan state change, so the scan and stop items swap and the refresh item shows a
     * progress spinner while scanning.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.rtksdk_menu_scanner, menu)
        if (getUpdateRequested()) {
            menu.findItem(R.id.menu_scan_filter).isVisible = true
        } else {
            menu.findItem(R.id.menu_scan_filter).isVisible = false
        }
        if (!presenter!!.isScanning) {
            menu.findItem(R.id.menu_stop).isVisible = false
            menu.findItem(R.id.menu_scan).isVisible = true
            menu.findItem(R.id.menu_refresh).setActionView(null)
        } else {
            menu.findItem(R.id.menu_stop).isVisible = true
            menu.findItem(R.id.menu_scan).isVisible = false
            menu.findItem(R.id.menu_refresh)
                .setActionView(R.layout.actionbar_indeterminate_progress)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, so the call is wrapped and the
     * failure only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(locationReceiver)
        } catch (e: Exception) {
            ZLogger.d(true, e.toString())
        }
        if (presenter != null) {
            presenter!!.onDestroy()
        }
        if (handler != null) {
            // Drops pending location messages before the handler is nulled.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * Returning true for every id marks all items as handled, including unknown ones.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Stops scanning before navigating back so the scan does not outlive the screen.
            presenter!!.scanDevice(false)
            onBackPressed()
        } else if (id == R.id.menu_scan) {
            startScan()
        } else if (id == R.id.menu_stop) {
            presenter!!.scanDevice(false)
        } else if (id == R.id.menu_scan_filter) {
            launchScanFilterSettings()
        } else if (id == R.id.menu_scan_unbond_alldevices) {
            // Unbonding runs on a new thread to keep it off the UI thread.
            Thread { unbondAllDevices() }.start()
        }
        return true
    }

    /**
     * Stops the scan whenever the screen leaves the foreground; onResume restarts it.
     */
    override fun onPause() {
        presenter!!.scanDevice(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (presenter!!.isBluetoothSupported) {
            startScan()
        }
    }

    /**
     * Shows the scan-mode choices in a popup anchored to the toolbar; a chosen item is handled by
     * onScanModeSelected.
     */
    fun selectScanMode() {
        val toolbar: MaterialToolbar = binding.toolbarActionbar.toolbarActionbar

        // Use the toolbar as the anchor
        val popup = PopupMenu(this, toolbar)

        popup.setOnMenuItemClickListener { item ->
            this.onScanModeSelected(item!!)
        }

        val inflater = popup.menuInflater
        inflater.inflate(R.menu.rtksdk_menu_scan_mode, popup.menu)

        popup.gravity = Gravity.END or Gravity.CENTER_VERTICAL   // aligns to the end edge of anchor, vertically centered

        popup.show()
    }

    /**
     * Maps each menu item to the integer mode passed to presenter.setScanMode; an unknown id
     * leaves the mode unchanged. Returns true so the popup treats the click as consumed.
     */
    private fun onScanModeSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.action_scan_mode_dual -> presenter!!.setScanMode(0)
            R.id.action_scan_mode_gatt -> presenter!!.setScanMode(17)
            R.id.action_scan_mode_gatt_strict -> presenter!!.setScanMode(18)
            R.id.action_scan_mode_spp -> presenter!!.setScanMode(32)
            R.id.action_scan_mode_spp_strict -> presenter!!.setScanMode(33)
            else -> {}
        }
        return true
    }

    /**
     * When Bluetooth is off, hands over to redirect2EnableBT and returns without scanning.
     */
    @Synchronized
    fun startScan() {
        if (!presenter!!.isBluetoothEnabled) {
            if (!presenter!!.isBluetoothEnabled) {
                redirect2EnableBT()
                return
            }
        }
        // Resets the list to the paired devices, so they are shown first and scan results are
        // appended after them.
        adapter!!.setEntityList(presenter!!.pairedDevices)
        presenter!!.scanDevice(true)
    }

    /**
     * Pushes updated parameters into a running presenter; before onCreate builds it, only the base
     * class state changes.
     */
    override fun updateScannerParameters() {
        super.updateScannerParameters()
        if (presenter != null) {
            presenter!!.setScannerParams(getScannerParams())
        }
    }

    /**
     * Each callback posts its UI work with runOnUiThread, and none of them touches the list once a
     * device has been selected.
     */
    private val scannerCallback: ScannerCallback = object : ScannerCallback() {
        override fun onNewDevice(device: ExtendedBluetoothDevice) {
            super.onNewDevice(device)
            val presenter1 = presenter
            // Also drops devices reported after scanning has stopped.
            if (!deviceSelected && presenter1 != null && presenter1.isScanning) {
                this@ScannerActivity.runOnUiThread { this.appendDevice(this@ScannerActivity, device) }
            }
        }

        override fun onScanStateChanged(state: Int) {
            super.onScanStateChanged(state)
            if (!deviceSelected) {
                this@ScannerActivity.runOnUiThread { this.refreshMenuAndList(this@ScannerActivity) }
            }
        }

        override fun onAutoScanTrigger() {
            super.onAutoScanTrigger()
            if (!deviceSelected) {
                // An auto-scan trigger replaces the list with the paired devices again, which
                // discards previously appended scan results.
                this@ScannerActivity.runOnUiThread { this.loadPairedDevices(this@ScannerActivity) }
            }
        }

        //ui
        private fun appendDevice(scannerActivity: ScannerActivity, device: ExtendedBluetoothDevice) {
            scannerActivity.adapter!!.appendEntity(device)
        }

        private fun refreshMenuAndList(scannerActivity: ScannerActivity) {
            scannerActivity.invalidateOptionsMenu()
            scannerActivity.adapter!!.notifyDataSetChanged()
        }

        private fun loadPairedDevices(scannerActivity: ScannerActivity) {
            scannerActivity.adapter!!.setEntityList(scannerActivity.presenter!!.pairedDevices)
        }
    }

    /**
     * looper!! throws on null; the only construction passes mainLooper.
     */
    inner class ClientHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_BLC_LOCATION_OFF -> binding.tvLocationTip.visibility = View.VISIBLE
                MSG_BLC_LOCATION_ON -> binding.tvLocationTip.visibility = View.GONE
                else -> {
                    Log.e(
                        TAG,
                        "received an unkown message : " + msg.what
                    )
                }
            }
        }
    }

    //init data
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.setHasFixedSize(true)
        binding.mRecyclerView.addItemDecoration(
            LineItemDecoration(this, 1, 8)
        )
        adapter = ScannerDeviceAdapter(this, object : ScannerDeviceAdapter.OnAdapterListener {
            override fun onItemClick(device: ExtendedBluetoothDevice) {
                // The flag is set before the scan is stopped, so the state-change callback caused
                // by stopping does not refresh the list or menu.
                deviceSelected = true
                presenter!!.scanDevice(false)

                var hogp = false
                val resultDeviceIntent = Intent()
                resultDeviceIntent.putExtra(EXTRA_KEY_DEVICE, device.device)
                resultDeviceIntent.putExtra(
                    EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD,
                    device.scanRecord
                )

                // hogp stays false if the record cannot be parsed or lists no service UUIDs; when
                // parsing returns null, the local-name extra is left out entirely.
                val specScanRecord = SpecScanRecord.parseFromBytes(device.scanRecord)
                if (specScanRecord != null) {
                    if (specScanRecord.serviceUuids != null) {
                        hogp = specScanRecord.serviceUuids.contains(BluetoothUuid.HOGP)
                    }
                    resultDeviceIntent.putExtra(
                        EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME,
                        specScanRecord.deviceName
                    )
                }

                resultDeviceIntent.putExtra(EXTRA_KEY_DEVICE_HOGP, hogp)

                // Hands the device extras back to the launching activity and closes the picker.
                setResult(RESULT_OK, resultDeviceIntent)
                finish()
            }

            override fun onDataSetChanged() {
                //do nothing
            }
        })
        binding.mRecyclerView.adapter = adapter
    }

    /**
     * Updates reach the view only through the handler, and nothing is sent when anyDisplayOn from
     * the base class is false.
     */
    private val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (LocationManager.MODE_CHANGED_ACTION == action) {
                val isLocationEnabled: Boolean = isLocationEnabled
                if (anyDisplayOn) {
                    if (isLocationEnabled) {
                        handler!!.sendEmptyMessage(MSG_BLC_LOCATION_ON)
                    } else {
                        handler!!.sendEmptyMessage(MSG_BLC_LOCATION_OFF)
                    }
                }
            }
        }
    }

    /**
     * Result keys name the extras returned on selection; extra keys are read from the launching
     * intent in onCreate.
     */
    companion object {
        const val TAG = "ScannerActivity"

        // result keys.
        const val EXTRA_KEY_DEVICE: String = "device"
        const val EXTRA_KEY_DEVICE_HOGP: String = "device_hogp"
        const val EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME: String = "localName"
        const val EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD: String = "scanRecord"

        // extra keys
        const val EXTRA_KEY_TITLE: String = "title"
        const val EXTRA_KEY_SCAN_FILTER_ENABLED: String = "SCAN_FILTER"
        const val EXTRA_KEY_SCAN_PARAMS: String = "scannerParams"

        private const val MSG_BLC_LOCATION_OFF = 1
        private const val MSG_BLC_LOCATION_ON = 2

        /**
         * A failure to open location settings, such as a missing settings activity, is logged
         * rather than thrown.
         */
        fun openLocationSettings(scannerActivity: ScannerActivity, view: View?) {
            try {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                scannerActivity.startActivity(intent)
            } catch (e: Exception) {
                ZLogger.w(e.toString())
            }
        }

        /**
         * Called from a worker thread started by the unbond menu item.
         */
        private fun unbondAllDevices() {
            RtkBluetoothManager.getInstance().unBondAllDevices()
        }
    }
}
