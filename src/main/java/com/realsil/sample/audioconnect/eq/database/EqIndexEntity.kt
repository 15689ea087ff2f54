/*
 * Room row for one stored EQ entry of a device, holding its identity fields, flags, and default,
 * customized and right customized EQ settings as strings.
 */
package com.realsil.sample.audioconnect.eq.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only eqGlobalIndex forms the key, so inserting an entry whose global index already exists
 * replaces that row whatever its address. EqRepository reads defaultEqData and customizeEqData as
 * hex and decodes them together with sampleRate.
 */
@Entity(tableName = "eq_index_table")
data class EqIndexEntity(

    @ColumnInfo(name = "address")
    var address: String,

    @ColumnInfo(name = "eq_bud")
    var eqBud: Int,

    @ColumnInfo(name = "eq_type")
    var eqType: Int,

    @ColumnInfo(name = "eq_mode")
    var eqMode: Int,

    @PrimaryKey
    @ColumnInfo(name = "eq_global_index")
    var eqGlobalIndex: Int,

    @ColumnInfo(name = "eq_mode_index")
    var eqModeIndex: Int,

    @ColumnInfo(name = "index_share_enabled")
    var indexShareEnabled: Boolean,

    @ColumnInfo(name = "soc_save_enabled")
    var socSaveEnabled: Boolean,

    @ColumnInfo(name = "nick_name")
    var nickName: String,

    @ColumnInfo(name = "sample_rate")
    var sampleRate: Byte,

    @ColumnInfo(name = "default_eq_data")
    var defaultEqData: String,

    @ColumnInfo(name = "default_audio_eq")
    var defaultAudioEq: String,

    @ColumnInfo(name = "customize_eq_data")
    var customizeEqData: String,

    @ColumnInfo(name = "customize_audio_eq")
    var customizeAudioEq: String,

    @ColumnInfo(name = "right_customize_eq_data")
    var rightCustomizeEqData: String,

    @ColumnInfo(name = "right_customize_audio_eq")
    var rightCustomizeAudioEq: String
)
