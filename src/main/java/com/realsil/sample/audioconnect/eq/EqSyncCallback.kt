package com.realsil.sample.audioconnect.eq

import com.realsil.sdk.audioconnect.support.sync.SyncManagerCallback

/**
 * What the EQ sync managers tell their screen besides the sync state: gaming mode, active entry
 * and EQ on/off changes, and a temporary (unsaved) curve waiting to be synced.
 */
abstract class EqSyncCallback : SyncManagerCallback() {
    open fun onGamingModeStateChanged() {}

    open fun onEqEntryIndexChanged() {}

    open fun onEqStateChanged() {}

    open fun onPending2SyncTempEQ() {}

    /** Whether the screen holds a curve not yet synced; the sync manager asks before overwriting it. */
    open fun hasTempData(): Boolean = false
}
