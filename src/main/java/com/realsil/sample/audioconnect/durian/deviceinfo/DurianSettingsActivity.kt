package com.realsil.sample.audioconnect.durian.deviceinfo

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager

/**
 * Holds [DurianSettingsFragment]. The fragment shows what the last sync stored and refreshes when
 * a sync completes, so the screen starts one when the stored data is not yet synced.
 */
class DurianSettingsActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = DurianSettingsFragment.newInstance(args)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val syncManager = DurianGlobalSyncManager.getInstance(this)
        if (syncManager.isNeedSync()) {
            syncManager.startSync()
        }
    }
}
