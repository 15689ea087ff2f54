/*
 * Base activity that keeps the screen on, caches the input, display and location services and the
 * Bluetooth adapter in onCreate, and gives subclasses helpers for toasts, alerts, a timed progress
 * dialog, runtime permissions and Bluetooth screens. The activity result launchers are registered
 * as property initializers, so they exist before the activity starts. Permissions run as a loop:
 * requestPermissions launches only the missing ones, onPermissionsResult either reports success or
 * shows a dialog leading to the app details settings, and returning from those settings calls
 * requestPermissions again. One Toast, one AlertDialog, one ProgressDialog and one timeout
 * Runnable are shared by all callers.
 */
package com.realsil.sdk.support.base

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Display
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.realsil.sdk.core.RtkCore
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.R

import java.util.ArrayList
import java.util.Arrays

/**
 * Base Activity Implementation
 * 目标版本是API31及以上且运行在API31及以上的系统时，需要申请BLUETOOTH_CONNECT和BLUETOOTH_SCAN权限
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
open class BaseActivity : AppCompatActivity() {
    /**
     * Created lazily by the first show call, then reused, so a new message replaces the one on
     * screen.
     */
    private var toast: Toast? = null
    /**
     * Built on the first showAlertMessage call; later calls only swap its message.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * This field and the two below are set in onCreate; the getters that use them with !! throw if
     * read before onCreate.
     */
    private var inputMethodManager: InputMethodManager? = null
    private var displayManager: DisplayManager? = null
    private var locationManager: LocationManager? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Stays null on devices without an adapter, in which case initBbluetooth finishes the
     * activity.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Built during construction on the main thread, so the progress timeout runs on the main
     * looper.
     */
    private val handler = Handler()

    /**
     * Receives a map of permission to grant result for only the permissions that
     * requestPermissions found missing.
     */
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            onPermissionsResult(permissions)
        }

    // Re-check the permissions after returning from the application details settings
    private val appSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        requestPermissions()
    }

    // The result of the Bluetooth settings page is not used
    private val bluetoothSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    /**
     * A RESULT_OK from the system enable dialog maps to true; any other code maps to false, which
     * by default finishes the activity.
     */
    private val enableBluetoothLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onEnableBluetoothResult(result)
    }

    /**
     * Expects a RESULT_OK result Intent carrying a BluetoothDevice under "device" and raw
     * advertising bytes under "scanRecord".
     */
    @SuppressLint("MissingPermission")
    val scanResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val bluetoothDevice = data!!.getParcelableExtra<BluetoothDevice?>("device")
            val scanRecord = SpecScanRecord.parseFromBytes(
                data.getByteArrayExtra(
                    "scanRecord"
                )
            )
            // A result without a device skips the callback silently; the scan record may still be
            // null.
            if (bluetoothDevice != null) {
                onBtScannerCallback(bluetoothDevice, scanRecord)
            }
        } else {
            // Any result code other than RESULT_OK, including the user backing out, shows this
            // toast.
            showShortToast("fail")
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZLogger.v(verbose, "onCreate()")

        // The flag lasts for the whole life of the window, not only while a task runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        displayManager =
            getSystemService(DISPLAY_SERVICE) as DisplayManager
        locationManager =
            getSystemService(LOCATION_SERVICE) as LocationManager
        // Runs last, so the services above are already set even if this call finishes the
        // activity.
        initBbluetooth()
    }

    override fun onDestroy() {
        super.onDestroy()
        ZLogger.v(verbose, "onDestroy()")
        // Closes the dialog and removes the pending timeout, so onProgressBarTimeout cannot fire
        // after the activity is destroyed.
        cancelProgressBar()
    }

    /**
     * Default reaction to the enable request; a refusal ends the activity, so subclasses that can
     * work without Bluetooth must override this.
     */
    open fun onEnableBluetoothCompleted(enabled: Boolean) {
        if (enabled) {
            showShortToast(R.string.rtksdk_toast_bt_enable)
        } else {
            showShortToast(R.string.rtksdk_toast_bt_not_enable)
            finish()
        }
    }

    /**
     * Subclasses return true to ask for confirmation before the back key leaves the activity.
     */
    open val isBackpressInterrupted: Boolean
        get() = false


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isBackpressInterrupted) {
            // Only the back key's down event opens the dialog; returning true consumes it, so
            // super never handles that press.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.rtk_message_exit_app)
                builder.setPositiveButton(R.string.rtk_ok) { _, _ ->
                    finish()
                }
                builder.setNegativeButton(R.string.rtk_cancel, null)
                builder.create()
                builder.show()
                return true
            }
        }
        // The event is passed to super unless the dialog was shown.
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
        ZLogger.v(verbose, "onPause()")
    }

    /**
     * Called both when nothing had to be requested and when every requested permission was
     * granted.
     */
    protected open fun onPermissionsGranted() {
        ZLogger.v("onPermissionsGranted")
    }

    private fun onPermissionsInsufficient() {
        ZLogger.w("onPermissionsInsufficient")
        // The format argument is an empty string, so the placeholder in the message is filled with
        // nothing.
        val dialog = AlertDialog.Builder(this).setMessage(
            getString(
                R.string.rtksdk_permission_denied,
                ""
            )
        ).setPositiveButton(
            R.string.rtksdk_permission_ok
        ) { p: DialogInterface, _: Int ->
            p.dismiss()
            // Leads into appSettingsLauncher, whose callback runs requestPermissions again when
            // the user returns.
            redirect2AndroidDetailsSettings()
        }.setNegativeButton(
            R.string.rtksdk_permission_cancel
        ) { p: DialogInterface, _: Int ->
            p.dismiss()
            finish()
        }.create()
        dialog.show()
    }

    /**
     * Default timeout handling just closes the dialog; overrides should call this or
     * cancelProgressBar themselves.
     */
    protected open fun onProgressBarTimeout() {
        ZLogger.v(verbose, "Wait Progress Timeout")
        cancelProgressBar()
    }

    public override fun onResume() {
        super.onResume()
        ZLogger.v(verbose, "onResume()")
    }

    override fun onStop() {
        super.onStop()
        ZLogger.v(verbose, "onStop()")
    }

    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun redirect2AndroidDetailsSettings(packageName: String = this.packageName) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Builds a URI of the form "package:" plus the given name, which is the activity's own
            // package by default.
            val uri = Uri.parse("package:$packageName")
            intent.data = uri
            // If no activity can handle the intent, the launch throws and the exception is only
            // logged.
            appSettingsLauncher.launch(intent)
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }

    fun redirect2AndroidBluetoothSettings() {
        try {
            val enableBtIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            // The user returns with no callback logic, so callers must re-check isBLEEnabled
            // themselves.
            bluetoothSettingsLauncher.launch(enableBtIntent)
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }

    fun redirect2EnableBT() {
        try {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The outcome reaches onEnableBluetoothCompleted through enableBluetoothLauncher.
            enableBluetoothLauncher.launch(enableBtIntent)
        } catch (e: Exception) {
            ZLogger.w(e.toString())
        }
    }

    fun requestPermissions() {
        // With the default list, 7 entries on API 31+ when targeting 31+, otherwise 5.
        val permissions: ArrayList<String> = getRequestPermissions()
        val requestPermissions: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ZLogger.d(verbose, String.format("[%s] denied", permission))
                requestPermissions.add(permission)
            } else {
                ZLogger.d(verbose, String.format("[%s] granted", permission))
            }
        }

        val size = requestPermissions.size
        // If 2 of 7 are missing, only those 2 are launched; if none are missing, no system dialog
        // appears and onPermissionsGranted runs at once.
        if (size > 0) {
            val array = Array(size) { index -> requestPermissions[index] }
            ZLogger.v("requestPermissions:" + Arrays.toString(array))
            requestPermissionsLauncher.launch(array)
        } else {
            ZLogger.v(verbose, "all permissions are granted")
            onPermissionsGranted()
        }
    }

    fun showAlertMessage(message: String?) {
        if (alertDialog == null) {
            alertDialog = AlertDialog.Builder(this)
                .setPositiveButton(
                    R.string.rtk_ok
                ) { dialogInterface: DialogInterface, which: Int ->
                    dismissDialog(dialogInterface, which)
                }.create()
        }

        // Safe to dereference because the block above creates the dialog when it is missing.
        val dialog = alertDialog!!
        dialog.setMessage(message)
        // Reused dialog: an already visible one just shows the new message instead of being shown
        // again.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun showLongToast(resId: Int) {
        // One Toast is shared by all show methods; each call sets its duration before showing.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG)
        }

        toast!!.setText(resId)
        toast!!.duration = Toast.LENGTH_LONG
        toast!!.show()
    }

    fun showLongToast(text: String?) {
        // TextUtils.isEmpty is true for both null and "", so such calls do nothing.
        if (TextUtils.isEmpty(text)) {
            return
        }

        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_LONG)
        }

        toast!!.setText(text)
        toast!!.duration = Toast.LENGTH_LONG
        toast!!.show()
    }

    fun showProgressBar(resId: Int) {
        // Uses the default 30000 ms timeout through the overloaded variant.
        showProgressBar(resources.getString(resId))
    }

    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun showProgressBar(message: String?, delayMillis: Long = 30000L) {
        try {
            var p = progressDialog
            if (p == null) {
                // ProgressDialog.show creates and shows an indeterminate dialog that the user
                // cannot cancel; later calls only update its message.
                p = ProgressDialog.show(this, null, message, true, false)!!
                progressDialog = p
            } else {
                p.setMessage(message)
            }

            // Needed when a reused dialog was cancelled earlier by cancelProgressBar.
            if (!p.isShowing) {
                p.show()
            }

            // Every call replaces any pending timeout; cancelProgressBar removes it. With the
            // default 30000 ms, onProgressBarTimeout runs 30
            // s after this call unless cancelled first.
            handler.removeCallbacks(mProgressTimeoutTask)
            handler.postDelayed(mProgressTimeoutTask, delayMillis)
        } catch (e: Exception) {
            // Any failure while showing, such as the window already being gone, is printed and
            // logged rather than rethrown.
            e.printStackTrace()
            ZLogger.e(e.toString())
        }
    }

    fun cancelProgressBar() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                // cancel keeps the instance in progressDialog, so the next showProgressBar reuses
                // it.
                progressDialog!!.cancel()
            }
        }
        // Runs even when no dialog exists, so a stale timeout never survives a cancel.
        handler.removeCallbacks(mProgressTimeoutTask)
    }

    /**
     * Shows and then disappears
     */
    fun showShortToast(resId: Int) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        }

        // Setting the duration here matters because the shared toast may have been created with
        // LENGTH_LONG.
        toast!!.setText(resId)
        toast!!.duration = Toast.LENGTH_SHORT
        toast!!.show()
    }

    /**
     * Shows and then disappears
     */
    fun showShortToast(text: String?) {
        // Null or empty text is ignored, matching showLongToast.
        if (TextUtils.isEmpty(text)) {
            return
        }

        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
        }

        toast!!.setText(text)
        toast!!.duration = Toast.LENGTH_SHORT
        toast!!.show()
    }

    fun closeInputMethod() {
        if (inputMethodManager != null) {
            // Hides the keyboard only while an input method is active; with no focused view the
            // token passed is null.
            if (inputMethodManager!!.isActive) {
                inputMethodManager!!.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    @get:RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    val anyDisplayOn: Boolean
        /**
         * 判断屏幕是否打开
         * @return true 打开
         * false 关闭
         */
        get() {
            // Requires onCreate to have run, because displayManager is read with !!.
            val displays = displayManager!!.displays
            if (displays == null) {
                return false
            }

            for (display in displays) {
                // Below API 20 the display state is not read, so this getter returns false there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && display.state == Display.STATE_ON) {
                    return true
                }
            }
            return false
        }

    val isBLESupported: Boolean
        /**
         * 判断Android设备是否支持低功耗蓝牙
         * @return true 支持，
         * false 不支持
         */
        get() = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)


    fun initBbluetooth() {
        // API 18 and later get the adapter from BluetoothManager; older versions use the default
        // adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = bluetoothManager.adapter
        } else {
            //使用已经过时的方法
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
        if (bluetoothAdapter == null) {
            ZLogger.w("Bluetooth Not Supported !!!")
            // finish() does not stop execution, so the rest of the caller, such as onCreate, still
            // completes.
            finish()
        }
    }

    val isBLEEnabled: Boolean
        /**
         * 判断手机蓝牙是否打开
         * @return true 已打开
         */
        get() = if (bluetoothAdapter != null) {
            // Reports whether the Bluetooth adapter is on; with no adapter the result is false.
            bluetoothAdapter!!.isEnabled
        } else false

    /**
     * 判断手机的定位服务是否开启
     * @return true 是
     */
    val isLocationEnabled: Boolean
        get() {
            // API 28+ asks the location manager directly; older versions combine providers, so GPS
            // off and network on gives true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return locationManager!!.isLocationEnabled
            } else {
                val isGpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnabled =
                    locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                return isGpsEnabled || isNetworkEnabled
            }
        }

    /**
     * A single instance is kept so removeCallbacks matches exactly what postDelayed queued.
     */
    private val mProgressTimeoutTask = Runnable { notifyProgressBarTimeout() }

    /**
     * No-op by default; subclasses receive devices picked through startBluetoothScanner here.
     */
    protected open fun onBtScannerCallback(
        device: BluetoothDevice,
        scanRecord: SpecScanRecord?
    ) {
    }

    protected open fun getRemoteDevice(address: String?): BluetoothDevice? {
        var device: BluetoothDevice? = null
        if (bluetoothAdapter != null) {
            try {
                // An address that getRemoteDevice rejects throws, is logged, and the method
                // returns null, as it also does with no adapter.
                device = bluetoothAdapter!!.getRemoteDevice(address)
            } catch (e: Exception) {
                ZLogger.e(e.toString())
            }
        }
        return device
    }

    private fun notifyProgressBarTimeout() {
        onProgressBarTimeout()
    }

    /**
     * Check if 'grantResults[]' contains negative value
     */
    fun verifyPermissions(grantResults: IntArray): Boolean {
        // An empty array counts as failure; any value other than 0 (PERMISSION_GRANTED) fails, so
        // [0, -1] returns false.
        if (grantResults.size < 1) {
            return false
        }
        for (grantResult in grantResults) {
            if (grantResult != 0) {
                return false
            }
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.S)
    protected open fun getRequestPermissions(): ArrayList<String> {
        val list = ArrayList<String>()

        //适配Android 12相关逻辑
        //API版本31及以上，targetSdkVersion 31 及以上
        if (applicationInfo.targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_CONNECT)
            list.add(Manifest.permission.BLUETOOTH_SCAN)
        }
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        list.add(Manifest.permission.READ_PHONE_STATE)

        //存储权限
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return list
    }

    private fun onPermissionsResult(permissionsMap: Map<String, Boolean>) {
        // Starts true, so an empty map is treated as fully granted; one false entry is enough to
        // show the insufficient-permissions dialog.
        var granted = true
        for ((perm, grant) in permissionsMap) {
            ZLogger.v("perm=$perm , granted=$grant")
            if (!grant) {
                granted = false
            }
        }
        if (granted) {
            onPermissionsGranted()
        } else {
            onPermissionsInsufficient()
        }
    }

    private fun onEnableBluetoothResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            onEnableBluetoothCompleted(true)
        } else {
            onEnableBluetoothCompleted(false)
        }
    }

    companion object {
        var TAG: String = "BaseActivity"
        const val D: Boolean = false
        @JvmField
        val debug: Boolean = RtkCore.DEBUG
        /**
         * Passed as the first argument of the lifecycle, permission and timeout log calls above.
         */
        @JvmField
        val verbose: Boolean = RtkCore.VDBG

        /**
         * Permission request request code
         */
        const val REQUEST_CODE_PERMISSIONS = 0x22

        /**
         * 跳转应用设置的request code
         */
        const val REQUEST_CODE_ANDROID_DETAILS_SETTINGS = 0x20
    }

    fun startBluetoothScanner(intent: Intent) {
        // The caller supplies the scanner intent; its result is parsed by scanResultLauncher and
        // delivered to onBtScannerCallback.
        scanResultLauncher.launch(intent)
    }

    private fun dismissDialog(dialogInterface: DialogInterface,i: Int) {
        // Button handler of the shared alert; dismissing keeps the instance for the next
        // showAlertMessage.
        dialogInterface.dismiss()
    }

}
