/*
 * Runs a sync step that asks the device for its gaming-mode state and then holds the sync until
 * the device answers. processSyncProcedure sets the state to STATE_DATA_SYNC_QUERY_BASIC_INFO,
 * sends the query through EqModelClient, and then calls waitSyncAck. The vendor callback calls
 * notifySyncAck on indicator 21, or on a failed ack for operation 45 or 46, which also sets
 * mQueryFailed. Both callback paths act only while mState equals that query state. One instance
 * per process is created with double-checked locking, and it keeps the application context.
 */
package com.realsil.sample.audioconnect.hearing.gamingmode

import android.content.Context
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger

class GamingModeSyncManager private constructor(context: Context) : BaseSyncManager() {

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            if (operation == 45 || operation == 46) {
                // Failures outside the query state are ignored, so an error from a
                // fragment-initiated toggle does not mark a sync as failed.
                if (status != 0.toByte() && mState == STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                    mQueryFailed = true
                    notifySyncAck()
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                21 -> {
                    if (mState == STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                        notifySyncAck()
                    }
                }
            }
        }
    }

    private var eqModelClient: EqModelClient? = null

    @Volatile
    private var mQueryFailed = false

    init {
        // The application context is kept instead of the caller's, since the singleton outlives
        // any fragment that creates it.
        mContext = context.applicationContext
        getBeeProManager()
        getEqModelClient()
    }

    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(mContext)
            mBeeProManager!!.registerVendorModelCallback(mVendorModelCallback)
        }
        return mBeeProManager!!
    }

    /**
     * Unlike the fragment's getter, this re-reads the client from BeeProManager on every call.
     */
    private fun getEqModelClient(): EqModelClient {
        eqModelClient = getBeeProManager().eqModelClient
        return eqModelClient!!
    }

    override fun destroy() {
        super.destroy()
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)
    }

    override fun getTag(): String {
        return "GamingMode"
    }

    override fun dumpDeviceInfo() {
        ZLogger.v(getBeeProManager().deviceInfo.toString())
    }

    /**
     * Returns false without setting isSyncAborted when innerCheck fails. It sets isSyncAborted
     * when the query cannot be sent or the device acks a failure. mQueryFailed is reset before the
     * query so that an earlier failure cannot abort this run.
     */
    override fun processSyncProcedure(): Boolean {
        if (!innerCheck()) {
            return false
        }
        mQueryFailed = false
        notifyStateChanged(STATE_DATA_SYNC_QUERY_BASIC_INFO, true)
        isNeedSyncLock = true
        val modelClient = getEqModelClient()
        val baseError = modelClient.gamingModeState
        if (baseError.code == 0) {
            waitSyncAck()
            if (mQueryFailed) {
                isSyncAborted = true
                return false
            }
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("query gamingModeState failed: ${baseError.message}")
            return false
        }
    }

    fun isGamingModeEnabled(): Boolean {
        // A null deviceInfo is treated as disabled.
        val deviceInfo = getBeeProManager().deviceInfo ?: return false
        return deviceInfo.isGamingModeEnabled
    }

    fun isGamingModeSupported(): Boolean {
        val deviceInfo = getBeeProManager().deviceInfo ?: return false
        return deviceInfo.isGamingModeSupported
    }

    companion object {
        @Volatile
        private var mInstance: GamingModeSyncManager? = null

        var STATE_DATA_SYNC_QUERY_BASIC_INFO = 514

        /**
         * The null check is repeated inside the lock, so two threads racing on first use still
         * create only one instance.
         */
        fun getInstance(context: Context): GamingModeSyncManager {
            if (mInstance == null) {
                synchronized(GamingModeSyncManager::class.java) {
                    if (mInstance == null) {
                        mInstance = GamingModeSyncManager(context)
                    }
                }
            }
            return mInstance!!
        }
    }
}
