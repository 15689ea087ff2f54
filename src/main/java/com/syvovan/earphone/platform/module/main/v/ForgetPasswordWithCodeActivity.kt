/*
 * This is the first step of password recovery by verification code. It collects a phone number,
 * asks the presenter to send a code to it, and starts a countdown on the get-code button when the
 * presenter reports success. The next button checks the phone number and code, then opens
 * RetrievePasswordActivity with both as extras; the code is not checked here, only forwarded. The
 * countdown timer is shared between toHandleCodeBtn, which replaces it, and onDestroy, which
 * cancels it.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.AnimUtil
import com.syvovan.earphone.baseui.utils.RegexUtil
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.ForgetPasswordWithCodePresenter
import com.syvovan.earphone.platform.module.main.p.ForgetPasswordWithCodePresenter.IForgetPasswordWithCodeView

class ForgetPasswordWithCodeActivity :
    BasePresenterActivity<ForgetPasswordWithCodePresenter, IForgetPasswordWithCodeView>(),
    IForgetPasswordWithCodeView {

    val tvToLogin: TextView by lazy { findViewById(R.id.tv_to_login) }
    val llInputPhone: LinearLayout by lazy { findViewById(R.id.ll_input_phone) }
    val edtPhoneNum: EditText by lazy { findViewById(R.id.edt_phone_num) }
    val llInputAuthCode: LinearLayout by lazy { findViewById(R.id.ll_input_auth_code) }
    val edtAuthCode: EditText by lazy { findViewById(R.id.edt_auth_code) }
    val btnGetCode: Button by lazy { findViewById(R.id.btn_get_code) }
    val btnToNext: Button by lazy { findViewById(R.id.btn_next) }
    /**
     * Null until the first successful code request, then holds the running or last countdown.
     */
    var timer: CountDownTimer? = null

    override fun onDestroy() {
        // Cancelling before super stops ticks from touching the button after the activity is gone.
        timer?.cancel()
        super.onDestroy()
    }

    override fun initPresenter(): ForgetPasswordWithCodePresenter {
        return ForgetPasswordWithCodePresenter()
    }

    override fun initContentView() {
        super.initContentView()
        SystemBarUtil.showWhiteBar(this)
        mToolBar.visibility = View.GONE
        initListener()
    }

    override fun initData() {
        super.initData()
    }

    private fun initListener() {
        tvToLogin.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    LoginWithPasswordActivity::class.java
                )
            )
            // Finishing means back from the login screen does not return here.
            finish()
        }
        btnToNext.setOnClickListener {
            toHandleNext()
        }
        btnGetCode.setOnClickListener {
            toHandleGetCode()
        }
    }

    /**
     * Checks the empty phone number, then its format, then the empty code, stopping at the first
     * failure. This screen is not finished afterwards, so back returns to the filled-in fields.
     */
    private fun toHandleNext() {
        val phoneNum = edtPhoneNum.text.toString()
        if (TextUtils.isEmpty(phoneNum)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        if (!RegexUtil.isPhoneNum(phoneNum)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num_correct))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        val authCode = edtAuthCode.text.toString()
        if (TextUtils.isEmpty(authCode)) {
            ToastMgr.show(getString(R.string.txt_pls_input_ver_code))
            AnimUtil.showShakeAnim(llInputAuthCode)
            return
        }
        val intent = Intent(this, RetrievePasswordActivity::class.java)
        // The keys are plain string literals, so any code that reads these extras must use the
        // same strings.
        intent.putExtra("phoneNum", phoneNum)
        intent.putExtra("authCode", authCode)
        startActivity(intent)
    }

    /**
     * Applies the same two phone checks as toHandleNext but does not need a code.
     */
    private fun toHandleGetCode() {
        val phoneNum = edtPhoneNum.text.toString()
        if (TextUtils.isEmpty(phoneNum)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        if (!RegexUtil.isPhoneNum(phoneNum)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num_correct))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        mPresenter.getAuthcode(edtPhoneNum.text.toString())

    }

    /**
     * 得到授权码是否成功
     */
    override fun getAuthcodeSuccess(isGetCodeSuccess: Boolean) {
        // Both outcomes arrive here, but only true starts the countdown.
        if (isGetCodeSuccess){
            ToastMgr.show(getString(R.string.txt_get_code_success))
        }else{
            ToastMgr.show(getString(R.string.txt_get_code_fauled))
        }
        toHandleCodeBtn(isGetCodeSuccess)
    }

    override fun getAuthcodeFailed() {
        // This path only shows a toast, and the button stays usable for another try.
        ToastMgr.show(R.string.txt_get_code_fauled)
    }

    private fun toHandleCodeBtn(getCodeSuccess: Boolean) {
        if (getCodeSuccess) {
            // The previous countdown is cancelled first so that two timers never write the button
            // text at once.
            timer?.cancel()
            // Runs for 10000 ms with a tick every 1000 ms; integer division turns 7400 ms left
            // into "(7s)". The button is disabled on each tick and enabled again only in onFinish.
            timer = object : CountDownTimer(10000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    btnGetCode.isEnabled = false
                    btnGetCode.text =
                        getString(R.string.txt_get_code) + "(" + millisUntilFinished / 1000 + "s)"
                }

                override fun onFinish() {
                    btnGetCode.isEnabled = true
                    btnGetCode.text = getString(R.string.txt_get_code)
                }
            }
            timer?.start()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_password_with_code
    }
}
