/*
 * Holds the ScannerParams for a scanning screen and refreshes them from the stored scanner
 * settings once a settings screen returns. launchScanFilterSettings opens ScannerSettingsActivity
 * through the result launcher. When that activity finishes and updateRequested is true, the
 * callback first copies settings into the params and rebuilds their scan filters, then calls the
 * overridable updateScannerParameters hook. A subclass must set the params and the flag before
 * launching, or the return does nothing.
 */
package com.realsil.sdk.support.scanner

import android.content.Intent
import android.os.ParcelUuid
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter
import com.realsil.sdk.core.bluetooth.utils.BluetoothUuid
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseActivity
import java.util.Locale
import java.util.UUID

open class BaseBluetoothScannerActivity : BaseActivity() {
    /**
     * Scanner Parameters
     */
    private var scannerParams: ScannerParams? = null
    /**
     * Update Scanner parameters flag
     */
    private var updateRequested = false
    /** ====================Scanner parameters updater==================== */

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (updateRequested) {
                // The result code is never checked, so a cancelled settings screen still rereads
                // the settings whenever the flag is set.
                applySettingsToParams()
                updateScannerParameters()
            }
        }

    fun setScannerParams(params: ScannerParams?) {
        scannerParams = params
    }

    fun getScannerParams(): ScannerParams? {
        return scannerParams
    }

    fun getUpdateRequested(): Boolean {
        return updateRequested
    }

    /**
     * Empty hook that runs only after applySettingsToParams, so an override sees the refreshed
     * params.
     */
    open fun updateScannerParameters() {}

    fun launchScanFilterSettings() {
        val intent = Intent(this, ScannerSettingsActivity::class.java)
        intent.action = "rtk.action.settings.BT_SCAN_FILTER"
        settingsLauncher.launch(intent)
    }

    fun applySettingsToParams() {
        // With no params set, nothing is read and no filters are built.
        val params = scannerParams ?: return
        params.setConnectable(RtkBtSettings.getInstance().isConnectable())
        params.setNameNullable(RtkBtSettings.getInstance().isNameNullable())
        // update device rssi filter
        params.setRssiFilter(RtkBtSettings.getInstance().getRssiFilter())
        params.setScanMechanism(RtkBtSettings.getInstance().getBtScanMechanism())
        params.setNameFilter(RtkBtSettings.getInstance().getNameFilter())

        // The first filter always combines name and address; HOGP and custom UUID filters follow
        // as separate entries.
        val filters: MutableList<CompatScanFilter> = ArrayList<CompatScanFilter>()
        val builder: CompatScanFilter.Builder = CompatScanFilter.Builder()
        //set device name filter
        if (!TextUtils.isEmpty(RtkBtSettings.getInstance().getNameFilter())) {
            builder.setDeviceName(RtkBtSettings.getInstance().getNameFilter())
        }
        //set device address filter
        if (!TextUtils.isEmpty(RtkBtSettings.getInstance().getAddressFilter())) {
            // A non-empty address is uppercased with the default locale for both the params and
            // the filter; an empty one goes to the params unchanged and leaves the builder without
            // an address.
            params.setAddressFilter(RtkBtSettings.getInstance().getAddressFilter().uppercase(Locale.getDefault()))
            builder.setDeviceAddress(RtkBtSettings.getInstance().getAddressFilter().uppercase(Locale.getDefault()))
        } else {
            params.setAddressFilter(RtkBtSettings.getInstance().getAddressFilter())
        }
        // Added even when neither name nor address is set, so the list is never empty.
        filters.add(builder.build())

        if (RtkBtSettings.getInstance().isHogpServiceEnabled()) {
            filters.add(
                CompatScanFilter.Builder().setServiceUuid(BluetoothUuid.HOGP)
                    .build()
            )
        }
        //set uuid filter
        try {
            // A malformed UUID string makes UUID.fromString throw; the exception is logged, only
            // the UUID filter is dropped, and setScanFilters still runs with the filters built so
            // far.
            if (RtkBtSettings.getInstance().getUuidFilter() != null) {
                val uuid = UUID.fromString(
                    RtkBtSettings.getInstance().getUuidFilter()
                )
                if(uuid != null){
                    filters.add(
                        CompatScanFilter.Builder().setServiceUuid(ParcelUuid(uuid))
                            .build()
                    )
                }
            }
        }catch (e : Exception){
            ZLogger.w(e.toString())
        }
        params.setScanFilters(filters)
    }

    fun setUpdateRequested(updateRequested: Boolean) {
        this.updateRequested = updateRequested
    }

}
