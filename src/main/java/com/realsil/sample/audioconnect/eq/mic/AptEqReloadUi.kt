package com.realsil.sample.audioconnect.eq.mic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sample.audioconnect.eq.support.EqSlideView
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.core.logger.ZLogger

fun AptEqFragment.reloadUi(curEqEntryIndex: Int, eqIndexEntities: ArrayList<EqIndexEntity>) {
    // Every later step dereferences view!!, so nothing runs before the view exists.
    if (!isViewCreated) {
        return
    }
    ZLogger.v("refresh ui...eqEnabled=$eqEnabled, curEqEntryIndex=$curEqEntryIndex")
    view!!.findViewById<MaterialButton>(R.id.btnQuickSet).isEnabled = eqEnabled
    view!!.findViewById<MaterialButton>(R.id.btnReset).isEnabled = eqEnabled
    if (beeProManager.deviceInfo.isAptEqBudSettingsSupported()) {
        view!!.findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).visibility = View.VISIBLE
    } else {
        view!!.findViewById<MaterialButtonToggleGroup>(R.id.budToggleGroup).visibility = View.GONE
    }
    if (eqEnabled) {
        // An empty adapter has no entry to show, so the curve is drawn flat at index 0.
        if (mEqIndexAdapter!!.itemCount <= 0) {
            view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh(0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
        }
        view!!.findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = View.VISIBLE
        mEqIndexAdapter!!.setEntityList(eqIndexEntities, curEqEntryIndex)
    } else {
        view!!.findViewById<EqSlideView>(R.id.eqSlideView).refresh( 0, AudioEq.FREQ, AudioEq.GAIN_FLAT)
        view!!.findViewById<RecyclerView>(R.id.gainRecyclerView).visibility = View.GONE
    }
    cancelProgressBar()
    // The flag is set even when no sync is needed, so later reloads skip this block until
    // dataLoaded is cleared.
    if (!dataLoaded) {
        if (eqIndexWrapper!!.isNeedSync) {
            mAptEqSyncManager?.startSync()
        }
        dataLoaded = true
    }
}
