package com.realsil.sample.audioconnect.eq.mic

import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sdk.core.logger.ZLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun AptEqFragment.resetEqIndex(scope: CoroutineScope, curEqIndex: EqIndexEntity) {
    // Primary and right customized values are both restored from the same default pair.
    curEqIndex.customizeEqData = curEqIndex.defaultEqData
    curEqIndex.customizeAudioEq = curEqIndex.defaultAudioEq
    curEqIndex.rightCustomizeEqData = curEqIndex.defaultEqData
    curEqIndex.rightCustomizeAudioEq = curEqIndex.defaultAudioEq
    mAptEqSyncManager?.updateEqIndexEntity(curEqIndex)
    ZLogger.d("save changed params to db")
    // Adapter notification runs on the main dispatcher, whichever thread calls this.
    scope.launch(Dispatchers.Main) {
        mEqIndexAdapter!!.dispatchDataSetChanged()
    }
}
