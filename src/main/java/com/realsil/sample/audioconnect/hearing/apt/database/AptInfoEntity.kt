/*
 * Room entity for apt_table that holds one row per device address, with scenario group counts,
 * info strings and an active group index.
 */
package com.realsil.sample.audioconnect.hearing.apt.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The defaultValue settings only shape the table schema, so the Kotlin constructor still needs
 * every field passed in.
 */
@Entity(tableName = "apt_table")
data class AptInfoEntity(
    @PrimaryKey
    @ColumnInfo(name = "address")
    var address: String,

    @ColumnInfo(name = "scenario_group_num", defaultValue = "0")
    var scenarioGroupNum: Int,

    @ColumnInfo(name = "scenario_group_info", defaultValue = "")
    var scenarioGroupInfo: String,

    @ColumnInfo(name = "active_scenario_group_index", defaultValue = "15")
    var activeScenarioGroupIndex: Int,

    @ColumnInfo(name = "active_scenario_group_num", defaultValue = "0")
    var activeScenarioGroupNum: Int,

    @ColumnInfo(name = "active_scenario_group_info", defaultValue = "")
    var activeScenarioGroupInfo: String
)
