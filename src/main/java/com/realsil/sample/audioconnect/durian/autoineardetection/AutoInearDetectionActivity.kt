package com.realsil.sample.audioconnect.durian.autoineardetection

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [AutoInearDetectionSettingsFragment]. */
class AutoInearDetectionActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = AutoInearDetectionSettingsFragment.newInstance(args)
}
