/*
 * Static lookups for the EQ screens. One maps an EQ index value to its display string resource.
 * The other builds the list of preset EQ curves, each with a name, gain values and an icon.
 */
package com.realsil.sample.audioconnect.eq.support

import com.realsil.sample.audioconnect.eq.R

import java.util.ArrayList

import kotlin.jvm.JvmStatic

object EqHelper {
    @JvmStatic
    fun parseIndexResId(index: Int): Int {
        return when (index) {
            2048 -> R.string.text_eq_index_gaming_mode_eq
            512 -> R.string.text_eq_index_realtime_eq_1
            1024 -> R.string.text_eq_index_realtime_eq_2
            16 -> R.string.text_eq_index_build_in_eq_1
            32 -> R.string.text_eq_index_build_in_eq_2
            64 -> R.string.text_eq_index_build_in_eq_3
            128 -> R.string.text_eq_index_build_in_eq_4
            256 -> R.string.text_eq_index_build_in_eq_5
            2 -> R.string.text_eq_index_customer_eq_1
            4 -> R.string.text_eq_index_customer_eq_2
            8 -> R.string.text_eq_index_customer_eq_3
            1 -> R.string.text_eq_index_eq_off
            else -> R.string.text_eq_index_unknown
        }
    }

    @JvmStatic
    val templateEq: ArrayList<EqGain>
        get() {
            val items: ArrayList<EqGain> = ArrayList<EqGain>()
            items.add(EqGain("Flat", EqGain.GAIN_FLAT, R.mipmap.ic_eq_flat))
            items.add(EqGain("Acoustic", EqGain.GAIN_ACOUSTIC, R.mipmap.ic_eq_acoustic))
            items.add(EqGain("Bass Booster", EqGain.GAIN_BASS_BOOSTER, R.mipmap.ic_eq_bass_booster))
            items.add(EqGain("Bass Reducer", EqGain.GAIN_BASS_REDUCER, R.mipmap.ic_eq_bass_reducer))
            items.add(EqGain("Classical", EqGain.GAIN_CLASSICAL, R.mipmap.ic_eq_classical))
            items.add(EqGain("Hip-Hop", EqGain.GAIN_HIP_HOP, R.mipmap.ic_eq_hip_hop))
            items.add(EqGain("Jazz", EqGain.GAIN_JAZZ, R.mipmap.ic_eq_jazz))
            items.add(EqGain("Rock", EqGain.GAIN_ROCK, R.mipmap.ic_eq_r_b))
            return items
        }
}
