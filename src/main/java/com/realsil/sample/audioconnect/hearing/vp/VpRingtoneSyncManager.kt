/*
 * Runs a VP/tone sync step that asks the connected device for its VP/tone volume level and waits
 * for the device to report back. One instance is created lazily from the application context. Its
 * init block registers a vendor model callback on BeeProManager, and destroy removes it.
 * processSyncProcedure sets the query state, sends GetVpToneVolumeLevelReq through the EQ model
 * client and calls waitSyncAck. The callback answers with notifySyncAck when indicator 56 arrives
 * while that state is still set. It also forwards vendor states 260, 263 and 264 as 258, 259 and
 * 260.
 */
package com.realsil.sample.audioconnect.hearing.vp

import android.content.Context
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.AppReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.bbpro.vp.GetVpToneVolumeLevelReq
import com.realsil.sdk.core.logger.ZLogger

/**
 * 同步 VP/Tone
 */
class VpRingtoneSyncManager private constructor(context: Context) :
    BaseSyncManager() {

    companion object {
        /**
         * State set at the start of processSyncProcedure; the callback checks it before
         * acknowledging.
         */
        var STATE_DATA_SYNC_QUERY_VP_TONE_STATUS = 0x0202

        @Volatile
        private var mInstance: VpRingtoneSyncManager? = null

        /**
         * Double-checked locking on the class object, so at most one instance is built; the
         * context is used only on the first call, and later calls return the existing instance
         * whatever they pass.
         */
        fun getInstance(context: Context): VpRingtoneSyncManager? {
            if (mInstance == null) {
                synchronized(VpRingtoneSyncManager::class.java) {
                    if (mInstance == null) {
                        mInstance = VpRingtoneSyncManager(context)
                    }
                }
            }
            return mInstance
        }
    }

    private var eqModelClient: EqModelClient? = null

    /**
     * Fetches BeeProManager from mContext on first use and caches it in the inherited
     * mBeeProManager field, so mContext must already be set when this runs.
     */
    private val beeProManager: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(mContext)
            }
            return mBeeProManager
        }

    /**
     * Reads the client from the manager on every call and overwrites the cached field, so each
     * sync uses whatever client the manager holds at that moment.
     */
    private fun getEqModelClient(): EqModelClient? {
        eqModelClient = beeProManager.eqModelClient
        return eqModelClient
    }

    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                // Vendor state 260 stops a running sync unless it was already aborted, then
                // reports 258 in either case.
                260 -> {
                    if (!isSyncAborted) {
                        ZLogger.v("auto stop VP/Tone sync ...")
                        stopSync()
                    }
                    notifyStateChanged(258, true)
                }

                263 -> {
                    notifyStateChanged(259, true)
                }

                264 -> {
                    notifyStateChanged(260, true)
                }
            }
        }

        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(indicator, deviceInfo)
            when (indicator) {
                56 -> {
                    // Acknowledges only while in the query state, so a report at any other time
                    // does not release a pending sync.
                    if (mState == STATE_DATA_SYNC_QUERY_VP_TONE_STATUS) {
                        notifySyncAck()
                    }
                }
            }
        }
    }

    init {
        // Must come before the beeProManager getter below, which passes mContext to
        // BeeProManager.getInstance.
        mContext = context.applicationContext
        beeProManager

        getEqModelClient()

        // Safe-call on the field that the getter on the line above has just filled.
        mBeeProManager?.registerVendorModelCallback(mVendorModelCallback)
    }

    /**
     * Unregisters the callback so it no longer reacts to device events after teardown.
     */
    override fun destroy() {
        super.destroy()
        mBeeProManager?.unregisterVendorModelCallback(mVendorModelCallback)

    }


    override fun dumpDeviceInfo() {
        ZLogger.v(beeProManager.deviceInfo.toString())
    }

    override fun getTag(): String = "VP/Tone"


    /**
     * Returns false if innerCheck fails or the request cannot be sent, marking the sync aborted in
     * the latter case; returns true once waitSyncAck returns.
     */
    override fun processSyncProcedure(): Boolean {
        if (!innerCheck()) {
            return false
        }

        notifyStateChanged(STATE_DATA_SYNC_QUERY_VP_TONE_STATUS, true)
        isNeedSyncLock = true

        val packet = GetVpToneVolumeLevelReq.Builder().build()
        val beeError = getEqModelClient()!!.sendAppReq(packet as AppReq)
        // Code 0 is treated as a successful send; any other code aborts with the error message
        // logged.
        if (beeError.code == 0) {
            waitSyncAck()
            return true
        } else {
            isSyncAborted = true
            ZLogger.w("send GetVpToneVolumeLevelReq failed: " + beeError.message)
        }

        return false
    }


    /**
     * Reports false when no device info is available yet.
     */
    val isVpRingtoneSupported: Boolean
        get() {
            return beeProManager.deviceInfo?.isVpRingtoneSupported ?: false
        }
}
