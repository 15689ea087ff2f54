/*
 * Maps one row of the EQ index status table, holding per-address EQ state as a Room entity. Each
 * field is bound to a column named in EqDaoConfig. Besides the Byte eqState, the fields are Int
 * counts, index maps and entry indexes, grouped by speaker (normal, gaming and ANC) and by mic
 * (APT). Room builds rows through the constructor, so every field must be supplied when a row is
 * created in code. The defaultValue "0" on syncData only sets the column's SQL default; Kotlin
 * callers still pass a value.
 */
package com.realsil.sample.audioconnect.eq.database

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because address is the non-null primary key, the table holds at most one status row per address.
 * How a second write for the same address behaves depends on the conflict strategy in the DAO.
 */
@Entity(tableName = EqDaoConfig.TABLE_EQ_INDEX_STATUS)
data class EqIndexStatusEntity(
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_ADDRESS)
    var address: String,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_EQ_STATE)
    var eqState: Byte,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SUPPORTED_SAMPLE_RATE)
    var supportedSampleRate: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_EQ_SAVE_NUMBER)
    var spkEqSaveNumber: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_NORMAL_EQ_ENTRY_NUMBER)
    var eqEntryNumber: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_SPK_NORMAL_INDEX_MAP)
    var spkNormalIndexMap: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_EQ_ENTRY_INDEX)
    var eqEntryIndex: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_GAMING_EQ_ENTRY_NUMBER)
    var gamingModeEqEntryNumber: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_GAMING_INDEX_MAP)
    var spkGamingIndexMap: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_GAMING_ENTRY_INDEX)
    var gamingModeEqEntryIndex: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_ANC_EQ_ENTRY_NUMBER)
    var spkAncEqEntryNumber: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_ANC_EQ_INDEX_MAP)
    var spkAncIndexMap: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SPK_ANC_ENTRY_INDEX)
    var spkAncEqEntryIndex: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_MIC_EQ_SAVE_NUMBER)
    var micEqSaveNumber: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_MIC_APT_EQ_ENTRY_NUMBER)
    var micAptModeEqEntryNumber: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_MIC_APT_EQ_INDEX_MAP)
    var micAptIndexMap: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_MIC_APT_ENTRY_INDEX)
    var micAptModeEqEntryIndex: Int,
    @ColumnInfo(name = EqDaoConfig.COLUMN_EQ_INDEX_SYNC_DATA, defaultValue = "0")
    var syncData: Int
)
