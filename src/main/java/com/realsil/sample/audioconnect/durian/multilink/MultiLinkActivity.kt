package com.realsil.sample.audioconnect.durian.multilink

import android.os.Bundle
import com.realsil.sample.audioconnect.durian.DurianHostActivity

/** Holds [MultiLinkSettingsFragment]. */
class MultiLinkActivity : DurianHostActivity() {
    override fun newFragment(args: Bundle?) = MultiLinkSettingsFragment.newInstance(args)
}
