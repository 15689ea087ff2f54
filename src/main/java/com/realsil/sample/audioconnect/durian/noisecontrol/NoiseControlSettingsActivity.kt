package com.realsil.sample.audioconnect.durian.noisecontrol

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [NoiseControlSettingsFragment]. */
class NoiseControlSettingsActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = NoiseControlSettingsFragment.newInstance(args)
}
