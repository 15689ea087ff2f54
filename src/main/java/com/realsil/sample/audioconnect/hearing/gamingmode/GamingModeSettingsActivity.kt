package com.realsil.sample.audioconnect.hearing.gamingmode

import android.os.Bundle
import com.realsil.sdk.support.base.BaseActivity

/**
 * Hosts [GamingModeSettingsFragment], which brings its own toolbar, goes back through its host and
 * finishes it when the earbuds drop the link.
 */
class GamingModeSettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, GamingModeSettingsFragment.newInstance(intent.extras), GamingModeSettingsFragment.TAG)
                .commit()
        }
    }
}
