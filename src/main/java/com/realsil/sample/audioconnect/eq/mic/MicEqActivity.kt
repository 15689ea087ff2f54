/*
 * Shows an AptEqFragment full-screen in the fragment_content container. Back presses go to that
 * fragment's alert dialog while it is visible, and only finish the activity otherwise.
 */
package com.realsil.sample.audioconnect.eq.mic

import android.os.Bundle
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseActivity

class MicEqActivity : BaseActivity() {
    private var mAptEqFragment: AptEqFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        mAptEqFragment = AptEqFragment.newInstance(null)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_content, mAptEqFragment!!,"AptEqFragment")
            .commit()
    }

    override fun onBackPressed() {
        ZLogger.v("onBackPressed()")
        if (null != mAptEqFragment) {
            // While the fragment is visible, back opens its dialog and does not finish; what
            // happens next is left to the fragment.
            if (!mAptEqFragment!!.isHidden) {
                mAptEqFragment!!.eqAlertDialog()
                return
            }
        }
        finish()
    }

    companion object
}
