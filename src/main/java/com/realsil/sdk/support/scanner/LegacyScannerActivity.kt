/*
 * Runs a legacy Bluetooth scan through LegacyScannerPresenter and shows the results in a
 * RecyclerView. The list starts with paired devices, and each newly found device is appended to
 * it. When the user taps a device, it is returned to the launching activity as a result. onCreate
 * reads the scan parameters, filter flag and title from the intent, builds the presenter with
 * mScannerCallback, then sets up the list. onResume starts scanning and onPause stops it. The
 * result carries the device, its raw scan record, the advertised local name and a HOGP flag.
 */
package com.realsil.sdk.support.scanner

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.realsil.sdk.core.bluetooth.RtkBluetoothManager
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice
import com.realsil.sdk.core.bluetooth.scanner.LegacyScannerPresenter
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord
import com.realsil.sdk.core.bluetooth.utils.BluetoothUuid
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.R
import com.realsil.sdk.support.databinding.RtkSupportActivityScannerBinding
import com.realsil.sdk.support.view.LineItemDecoration

class LegacyScannerActivity : BaseBluetoothScannerActivity() {
    private lateinit var binding: RtkSupportActivityScannerBinding
    private var mPresenter: LegacyScannerPresenter? = null
    private var mAdapter: ScannerDeviceAdapter? = null
    /**
     * Set on item click so that callbacks arriving while the activity finishes no longer touch the
     * list or menu.
     */
    private var mDeviceSelected = false

