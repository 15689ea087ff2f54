/*
 * Pairs a display name with the key byte used to match selections.
 */
package com.realsil.sample.audioconnect.durian.keymap.durian2

class MmiEntity(
        var name: String,
        var key: Byte)
