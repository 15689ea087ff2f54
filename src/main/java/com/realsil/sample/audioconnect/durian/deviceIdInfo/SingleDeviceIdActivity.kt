package com.realsil.sample.audioconnect.durian.deviceIdInfo

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [SingleDeviceIdSettingsFragment]. */
class SingleDeviceIdActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = SingleDeviceIdSettingsFragment.newInstance(args)
}
