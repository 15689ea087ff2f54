package com.realsil.sample.audioconnect.eq.mic

import com.google.android.material.button.MaterialButton
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.database.EqIndexEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stores the adapter's current entry in curEqIndex. Then, on Main, it is applied only when it is
 * non-null and Save is enabled.
 */
fun CoroutineScope.loadCurEqIndex(
    curEqIndex: Ref.ObjectRef<EqIndexEntity>,
    fragment: AptEqFragment
) {
    val mEqIndexAdapter = fragment.mEqIndexAdapter!!
    curEqIndex.element = mEqIndexAdapter.curEqIndex
    launch(Dispatchers.Main) {
        // view!! throws if the fragment has no view when this runs.
        if (curEqIndex.element != null &&
            fragment.view!!.findViewById<MaterialButton>(R.id.btnSave).isEnabled
        ) {
            fragment.changeEqIndex(curEqIndex.element!!)
        }
    }
}
