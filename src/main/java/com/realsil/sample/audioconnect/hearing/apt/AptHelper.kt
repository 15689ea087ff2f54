/*
 * Turns raw LL-APT scenario bytes into UI list items. When the context or data is missing, each
 * function returns an empty list, null or an empty string instead of failing. Byte 0xff marks a
 * slot that is skipped and not counted. In getSupportedLlaptScenario, 0xfe marks a slot that takes
 * a position but gets no entry. Group ranges come from a map whose values act as boundary
 * positions in the scenario array.
 */
package com.realsil.sample.audioconnect.hearing.apt

import android.content.Context
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.scenario.GroupScenario
import com.realsil.sdk.bbpro.llapt.LlAptBasicInfo
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem
import java.util.ArrayList

object AptHelper {

    /**
     * Wraps every byte, 0xff included, with its array position as index and the flag true; e.g.
     * [0x01, 0x05] gives indexes 0 and 1.
     */
    fun wrapperGroupScenarios(context: Context?, groupScenario: ByteArray?): ArrayList<GroupScenario> {
        val scenarios = ArrayList<GroupScenario>()
        if (context == null) {
            ZLogger.d("context == null")
            return scenarios
        }

        if (groupScenario == null || groupScenario.isEmpty()) {
            return scenarios
        }

        var index = 0
        for (temp in groupScenario) {
            scenarios.add(GroupScenario(index, temp, true))
            index++
        }
        return scenarios
    }

    fun wrapperGroupScenarios(context: Context?, groupScenario: ByteArray?,
                              groupMaps: MutableMap<Int, Int>,
                              groupIndex: Int): ArrayList<ChoiceItem> {
        val scenarios = ArrayList<ChoiceItem>()
        if (context == null) {
            ZLogger.d("context == null")
            return scenarios
        }

        if (groupScenario == null || groupScenario.isEmpty()) {
            ZLogger.d("groupScenario == null or isEmpty")
            return scenarios
        }

        // The default range is the whole array, and max catches a boundary lying beyond it.
        var start = 0
        var end = groupScenario.size - 1
        val max = groupScenario.size - 1
        // calculate the range of the group from groupMaps
        for (temp in groupMaps.keys) {
            // Keys are walked in the map's iteration order, so ascending keys are assumed; a value
            // of 0xff means no boundary and is passed over.
            val value = groupMaps[temp]!!
            if (value == 0xff) {
                continue
            } else {
                // The first key above groupIndex ends the range before its boundary, and every
                // other key moves the start past its own. E.g. map {0→2, 1→5}, 8 bytes: groupIndex
                // 0 gives 3..4, and groupIndex 1 gives 6..7.
                if (temp > groupIndex) {
                    end = value - 1
                    break
                } else {
                    start = value + 1
                }
            }
        }

        // Adjacent boundaries, e.g. 2 and 3, give start 3 and end 2, so no items are returned.
        if (end < start) {
            ZLogger.d("end < start")
            return scenarios
        }
        // A boundary past the array end would index out of bounds, so nothing is returned.
        if (end > max) {
            ZLogger.d("end > max")
            return scenarios
        }

        ZLogger.v("start=$start, end=$end, groupScenario=${DataConverter.bytes2Hex(groupScenario)}")
        for (index in start..end) {
            val temp = groupScenario[index]
            // Labels are 1-based from the absolute array position, not from the group's start.
            scenarios.add(ChoiceEntity(index, temp, "Scenario ${index + 1}"))
        }
        return scenarios
    }

    /**
     * Returns the scenario at position activeGroupIndex, counted over non-0xff bytes, or null.
     * E.g. [0xff, 0x03, 0x07] with index 1 returns 0x07 labelled "Group Scenario 2".
     */
    fun getActiveLlaptScenario(context: Context?, basicInfo: LlAptBasicInfo?): ChoiceEntity? {
        if (context == null || basicInfo == null) {
            ZLogger.d("context == null || basicInfo == null")
            return null
        }

        if (basicInfo.groupScenario == null || basicInfo.groupScenario.isEmpty()) {
            ZLogger.d("no ll-apt groupScenario exist")
            return null
        }

        ZLogger.v("getActiveLlaptScenario$basicInfo")
        // 0xff: invalid
        var index = 0
        for (temp in basicInfo.groupScenario) {
            if (temp == 0xff.toByte()) {
                //invalid scene

            } else {
                if (basicInfo.activeGroupIndex == index) {
                    return ChoiceEntity(index, temp, "Group Scenario ${index + 1}")
                }

                index++
            }
        }
        return null
    }

    /**
     * Indexes count every non-0xff byte, including 0xfe, just as getActiveLlaptScenario does, so
     * an active index matches the same entry. E.g. [0x01, 0xfe, 0xff, 0x02] gives indexes 0 and 2.
     */
    fun getSupportedLlaptScenario(context: Context?, basicInfo: LlAptBasicInfo?): ArrayList<ChoiceItem> {
        val list = ArrayList<ChoiceItem>()
        if (context == null || basicInfo == null) {
            ZLogger.d("context == null || basicInfo == null")
            return list
        }

        if (basicInfo.groupScenario == null || basicInfo.groupScenario.isEmpty()) {
            ZLogger.d("no ll-apt groupScenario exist")
            return list
        }

        var index = 0
        for (temp in basicInfo.groupScenario) {
            if (temp == 0xff.toByte()) {
                //invalid scene

            } else if (temp == 0xfe.toByte()) {
                // this scene is not exist
                index++
            } else {
                val item = ChoiceEntity(index, temp, "Group Scenario ${index + 1}")
                list.add(item)
                index++
            }
        }
        return list
    }

    /**
     * Values 0x00–0x03 match the resource name suffixes that getRhePowerOnDelayTimeName reads
     * back.
     */
    fun getRhePowerOnDelayTimeDic(context: Context?): ArrayList<ChoiceEntity> {
        val list = ArrayList<ChoiceEntity>()
        if (context == null) {
            ZLogger.d("context == null")
            return list
        }
        list.add(ChoiceEntity(0, 0x00, context.getString(R.string.text_rhe_power_on_delay_time_00)))
        list.add(ChoiceEntity(1, 0x01, context.getString(R.string.text_rhe_power_on_delay_time_01)))
        list.add(ChoiceEntity(2, 0x02, context.getString(R.string.text_rhe_power_on_delay_time_02)))
        list.add(ChoiceEntity(3, 0x03, context.getString(R.string.text_rhe_power_on_delay_time_03)))
        return list
    }

    fun getRhePowerOnDelayTimeName(context: Context?, powerOnDelayTime: Int): String {
        ArrayList<ChoiceEntity>()
        if (context == null) {
            ZLogger.d("context == null")
            return ""
        }

        val resources = context.resources
        // The value is formatted as two uppercase hex digits, so 3 gives
        // text_rhe_power_on_delay_time_03, which is then looked up by name at runtime.
        val name = String.format("text_rhe_power_on_delay_time_%02X", powerOnDelayTime)
        val infoId = resources.getIdentifier(name, "string", context.packageName)
        // getIdentifier returns 0 when no string has that name, so "--" is shown instead.
        if (infoId == 0) {
            return "--"
        } else {
            return context.getString(infoId)
        }
    }
}
