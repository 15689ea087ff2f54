/*
 * Stores, per device address, the supported call statuses, click types and MMIs as byte arrays
 * plus a sync value.
 */
package com.realsil.sample.audioconnect.hearing.keymap.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class KeyMapStatus(
        @PrimaryKey
        var address: String,
        var supportedCallStatus: ByteArray,
        var supportedClickType: ByteArray,
        var supportedMmi: ByteArray,
        var keyMapSyncData: Int
)
