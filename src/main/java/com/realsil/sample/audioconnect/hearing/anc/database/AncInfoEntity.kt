/*
 * Defines one row of the ANC table per device address, holding scenario group counts, indexes and
 * info kept as strings.
 */
package com.realsil.sample.audioconnect.hearing.anc.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The address is the primary key, so a DAO insert with an address already stored replaces that
 * row.
 */
@Entity(tableName = "audioconnect_anc_table")
data class AncInfoEntity(
        @PrimaryKey var address: String,
        @ColumnInfo(name = "scenario_group_num") var scenarioGroupNum: Int,
        @ColumnInfo(name = "scenario_group_info") var scenarioGroupInfo: String,
        @ColumnInfo(name = "active_scenario_group_index") var activeScenarioGroupIndex: Int,
        @ColumnInfo(name = "active_scenario_group_num") var activeScenarioGroupNum: Int,
        @ColumnInfo(name = "active_scenario_group_info") var activeScenarioGroupInfo: String
)
