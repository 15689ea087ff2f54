package com.realsil.sdk.audioconnect.support.sync;

/**
 * Used to notify specify event, such as connection status, receive specify response data
 */
public abstract class SyncManagerCallback {

    /**
     * notify current data sync state changed event, such as sync completed, sync failed
     *
     * @param state current sync state, such as STATE_SYNC_COMPLETED(0x104), STATE_DATA_SYNC_FAILED(0x105)
     */
    public void onStateChanged(int state) {

    }

    /**
     * Called by BaseSyncManager.notifyDataChanged with no arguments; the default does nothing.
     */
    public void onDataChanged() {

    }
}
