/*
 * Screen that hosts the DFU settings fragment under a toolbar with an up arrow. newInstance starts
 * the screen directly instead of returning an object. onCreate installs the toolbar as the action
 * bar and sends its navigation click to back handling. It then places DfuConfigSettingsFragment
 * into the content container.
 */
package com.realsil.sample.audioconnect.ota.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.realsil.sample.audioconnect.ota.R
import com.realsil.sdk.support.base.BaseActivity

class SettingsActivity : BaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_dfu_activity_settings)

        findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.title_ota_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Up navigation goes through the back dispatcher, so it behaves the same as pressing back.
        findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // replace runs on every onCreate, including recreation, which swaps in a fresh fragment
        // tagged with its TAG rather than keeping the restored one.
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.fragment_content,
                        DfuConfigSettingsFragment.newInstance(),
                        DfuConfigSettingsFragment.TAG
                )
                .commit()
    }
}
