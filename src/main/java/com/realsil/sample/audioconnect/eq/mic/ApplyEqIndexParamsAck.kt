package com.realsil.sample.audioconnect.eq.mic

import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Status 0 means success. Only then is the sync manager's entry index updated. Any other status is
 * shown as a toast.
 */
fun CoroutineScope.applyEqIndexParamsAck(
    status: Byte,
    fragment: AptEqFragment,
    eqType: Int,
    eqMode: Int,
    eqIndex: Int
) {

    if (status.toInt() == 0) {
        fragment.mAptEqSyncManager?.updateEqEntryIndex(eqType, eqMode, eqIndex)
    }

    // Runs on Main so the toast and progress bar are touched on the UI thread. The bar is
    // cancelled whatever the status.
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
