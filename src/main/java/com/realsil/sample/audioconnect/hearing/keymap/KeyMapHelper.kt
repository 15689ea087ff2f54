/*
 * Turns device-reported byte codes into labelled ChoiceItem lists and display strings for the
 * key-mapping screens. Each code is formatted as two uppercase hex digits, added to a fixed prefix
 * and looked up as a string resource in the app package at runtime. Codes with no matching
 * resource are dropped from lists, or shown as "--" for single values. RWS mode choices are a
 * fixed pair and need no lookup.
 */
package com.realsil.sample.audioconnect.hearing.keymap

import android.content.Context
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.ChoiceItem

object KeyMapHelper {

    /**
     * A null array gives an empty list. The output keeps the input order, and a duplicated code
     * produces one entry each time it appears.
     */
    fun wrapperSupportedScenario(
        context: Context,
        supportedScenario: ByteArray?,
    ): ArrayList<ChoiceItem> {
        val wrapperItems = ArrayList<ChoiceItem>()
        supportedScenario?.let {
            for (statusId in it) {
                // %02X prints a Byte as its unsigned value, so 0x05 looks up
                // audioconnect_support_call_status_05 and -1 looks up
                // audioconnect_support_call_status_FF.
                val resId = context.resources.getIdentifier(
                    String.format(
                        "audioconnect_support_call_status_%02X",
                        statusId
                    ), "string", context.packageName
                )
                // getIdentifier returns 0 when no resource has that name, so unknown codes are
                // left out of the list without any error.
                if (resId != 0) {
                    wrapperItems.add(
                        ChoiceEntity(
                            statusId,
                            context.getString(resId)
                        )
                    )
                }
            }
        }
        return wrapperItems
    }

    fun wrapperSupportedMmi(
        context: Context,
        supportedMmi: ByteArray?,
    ): ArrayList<ChoiceItem> {
        val wrapperItems = ArrayList<ChoiceItem>()
        supportedMmi?.let {
            for (mmiId in it) {
                // wrapperMmi builds the same resource names, so a code's label in this list
                // matches its label as a single value.
                val resId = context.resources.getIdentifier(
                    String.format(
                        "audioconnect_support_mmi_%02X",
                        mmiId
                    ), "string", context.packageName
                )
                if (resId != 0) {
                    wrapperItems.add(
                        ChoiceEntity(
                            mmiId,
                            context.getString(resId)
                        )
                    )
                }
            }
        }
        return wrapperItems
    }

    /**
     * Returns "--" when no resource matches. A null mmi is formatted as the text null, so the
     * lookup uses that text in place of the hex digits.
     */
    fun wrapperMmi(
        context: Context,
        mmi: Byte?,
    ): String {
        val resId = context.resources.getIdentifier(
            String.format(
                "audioconnect_support_mmi_%02X",
                mmi
            ), "string", context.packageName
        )
        if (resId != 0) {
            return context.getString(resId)
        }
        return "--"
    }

    fun wrapperClickType(
        context: Context,
        clickType: Byte?,
    ): String {
        // Uses the same lookup and "--" fallback as wrapperMmi, but with the click-type prefix.
        val resId = context.resources.getIdentifier(
            String.format(
                "audioconnect_support_click_type_%02X",
                clickType
            ), "string", context.packageName
        )
        if (resId != 0) {
            return context.getString(resId)
        }
        return "--"
    }

    /**
     * Values 0 and 1 match KeyMappingViewModel.reloadData, which treats rwsMode 1 as engaged and
     * any other value as not engaged.
     */
    fun wrapperRwsMode(
        context: Context,
    ): ArrayList<ChoiceItem> {
        val wrapperItems = ArrayList<ChoiceItem>()
        wrapperItems.add(
            ChoiceEntity(
                0.toByte(),
                context.getString(R.string.keymap_text_rws_mode_single)
            )
        )
        wrapperItems.add(
            ChoiceEntity(
                1.toByte(),
                context.getString(R.string.keymap_text_rws_mode_engaged)
            )
        )
        return wrapperItems
    }
}