    /**
     * Every UI change is posted with runOnUiThread, so the adapter and options menu are only
     * touched on the main thread.
     */
    private val mScannerCallback: ScannerCallback = object : ScannerCallback() {
        override fun onAutoScanTrigger() {
            super.onAutoScanTrigger()
            if (!mDeviceSelected) {
                runOnUiThread {
                    // Hands the presenter's current paired devices to the adapter as its entity
                    // list.
                    mAdapter!!.setEntityList(mPresenter!!.pairedDevices)
                }
            }
        }

        override fun onNewDevice(device: ExtendedBluetoothDevice) {
            super.onNewDevice(device)
            // Results are dropped after a selection, before the presenter exists, or once the
            // presenter reports it is no longer scanning.
            if (!mDeviceSelected && mPresenter != null && mPresenter!!.isScanning()) {
                runOnUiThread {
                    mAdapter!!.appendEntity(device)
                }
            }
        }

        override fun onScanStateChanged(state: Int) {
            super.onScanStateChanged(state)
            if (!mDeviceSelected) {
                runOnUiThread {
                    // Rebuilds the menu through onCreateOptionsMenu, so the scan and stop items
                    // and the progress view follow the new state.
                    invalidateOptionsMenu()
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun  setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.apply {
            layoutManager = mLayoutManager
            setHasFixedSize(true)
            addItemDecoration(
                LineItemDecoration(
                    this@LegacyScannerActivity,
                    RecyclerView.VERTICAL, 8
                )
            )
        }
        mAdapter = ScannerDeviceAdapter(this, object : ScannerDeviceAdapter.OnAdapterListener {
            override fun onDataSetChanged() {

            }

            override fun onItemClick(device: ExtendedBluetoothDevice) {
                // Set before stopScan so that callbacks racing with the stop are already ignored.
                mDeviceSelected = true
                mPresenter!!.stopScan()
                val intent = Intent()
                intent.putExtra(EXTRA_KEY_DEVICE, device.device)
                intent.putExtra(EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD, device.scanRecord)
                var isHogp = false
                // If parsing returns null, no local-name extra is added and the HOGP flag stays
                // false.
                val scanRecord: SpecScanRecord? = SpecScanRecord.parseFromBytes(
                    device.scanRecord
                )

                if (scanRecord != null) {
                    if (scanRecord.serviceUuids != null) {
                        isHogp = scanRecord.serviceUuids!!.contains(
                            BluetoothUuid.HOGP
                        )
                    }
                    intent.putExtra(
                        EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME,
                        scanRecord.deviceName
                    )
                }
                // The flag is true only when the parsed record has a service UUID list containing
                // BluetoothUuid.HOGP.
                intent.putExtra(EXTRA_KEY_DEVICE_HOGP, isHogp)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        binding.mRecyclerView.adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RtkSupportActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val title: String?

        val intent = intent
        if (intent != null) {
            // The filter flag decides two things: whether the filter menu item is visible, and
            // whether applySettingsToParams adjusts the parameters below.
            setScannerParams(intent.getParcelableExtra(EXTRA_KEY_SCAN_PARAMS))
            setUpdateRequested(intent.getBooleanExtra(EXTRA_KEY_SCAN_FILTER_ENABLED, false))
            title = intent.getStringExtra(EXTRA_KEY_TITLE)
        } else {
            title = null
        }

        binding.toolbarActionbar.toolbarActionbar.title = title
        setSupportActionBar(binding.toolbarActionbar.toolbarActionbar)
        val aB = supportActionBar
        aB?.setDisplayHomeAsUpEnabled(true)
        // Default parameters are used when there is no intent or the intent carried no params
        // extra.
        if (getScannerParams() == null) {
            ZLogger.v("create new ScannerParams")
            setScannerParams(ScannerParams())
        }

        // Runs before the presenter is constructed, so the presenter receives the adjusted
        // parameters.
        if (getUpdateRequested()) {
            applySettingsToParams()
        }

        mPresenter = LegacyScannerPresenter(this, getScannerParams(), mScannerCallback)

        // Dismissing the dialog finishes the activity. setupRecyclerView still runs, and onResume
        // skips scanning in this case.
        if (!mPresenter!!.isBluetoothSupported()) {
            ZLogger.w("This device do not support Bluetooth")
            val dialog: AlertDialog = AlertDialog.Builder(this)
                .setMessage("This device do not support Bluetooth")
                .setOnDismissListener { finish() }
                .create()

            dialog.show()
        }

        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.rtksdk_menu_scanner, menu)
        menu.findItem(R.id.menu_scan_filter).isVisible = getUpdateRequested()
        // When idle, only the scan item shows and the refresh item has no action view. While
        // scanning, the stop item shows with an indeterminate progress view.
        if (!mPresenter!!.isScanning()) {
            menu.findItem(R.id.menu_stop).isVisible = false
            menu.findItem(R.id.menu_scan).isVisible = true
            menu.findItem(R.id.menu_refresh).actionView = null
        } else {
            menu.findItem(R.id.menu_stop).isVisible = true
            menu.findItem(R.id.menu_scan).isVisible = false
            menu.findItem(R.id.menu_refresh)
                .setActionView(R.layout.actionbar_indeterminate_progress)
        }
        return super.onCreateOptionsMenu(menu)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            mPresenter!!.stopScan()
            onBackPressed()
        } else if (id == R.id.menu_scan) {
            startScan()
        } else if (id == R.id.menu_stop) {
            mPresenter!!.stopScan()
        } else if (id == R.id.menu_scan_filter) {
            launchScanFilterSettings()
        } else if (id == R.id.menu_scan_unbond_alldevices) {
            // Unbonding runs on a new background thread, so the menu handler returns at once.
            Thread(Runnable {
                RtkBluetoothManager.getInstance().unBondAllDevices()
            }).start()
        }
        // Reports every item as handled, including ids not matched above.
        return true
    }

    override fun onPause() {
        // Stops scanning before the activity leaves the foreground; onResume restarts it.
        mPresenter!!.stopScan()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mPresenter!!.isBluetoothSupported()) {
            startScan()
        }
    }

    /**
     * Passes the current parameters to the running presenter. This is skipped while the presenter
     * has not been created yet.
     */
    override fun updateScannerParameters() {
        super.updateScannerParameters()
        if(mPresenter!=null){
            mPresenter!!.setScannerParams(getScannerParams())
        }
    }

    /**
     * Synchronized on the activity. If both enabled checks report Bluetooth off, redirect2EnableBT
     * is called and no scan starts. Otherwise paired devices are listed before discovery begins.
     */
    @Synchronized
    fun startScan() {
        var isEnable = mPresenter!!.isBluetoothEnabled()
        if (!isEnable) {
            isEnable = mPresenter!!.isBluetoothEnabled()
            if (!isEnable) {
                redirect2EnableBT()
                return
            }
        }

        mAdapter!!.setEntityList(mPresenter!!.pairedDevices)
        mPresenter!!.startScan()
    }

    companion object {
        const val TAG = "ScannerActivity"
        /**
         * Intent extra keys used both for the launch parameters and for the returned result.
         * Callers must use these same strings to read and write the values.
         */
        const val EXTRA_KEY_DEVICE = "device"
        const val EXTRA_KEY_DEVICE_HOGP = "device_hogp"
        const val EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME = "localName"
        const val EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD = "scanRecord"
        const val EXTRA_KEY_SCAN_PARAMS = "scannerParams"
        const val EXTRA_KEY_TITLE = "title"
        const val EXTRA_KEY_SCAN_FILTER_ENABLED = "SCAN_FILTER"
    }
}
