package com.realsil.sample.audioconnect.hearing.keymap.database

import androidx.room.Entity

/**
 * One row per key (address, rws, bud, scenario, click type): the MMI it runs is replaced when the
 * device reports a new one.
 */
@Entity(primaryKeys = ["address", "rws", "bud", "scenario", "clickType"])
data class KeyMap(
        var address: String,
        var rws: Boolean,
        var bud: Byte,
        var scenario: Byte,
        var clickType: Byte,
        var mmi: Byte,
        var description: String
)
