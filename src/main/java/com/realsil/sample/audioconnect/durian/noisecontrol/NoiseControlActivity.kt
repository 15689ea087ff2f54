package com.realsil.sample.audioconnect.durian.noisecontrol

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [NoiseControlFragment]. */
class NoiseControlActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = NoiseControlFragment.newInstance(args)
}
