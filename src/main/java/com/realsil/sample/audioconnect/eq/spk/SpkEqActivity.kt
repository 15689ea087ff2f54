/*
 * Hosts the speaker EQ screen and picks one of three fragment versions from the EqModelClient's
 * mechanism value: 0, 1 and 2 load EqFragmentV0, V1 or V2 into fragment_content, and any other
 * value closes the activity. On back press the mechanism is read again. The matching fragment, if
 * it exists and is visible, is asked to show its alert dialog in place of the default back
 * handling.
 */
package com.realsil.sample.audioconnect.eq.spk

import android.os.Bundle
import com.realsil.sample.audioconnect.eq.R
import com.realsil.sample.audioconnect.eq.spk.v0.EqFragmentV0
import com.realsil.sample.audioconnect.eq.spk.v1.EqFragmentV1
import com.realsil.sample.audioconnect.eq.spk.v2.EqFragmentV2
import com.realsil.sdk.bbpro.equalizer.EqModelClient
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseActivity

class SpkEqActivity : BaseActivity() {
    companion object

    private var mEqFragmentV0: EqFragmentV0? = null
    private var mEqFragmentV1: EqFragmentV1? = null
    private var mEqFragmentV2: EqFragmentV2? = null
    private var eqModeClient :EqModelClient?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // The shared client is kept so that onCreate and onBackPressed both read the mechanism
        // from the same instance.
        eqModeClient =  EqModelClient.getInstance()
        ZLogger.v("eqMechanism=${eqModeClient!!.getEqMechanism()}")
        // For example, mechanism 1 creates EqFragmentV1 and adds it under the tag "EqFragmentV1";
        // the fragment field for the other versions stays null.
        when (eqModeClient!!.getEqMechanism()) {
            0 -> {
                mEqFragmentV0 = EqFragmentV0.newInstance(null)
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_content, mEqFragmentV0!!, "EqualizerFragmentV0")
                        .commit()
            }
            1 -> {
                mEqFragmentV1 = EqFragmentV1.newInstance(null)
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_content, mEqFragmentV1!!, "EqFragmentV1")
                        .commit()
            }
            2 -> {
                mEqFragmentV2 = EqFragmentV2.newInstance(null)
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_content, mEqFragmentV2!!, "EqFragmentV2")
                        .commit()
            }
            else -> {
                // An unknown mechanism closes the screen without adding any fragment.
                finish()
            }
        }
    }

    /**
     * super is not called, so for mechanisms 0 to 2 back does not close the activity by itself;
     * the fragment's dialog handles it.
     */
    override fun onBackPressed() {
        ZLogger.v("onBackPressed eqMechanism=${eqModeClient!!.getEqMechanism()}")
        when (eqModeClient!!.getEqMechanism()) {
            0 -> {
                // If the fragment was never created or is hidden, back does nothing at all.
                if (null != mEqFragmentV0) { //**kotin 判断是否为null//
                    if (!mEqFragmentV0!!.isHidden) {
                        mEqFragmentV0!!.eqAlertDialog()
                    }
                }
            }
            1 -> {
                if (null != mEqFragmentV1) { //**kotin 判断是否为null//
                    if (!mEqFragmentV1!!.isHidden) {
                        mEqFragmentV1!!.eqAlertDialog()
                    }
                }
            }
            2 -> {
                if (null != mEqFragmentV2) { //**kotin 判断是否为null//
                    if (!mEqFragmentV2!!.isHidden) {
                        mEqFragmentV2!!.eqAlertDialog()
                    }
                }
            }
            else -> {
                // Matches onCreate: with an unknown mechanism there is no fragment to ask, so back
                // simply closes the activity.
                finish()
            }
        }
    }
}
