/*
 * Turns raw bytes reported by the device, ANC group scenarios and listening-mode cycle values,
 * into display entries. Each value is formatted as at least two uppercase hex digits into a
 * resource name and resolved with getIdentifier. For example, byte 10 becomes anc_name_0A, and a
 * negative byte such as -128 formats as 80. When no resource matches, the name falls back to an
 * "undefined" string carrying a number. A null context yields an empty list, an empty string or
 * null. getSupportedScenario and getActiveScenario count positions by the same rule, so an entry
 * index from one matches activeGroupIndex as checked by the other.
 */
package com.realsil.sample.audioconnect.hearing.anc

import android.content.Context

import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.scenario.GroupScenario
import com.realsil.sdk.bbpro.model.AncGroup
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem

import java.util.ArrayList

object AncHelper {
    /**
     * Unlike the two scenario methods below, this keeps every byte, including -1 and -2. It uses
     * the raw array position i as the GroupScenario index and i+1 in the fallback name.
     */
    fun wrapperGroupScenarios(
        context: Context?,
        groupScenario: ByteArray?,
    ): ArrayList<GroupScenario> {
        val groupScenarios = ArrayList<GroupScenario>()
        if (context == null) {
            ZLogger.v("context == null")
            return groupScenarios
        }
        var resId: Int
        // A null or empty array returns an empty list.
        if (groupScenario != null && groupScenario.size > 0) {
            for (i in groupScenario.indices) {
                resId = context.resources.getIdentifier(
                    String.format("anc_name_%02X", groupScenario[i]),
                    "string",
                    context.packageName
                )
                val name: String
                if (resId == 0) {
                    name = context.getString(R.string.anc_name_undefined, i + 1)
                } else {
                    name = context.getString(resId)
                }
                val s = GroupScenario(
                    name,
                    i,
                    groupScenario[i],
                    true
                )
                groupScenarios.add(s)
            }
        }
        return groupScenarios
    }

    fun getSupportedScenario(
        context: Context?,
        ancGroup: AncGroup?,
    ): ArrayList<ChoiceItem> {
        val data = ArrayList<ChoiceItem>()
        if (context == null || ancGroup == null) {
            ZLogger.d("context == null || ancGroup == null")
            return data
        }
        var resId: Int
        if (ancGroup.groupScenario != null && ancGroup.groupScenario.size > 0) {
            var index = 0
            // Example: for bytes [0x01, -1, -2, 0x05], 0x01 gets index 0, -1 is skipped, -2 uses
            // index 1 and is not listed, and 0x05 gets index 2. The result holds two entries, with
            // indexes 0 and 2.
            for (i in ancGroup.groupScenario.indices) {
                // -1 entries are skipped without taking an index, -2 entries take one but are not listed
                if (ancGroup.groupScenario[i] == (-1).toByte()) {
                    continue
                }
                if (ancGroup.groupScenario[i] != (-2).toByte()) {
                    resId = context.resources.getIdentifier(
                        String.format("anc_name_%02X", ancGroup.groupScenario[i]),
                        "string",
                        context.packageName
                    )
                    val name: String
                    if (resId == 0) {
                        // The fallback number is the counted index plus one, not the array
                        // position, so entries after a -1 byte are numbered lower than their
                        // position.
                        name = context.getString(R.string.anc_name_undefined, index + 1)
                    } else {
                        name = context.getString(resId)
                    }
                    val s = ChoiceEntity(
                        index,
                        ancGroup.groupScenario[i],
                        name
                    )
                    data.add(s)
                }
                index++
            }
        } else {
            ZLogger.d("no anc groupScenario exist")
        }
        return data
    }

    /**
     * Walks the array with the same counting as getSupportedScenario and returns the entry whose
     * counted index equals activeGroupIndex. With [0x01, -1, -2, 0x05] and activeGroupIndex 2, it
     * returns 0x05 from position 3. There is no -2 check, so a -2 entry whose index matches is
     * returned. If nothing matches, or the array is null or empty, the result is null.
     */
    fun getActiveScenario(
        context: Context?,
        ancGroup: AncGroup?,
    ): ChoiceEntity? {
        if (context == null || ancGroup == null) {
            ZLogger.d("context == null || ancGroup == null")
            return null
        }
        var resId: Int
        if (ancGroup.groupScenario != null && ancGroup.groupScenario.size > 0) {
            var index = 0
            for (i in ancGroup.groupScenario.indices) {
                if (ancGroup.groupScenario[i] == (-1).toByte()) {
                    continue
                }
                if (ancGroup.activeGroupIndex == index) {
                    resId = context.resources.getIdentifier(
                        String.format("anc_name_%02X", ancGroup.groupScenario[i]),
                        "string",
                        context.packageName
                    )
                    val name: String
                    if (resId == 0) {
                        name = context.getString(R.string.anc_name_undefined, index + 1)
                    } else {
                        name = context.getString(resId)
                    }

                    return ChoiceEntity(
                        index,
                        ancGroup.groupScenario[i],
                        name
                    )
                }
                index++
            }
        } else {
            ZLogger.d("no anc groupScenario exist")
        }
        return null
    }

    /**
     * A null context returns "" while a missing resource returns "--". %02X only sets a minimum
     * width, so mode 3 looks up listening_mode_cycle_name_03 and mode 256 looks up
     * listening_mode_cycle_name_100.
     */
    fun wrapperListeningModeCycle(context: Context?, mode: Int): String {
        if (context == null) {
            ZLogger.d("context == null")
            return ""
        }
        val identifier = context.resources.getIdentifier(
            String.format("listening_mode_cycle_name_%02X", mode),
            "string",
            context.packageName
        )
        if (identifier == 0) {
            return "--"
        } else {
            return context.getString(identifier)
        }
    }

    /**
     * Every byte becomes an entry indexed by its raw position, with no skipped values. A null
     * array gives an empty list.
     */
    fun getSupportedListeningModeCycle(
        context: Context?,
        supportedModes: ByteArray?,
    ): ArrayList<ChoiceItem> {
        val data = ArrayList<ChoiceItem>()
        if (context == null) {
            ZLogger.d("context == null")
            return data
        }
        if (supportedModes != null) {
            for (i in supportedModes.indices) {
                val identifier = context.resources.getIdentifier(
                    String.format("listening_mode_cycle_name_%02X", supportedModes[i]),
                    "string",
                    context.packageName
                )
                val name: String
                if (identifier == 0) {
                    // Unlike the ANC fallback, the number passed here is the 0-based position i,
                    // so the first undefined mode is numbered 0.
                    name = context.getString(R.string.listening_mode_cycle_name_undefined, i)
                } else {
                    name = context.getString(identifier)
                }

                data.add(
                    ChoiceEntity(
                        i,
                        supportedModes[i],
                        name
                    )
                )
            }
        }
        return data
    }
}
