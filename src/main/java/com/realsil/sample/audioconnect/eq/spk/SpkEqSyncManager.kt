/*
 * An open speaker-specific EQ sync manager that adds nothing and inherits all behaviour from
 * EqSyncManager.
 */
package com.realsil.sample.audioconnect.eq.spk

import android.content.Context

import com.realsil.sample.audioconnect.eq.EqSyncManager

open class SpkEqSyncManager(context: Context) : EqSyncManager(context) {

}
