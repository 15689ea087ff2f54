/*
 * Shows a dialog with one text field, a title, confirm and cancel buttons, left and right labels
 * and a close icon, all from one layout. Each constructor sets the content view first and only
 * then fills the fields, so the lazily found views resolve against that layout. Callers attach
 * their own click handlers through confirm and cancel, and read the entered text with surrounding
 * blanks trimmed.
 */
package com.syvovan.earphone.baseui.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.syvovan.earphone.baseui.R

/**
 * @Description:    单输入对话框
 */
class SingleInputDialog : Dialog {
    /**
     * Views are looked up lazily, so none may be touched before setContentView has run in a
     * constructor.
     */
    private val mTextViewCancel: TextView by lazy {
        findViewById(R.id.tv_dialog_cancel) as TextView
    }
    private val mTextviewConfirm: TextView by lazy {
        findViewById(R.id.tv_dialog_confirm) as TextView
    }
    private val txtTitle: TextView by lazy {
        findViewById<TextView>(R.id.txt_title)
    }
    private val edtContent: EditText by lazy {
        findViewById<EditText>(R.id.edt_content)
    }
    private val mTvRight: TextView by lazy {
        findViewById<TextView>(R.id.tv_right)
    }
    private val mTvLeft: TextView by lazy {
        findViewById<TextView>(R.id.tv_left)
    }
    private val mIvClose: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_close)
    }

    /**
     * Both are set only by the three-argument constructor, before findById reads them, and are not
     * read again afterwards.
     */
    private var confirmText: String? = null
    private var txtTitleStr: String? = null

    constructor(context: Context) : super(context, R.style.custom_dialog_style) {
        setContentView(R.layout.dialog_single_input)
        findById()
        closeDialog()
    }

    constructor(context: Context, confirmText: String?, title: String?) : super(
        context, R.style.custom_dialog_style
    ) {
        this.confirmText = confirmText
        txtTitleStr = title //提示语

        // The layout must be set after the fields are stored, because findById reads them right
        // away.
        setContentView(R.layout.dialog_single_input)
        findById()
        closeDialog()
    }

    /**
     * 找控件
     */
    private fun findById() {
        if (!TextUtils.isEmpty(txtTitleStr)){
            txtTitle.text = txtTitleStr
        }

        edtContent.requestFocus()

        // The field is prefilled only when the text parses as a number above zero: "12" is shown,
        // while "0", "-3" or "abc" leave the field empty.
        if (!TextUtils.isEmpty(confirmText) && (confirmText!!.toDoubleOrNull() ?: 0.0) > 0) {
            edtContent.setText(confirmText)
        }
        //设置光标在输入文字后面
        edtContent.setSelection(edtContent.text.length)

        setOnDismissListener {
        }
    }

    /**
     * function : 关闭对话框
     */
    private fun closeDialog() {
        mIvClose.setOnClickListener { dismiss() }
    }

    /**
     * This replaces any earlier handler. The button does not dismiss the dialog by itself, so the
     * handler must call dismiss if needed.
     */
    fun confirm(v: View.OnClickListener) {
        mTextviewConfirm.setOnClickListener(v)
    }

    fun cancel(v: View.OnClickListener) {
        mTextViewCancel.setOnClickListener(v)
    }

    /**
     * The JVM getter name is changed so it does not clash with the getEdtContent_2 method, which
     * has the same signature.
     */
    val edtContent_2: String?
        @JvmName("edtContentTrimmed") get() = getEdtContent_2()

    /**
     * 重写获取文本，过滤到头尾所有空格
     */
    fun getEdtContent_2(): String? {
        val text = edtContent.text.toString()

        // Characters at or below a space count as blank. Left moves in first, and once a visible
        // character is found, right moves in. For "  ab " left stops at 2 and right at 3, giving
        // "ab". All-blank or empty text gives "" and never null.
        var left = 0
        var right = text.length - 1
        var findOff = false
        while (left <= right) {
            val findPos = if (findOff) right else left
            if (text[findPos] > ' ') {
                if (findOff) {
                    break
                } else {
                    findOff = true
                }
            } else {
                if (findOff) {
                    right--
                } else {
                    left++
                }
            }
        }
        return text.subSequence(left, right + 1).toString()
    }

    fun getEditTextView(): EditText? {
        return if (edtContent != null) edtContent else null
    }

    fun setTvRight(tvRight: String?) {
        mTvRight.text = tvRight
    }

    fun setTvRightVisibale(visibale: Int) {
        mTvRight.visibility = visibale
    }

    /**
     * This does the same as setRightBtnColor.
     */
    fun setTextviewConfirmColor(color: Int) {
        mTextviewConfirm.setTextColor(color)
    }

    fun setConfirmText(text: String?) {
        mTextviewConfirm.text = text
    }

    fun setTxtTitle(title: String?) {
        txtTitle.text = title
    }

    fun setTvLeft(tvLeft: String?) {
        mTvLeft.text = tvLeft
    }

    fun setTvLeftVisibale(visibale: Int) {
        mTvLeft.visibility = visibale
    }

    fun setCloseVisibale(visibale: Int) {
        mIvClose.visibility = visibale
    }

    fun setCancelText(text: String?) {
        mTextViewCancel.text = text
    }

    fun setEditHintContent(hintContent: String?) {
        edtContent.hint = hintContent
    }

    fun setLeftBtnColor(color: Int) {
        mTextViewCancel.setTextColor(color)
    }

    /**
     * This takes a drawable resource id, not a color value.
     */
    fun setLeftBtnBgColor(res: Int) {
        mTextViewCancel.setBackgroundResource(res)
    }

    fun setRightBtnColor(color: Int) {
        mTextviewConfirm.setTextColor(color)
    }

    fun setRightBtnBgColor(res: Int) {
        mTextviewConfirm.setBackgroundResource(res)
    }
}
