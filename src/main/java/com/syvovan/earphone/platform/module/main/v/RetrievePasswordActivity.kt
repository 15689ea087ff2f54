/*
 * Lets the user set a new password for a phone number whose auth code was handled before this
 * screen opened; both values arrive as intent extras. The two password fields are checked locally,
 * and only a non-empty, matching pair goes to RetrievePasswordPresenter with the phone and code.
 * The presenter answers through toResetPasswordSuccess or toResetPasswordFailed. On success a
 * dialog appears, and tapping it opens password login and closes this screen.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.AnimUtil
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.RetrievePasswordPresenter
import com.syvovan.earphone.platform.widget.dialog.SuccessDialog

/**
 * 找回密码
 */
class RetrievePasswordActivity : BasePresenterActivity<RetrievePasswordPresenter, RetrievePasswordPresenter.IRetrievePasswordView>()
    , RetrievePasswordPresenter.IRetrievePasswordView {
    val tvToLogin by lazy {
        findViewById(R.id.tv_to_login) as TextView
    }

    val llPassword by lazy {
        findViewById(R.id.ll_password) as LinearLayout
    }
    val etPassword by lazy {
        findViewById(R.id.et_password) as EditText
    }
    val cbPassword by lazy {
        findViewById(R.id.cb_password) as CheckBox
    }

    val llRePassword by lazy {
        findViewById(R.id.ll_re_password) as LinearLayout
    }
    val etRePassword by lazy {
        findViewById(R.id.et_re_password) as EditText
    }
    val cbRePassword by lazy {
        findViewById(R.id.cb_re_password) as CheckBox
    }

    val btnConfirm by lazy {
        findViewById(R.id.btn_confirm) as Button
    }

    /**
     * Built on first use and kept, so every success shows the same dialog instance.
     */
    val successDialog by lazy {
        SuccessDialog(this)
    }

    /**
     * Filled from the launching intent and sent unchanged with the reset request; a missing extra
     * leaves an empty string.
     */
    var inputPhoneStr = ""
    var inputAuthCodeStr = ""
    /**
     * Overwritten on each confirm tap with the raw field text, which is not trimmed.
     */
    var inputPasswordStr = ""
    var inputPasswordReStr = ""

    override fun initPresenter(): RetrievePasswordPresenter {
        return RetrievePasswordPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        initView()
        initListener()
    }

    override fun initData() {
        super.initData()
        initIntentData()
    }

    private fun initIntentData() {
        // A missing extra becomes "" rather than null, so the presenter always gets non-null
        // strings.
        inputPhoneStr = intent.getStringExtra("phoneNum") ?: ""
        inputAuthCodeStr = intent.getStringExtra("authCode") ?: ""
    }

    private fun initView() {
        SystemBarUtil.showWhiteBar(this)
        // mToolBar comes from the base activity and is hidden on this screen.
        mToolBar.visibility = View.GONE
    }

    private fun initListener() {
        tvToLogin.setOnClickListener {
            startActivity(Intent(this,LoginWithPasswordActivity::class.java))
            finish()
        }
        cbPassword.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // The variation flag alone sets no input class, so TYPE_CLASS_TEXT is OR'd in;
                // checked shows plain text, unchecked masks it.
                etPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                etPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            //对焦点重新定位
            if (!TextUtils.isEmpty(etPassword.text.toString())) {
                // Changing inputType can move the cursor, so it is put back at the end of any
                // existing text.
                etPassword.setSelection(etPassword.text.toString().length)
            }
        }

        // Same show/hide toggle as above, applied to the repeat field.
        cbRePassword.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                etRePassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                etRePassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            //对焦点重新定位
            if (!TextUtils.isEmpty(etRePassword.text.toString())) {
                etRePassword.setSelection(etRePassword.text.toString().length)
            }
        }

        btnConfirm.setOnClickListener {
            toResetPassword()
        }
    }

    /**
     * Checks run in order and only the first failure is reported. TextUtils.isEmpty checks only
     * length, so "  " passes. For example, "abc" and "abd" are both non-empty but differ, so both
     * rows shake and nothing is sent.
     */
    private fun toResetPassword() {
        inputPasswordStr = etPassword.text.toString()
        inputPasswordReStr = etRePassword.text.toString()
        if (TextUtils.isEmpty(inputPasswordStr)) {//对于将要输入的密码进行空白校验
            ToastMgr.show(getString(R.string.txt_pls_ipt_psd))
            AnimUtil.showShakeAnim(llPassword)
        } else if(TextUtils.isEmpty(inputPasswordReStr)) {//对于将要再次输入的密码进行空白校验
            ToastMgr.show(getString(R.string.tv_pls_ipt_new_psd_again))
            AnimUtil.showShakeAnim(llRePassword)
        } else if(!TextUtils.equals(inputPasswordStr,inputPasswordReStr)) {//验证两个密码是否相同
            ToastMgr.show(getString(R.string.txt_two_ipt_not_same_pls_check))
            AnimUtil.showShakeAnim(llPassword)
            AnimUtil.showShakeAnim(llRePassword)
        } else {
            // Reached only when both fields are non-empty and identical.
            mPresenter.toResetPassword(inputPhoneStr, inputAuthCodeStr, inputPasswordStr)
        }
    }

    override fun toResetPasswordSuccess() {
        // The listener is set again on each success, replacing the one from any earlier call on
        // the shared dialog.
        successDialog.setDialogOnClickListener(object : SuccessDialog.OnClickListener {
            override fun clickTv() {
                //跳转到密码登录
                val intent = Intent(this@RetrievePasswordActivity,LoginWithPasswordActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        successDialog.show()
    }

    override fun toResetPasswordFailed(msg: String) {
        // Shows the presenter's message as given; the fields keep their text so the user can
        // retry.
        ToastMgr.show(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_retrive_password
    }
}
