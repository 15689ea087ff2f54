package com.realsil.sample.audioconnect.eq.mic

import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * On status 0, the adapter's current entry becomes the active index in the view model and the sync
 * manager. Any other status is shown as a toast. The progress bar is cancelled on Main either way.
 */
fun CoroutineScope.applyEqIndexAck(
    status: Byte,
    fragment: AptEqFragment
) {
    if (status.toInt() == 0) {
        // Throws if the fragment has no adapter set.
        val mEqIndexAdapter = fragment.mEqIndexAdapter!!
        val curEqIndex = mEqIndexAdapter.curEqIndex
        fragment.micEqViewModel.setActiveEqEntryIndex(curEqIndex.eqModeIndex)
        if (curEqIndex != null) {
            fragment.mAptEqSyncManager?.updateEqEntryIndex(
                1,
                curEqIndex.eqMode, curEqIndex.eqModeIndex
            )
        }
    }

    launch(Dispatchers.Main) {
        if (status.toInt() != 0) {
            val requireContext = fragment.context!!
            fragment.showShortToast(
                AudioConnectHelper.wrapperAckResult(
                    status,
                    requireContext
                )
            )
        }
        fragment.cancelProgressBar()
    }
}
