/*
 * Starts one shared shake animation on a view after setting its length to one second; a null view
 * is ignored.
 */
package com.syvovan.earphone.baseui.utils

import android.view.View
import com.syvovan.earphone.baseui.anim.CustomShakeAnim

object AnimUtil {

	private val customAnim by lazy { CustomShakeAnim() }

	fun showShakeAnim(v: View?) {
		customAnim.duration = 1000 //动画持续时长
		v?.startAnimation(customAnim)
	}
}
