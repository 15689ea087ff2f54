/*
 * Singleton that, during a device data sync, queries the ear-detection status through
 * BeeProManager's vendor client and holds the sync until an answer arrives. processSyncProcedure
 * sets the query state, sends the request and calls waitSyncAck. The vendor callback, registered
 * when init first reads beeProManager, calls notifySyncAck on indicator 55 or on a failed opcode
 * 35, but only while the query state is current. The shared state lives in BaseSyncManager fields
 * such as mState, isSyncAborted and mBeeProManager.
 */
package com.realsil.sample.audioconnect.hearing.eardetection

import android.content.Context
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger

class EarDetectionSyncManager private constructor(context: Context) : BaseSyncManager() {

    private var eqModelClient: EqModelClient? = null

    // declared before init so it is set when the manager registers it
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onOperationComplete(opcode: Int, errorCode: Byte) {
            super.onOperationComplete(opcode, errorCode)
            // Continues only for opcode 35 with a nonzero error: an errorCode of 2 gives toInt() 2
            // and goes on, an errorCode of 0 returns here, and a negative byte such as -1 also
            // goes on.
            if (opcode != 35 || errorCode.toInt() == 0) {
                return
            }
            // Completions that arrive outside this manager's query step leave the sync untouched.
            if (mState == STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                isSyncAborted = true
                notifySyncAck()
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            if (indicator == 55) {
                if (mState == STATE_DATA_SYNC_QUERY_BASIC_INFO) {
                    notifySyncAck()
                }
            }
        }
    }

    /**
     * beeProManager has a getter and no backing field, so reading it here works even though it is
     * declared below.
     */
    init {
        mContext = context.applicationContext
        // initialize manager & client
        beeProManager
        getEqModelClient()
    }

    private val beeProManager: BeeProManager
        get() {
            // Registration sits inside the null check, so the callback is added once per manager
            // object and not on every read.
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(mContext)
                mBeeProManager!!.registerVendorModelCallback(
                    mVendorModelCallback
                )
            }
            return mBeeProManager!!
        }

    private fun getEqModelClient(): EqModelClient? {
        eqModelClient = beeProManager.eqModelClient
        return eqModelClient
    }

    override fun destroy() {
        super.destroy()
        if (mBeeProManager != null) {
            mBeeProManager!!.unregisterVendorModelCallback(mVendorModelCallback)
        }
    }

    override fun getTag(): String {
        return "EarDetection"
    }

    override fun dumpDeviceInfo() {
        ZLogger.v(beeProManager.deviceInfo.toString())
    }

    /**
     * Returns false without sending anything when innerCheck fails. The state is set before the
     * request, so an answer that arrives quickly already matches it. On code 0 the method returns
     * true once waitSyncAck ends, and an abort is recorded only in isSyncAborted.
     */
    override fun processSyncProcedure(): Boolean {
        if (!innerCheck()) {
            return false
        }

        notifyStateChanged(STATE_DATA_SYNC_QUERY_BASIC_INFO, true)
        isNeedSyncLock = true
        val result = beeProManager.vendorClient.earDetectionStatus
        if (result.code == 0) {
            waitSyncAck()
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("query earDetectionStatus failed: " + result.message)
            return false
        }
    }

    companion object {
        @Volatile
        private var mInstance: EarDetectionSyncManager? = null

        // define the state
        var STATE_DATA_SYNC_QUERY_BASIC_INFO = 514

        /**
         * Double-checked creation under the class lock; context is used only on the call that
         * builds the instance.
         */
        fun getInstance(context: Context): EarDetectionSyncManager? {
            if (mInstance == null) {
                synchronized(EarDetectionSyncManager::class.java) {
                    if (mInstance == null) {
                        mInstance = EarDetectionSyncManager(context)
                    }
                }
            }
            return mInstance
        }
    }
}
