package com.realsil.sample.audioconnect.hearing.eardetection

import android.os.Bundle
import com.realsil.sdk.support.base.BaseActivity

/**
 * Hosts [EarDetectionFragment], which brings its own toolbar and goes back through its host.
 */
class EarDetectionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EarDetectionFragment.newInstance(intent.extras), EarDetectionFragment.TAG)
                .commit()
        }
    }
}
