package com.realsil.sample.audioconnect.eq.mic

import android.os.Parcelable
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import com.realsil.sdk.bbpro.equalizer.AudioEq
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.tordalia.sdk.support.toolbox.ParcelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun AptEqFragment.syncEqIndexParameter(
    scope: CoroutineScope,
    updateLocalData: Boolean,
    eqIndex: EqIndexEntity, sampleRate: Byte, bud: Int, eqData: ByteArray, audioEq: AudioEq
) {
    if (updateLocalData) {
        // On a sample-rate mismatch no field changes, yet the entity is still saved below.
        if (eqIndex.sampleRate == sampleRate) {
            // bud 0 writes only the primary customize fields, 2 writes both primary and right, and
            // any other value writes only the right fields.
            if (bud == 0) {
                eqIndex.customizeEqData = DataConverter.bytes2Hex(eqData)
                eqIndex.customizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
            } else if (bud == 2) {
                eqIndex.customizeEqData = DataConverter.bytes2Hex(eqData)
                eqIndex.customizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
                eqIndex.rightCustomizeEqData = DataConverter.bytes2Hex(eqData)
                eqIndex.rightCustomizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
            } else {
                eqIndex.rightCustomizeEqData = DataConverter.bytes2Hex(eqData)
                eqIndex.rightCustomizeAudioEq = DataConverter.bytes2Hex(ParcelUtils.toBytes(audioEq as Parcelable))
            }
        }
        
        mAptEqSyncManager?.updateEqIndexEntity(eqIndex)
        ZLogger.v("save changed params to db")
    }
    
    // The coroutine is launched even when updateLocalData is false, but then does nothing.
    scope.launch(Dispatchers.Main) {
        if (updateLocalData) {
            mEqIndexAdapter!!.dispatchDataSetChanged()
        }
    }
}
