package com.realsil.sample.audioconnect.hearing.keymap.database

import android.app.Application

/**
 * Reads the key maps of one bud and call status from the key-map database.
 */
class KeyMapRepository(application: Application) {
    private val keyMapDao = KeyMapRoomDatabase.getDatabase(application).keyMapDao()

    fun getKeyMaps(address: String, rws: Boolean, scenario: Byte, bud: Byte): List<KeyMap> {
        return keyMapDao.getKeyMaps(address, rws, scenario, bud)?.filterNotNull() ?: emptyList()
    }
}
