/*
 * Shows a success dialog from the dialog_success layout whose bottom text view closes it and then
 * notifies a caller-supplied listener. Views resolve lazily after init has set the content view,
 * and setDialogOnClickListener must run before that view is tapped, because the handler reads a
 * lateinit listener.
 */
package com.syvovan.earphone.platform.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.platform.R

class SuccessDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    val imageCt: CircleImageView by lazy {
        findViewById(R.id.img_c_tit)
    }
    val tvMsg: TextView by lazy {
        findViewById(R.id.tv_msg)
    }
    val tvSignBottom: TextView by lazy {
        findViewById(R.id.tv_sign_bottom)
    }


    lateinit var listener: OnClickListener

    init {
        setContentView(R.layout.dialog_success)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dm = window!!.windowManager.defaultDisplay
        val lp = window!!.attributes
        val size = Point()
        dm.getSize(size)
        // A display 1080 pixels wide gives a dialog 972 pixels wide; the height is left unchanged.
        lp.width = (size.x * 0.9).toInt()
        window?.attributes = lp

        initListener()
    }

    private fun initListener() {
        tvSignBottom.setOnClickListener {
            dismiss()
            listener.clickTv()
        }
    }

    fun setDialogOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun clickTv()
    }
}
