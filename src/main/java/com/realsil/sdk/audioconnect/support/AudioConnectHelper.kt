/*
 * Turns raw status values into display text or choice lists. parseAckStatus and wrapperAckResult
 * both read an ACK status byte: the first adds a fixed command name and an English label, and the
 * second adds a label from string resources. parseRwsChannel and getBatteryLevel map a channel
 * byte and a battery value, and getToggleStatus gives a disabled/enabled choice list. No method
 * keeps state, and each call builds its result anew.
 */
package com.realsil.sdk.audioconnect.support

import android.content.Context

import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem

object AudioConnectHelper {

    /**
     * Builds a command name prefix from the operation code and then appends the status; an
     * operation not listed adds no prefix. For example, operation 4 with status 3 gives
     * "SET_VOLUME:0x03, PARAMETERS_ERROR".
     */
    fun parseAckStatus(operation: Int, status: Byte): String {
        val stringBuilder = StringBuilder()
        when (operation) {
            16 -> stringBuilder.append("GET_SUPPORTED_MMI_LIST:")
            19 -> stringBuilder.append("GET_KEY_MMI_MAP:")
            20 -> stringBuilder.append("SET_KEY_MMI_MAP:")
            17 -> stringBuilder.append("GET_SUPPORTED_CLICK_TYPE:")
            18 -> stringBuilder.append("GET_SUPPORTED_CALL_STATUS:")
            1 -> stringBuilder.append("SET_FIND_ME_STATE:")
            4 -> stringBuilder.append("SET_VOLUME:")
            45 -> stringBuilder.append("GET_GAMING_MODE_STATE:")
            6 -> stringBuilder.append("ENABLE_VIBRATOR:")
            7 -> stringBuilder.append("DISABLE_VIBRATOR:")
            8 -> stringBuilder.append("TOGGLE_VIBRATOR_AND_VP:")
            9 -> stringBuilder.append("STOP_VIBRATOR:")
            10 -> stringBuilder.append("GET_VIBRATOR_STATUS:")
            11 -> stringBuilder.append("CHECK_VIBRATOR:")
            12 -> stringBuilder.append("GET_VIBRATOR_MODE_PARAMETERS:")
            13 -> stringBuilder.append("SET_VIBRATOR_MODE_PARAMETERS:")
        }
        // Statuses outside 0..5 fall to UNKNOWN. A negative byte is printed as its unsigned hex
        // value, so -1 shows as 0xFF.
        when (status.toInt()) {
            0 -> stringBuilder.append(String.format("0x%02X, COMPLETE", status))
            1 -> stringBuilder.append(String.format("0x%02X, DISALLOW", status))
            2 -> stringBuilder.append(String.format("0x%02X, UNKNOWN_COMMAND", status))
            3 -> stringBuilder.append(String.format("0x%02X, PARAMETERS_ERROR", status))
            4 -> stringBuilder.append(String.format("0x%02X, BUSY", status))
            5 -> stringBuilder.append(String.format("0x%02X, PROCESS_FAIL", status))
            else -> {
                stringBuilder.append(String.format("0x%02X, UNKNOWN", status))
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Uses the same status codes as parseAckStatus but takes the label from string resources and
     * adds no command name. Status 4 gives "0x04, " followed by the busy text.
     */
    fun wrapperAckResult(status: Byte, context: Context): String {
        return when (status.toInt()) {
            0 -> {
                String.format("0x%02X, %s", status,
                        context.getString(R.string.audioconnect_support_ack_status_complete))
            }
            1 -> {
                String.format("0x%02X, %s", status,
                        context.getString(R.string.audioconnect_support_ack_status_disallow))
            }
            2 -> {
                String.format("0x%02X, %s", status,
                        context.getString(R.string.audioconnect_support_ack_status_unknown_command))
            }
            3 -> {
                String.format("0x%02X, %s", status,
                        context.getString(R.string.audioconnect_support_ack_status_parameters_error))
            }
            4 -> {
                String.format("0x%02X, %s", status,
                        context.getString(R.string.audioconnect_support_ack_status_busy))
            }
            5 -> {
                String.format("0x%02X, %s", status,
                        context.getString(R.string.audioconnect_support_ack_process_fail))
            }
            else -> {
                // Any status outside 0..5, including negative bytes, is labelled UNKNOWN, as in
                // parseAckStatus.
                String.format("0x%02X, UNKNOWN", status)
            }
        }
    }


    /**
     * Returns a new list on each call, with value 0 for the disabled text and value 1 for the
     * enabled text.
     */
    fun getToggleStatus(): ArrayList<ChoiceItem> {
        val list: ArrayList<ChoiceItem> = ArrayList()
        list.add(ChoiceEntity(0, R.string.text_status_disabled))
        list.add(ChoiceEntity(1, R.string.text_status_enabled))
        return list
    }

    /**
     * rws channel setting
     */
    fun parseRwsChannel(context: Context?, channel: Byte): String? {
        // A null context gives null. Channels 1, 2 and 3 each map to their own string, and any
        // other byte maps to the unknown string.
        return if (context == null) {
            null
        } else if (channel == 1.toByte()) {
            context.getString(R.string.rws_channel_let)
        } else if (channel == 2.toByte()) {
            context.getString(R.string.rws_channel_right)
        } else if (channel == 3.toByte()) {
            context.getString(R.string.rws_channel_mix)
        } else {
            context.getString(R.string.rws_channel_unknown)
        }
    }

    /**
     * Maps a value to a level from 0 to 5 using strict greater-than bounds. So 81 gives 5 but 80
     * gives 4, 21 gives 2, 2 gives 1, and 1, 0 or any negative value gives 0.
     */
    fun getBatteryLevel(value: Int): Int {
        return if (value > 80) {
            5
        } else if (value > 60) {
            4
        } else if (value > 40) {
            3
        } else if (value > 20) {
            2
        } else if (value > 1) {
            1
        } else {
            0
        }
    }
}
