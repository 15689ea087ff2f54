package com.realsil.sample.audioconnect.durian.deviceIdInfo

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [DeviceIdSettingsFragment]. */
class DeviceIdActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = DeviceIdSettingsFragment.newInstance(args)
}
