package com.realsil.sample.audioconnect.hearing.keymap.database

import androidx.room.Entity

/**
 * All fields except description form the key, so a repeated mapping cannot be inserted twice.
 */
@Entity(primaryKeys = ["address", "rws", "bud", "scenario", "clickType","mmi"])
data class KeyMap(
        var address: String,
        var rws: Boolean,
        var bud: Byte,
        var scenario: Byte,
        var clickType: Byte,
        var mmi: Byte,
        var description: String
)
