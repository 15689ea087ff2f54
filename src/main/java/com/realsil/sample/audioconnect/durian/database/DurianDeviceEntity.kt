/*
 * Defines the Room row type for durian_device, one row per address, storing a device's feature
 * flags, modes, lch and rch click MMI bytes, and device IDs.
 */
package com.realsil.sample.audioconnect.durian.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Properties are var so a loaded row can be edited in place and passed to update; every column is
 * non-null, so an insert must supply all values.
 */
@Entity(tableName = "durian_device")
data class DurianDeviceEntity(
    @PrimaryKey var address: String,
    var type: Byte,
    var specVersion: Int,
    var noiseControlSupported: Boolean,
    var noiseControlMode: Byte,
    var noiseControlCycleMode: Byte,
    var earDetectionSupported: Boolean,
    var earDetectionEnabled: Boolean,
    var multiLinkSupported: Boolean,
    var multiLinkEnabled: Boolean,
    var doubleClickSupported: Boolean,
    var lchDoubleClickMmi: Byte,
    var rchDoubleClickMmi: Byte,
    var longClickSupported: Boolean,
    var lchLongClickMmi: Byte,
    var rchLongClickMmi: Byte,
    var deviceIdSupported: Boolean,
    var deviceId: String,
    var lchSingleDeviceId: String,
    var rchSingleDeviceId: String
) {
}
