package com.realsil.sample.audioconnect.durian

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * A screen that holds one Durian settings fragment; the fragment brings its own toolbar and reads
 * the screen's extras (EXTRA_DEVICE, EXTRA_BUD_SIDE) itself.
 */
abstract class DurianHostActivity : AppCompatActivity() {
    abstract fun newFragment(args: Bundle?): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_audioconnect_durian_activity_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, newFragment(intent.extras))
                .commit()
        }
    }
}
