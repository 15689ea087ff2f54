package com.realsil.sample.audioconnect.durian.keymap.durian2

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [DoubleClickControlSettingsFragment]. */
class DoubleClickControlActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = DoubleClickControlSettingsFragment.newInstance(args)
}
