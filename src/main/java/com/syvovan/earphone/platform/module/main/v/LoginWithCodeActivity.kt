/*
 * Lets a user sign in with a phone number and a verification code. Button clicks run local checks
 * in the activity; on failure it shows a toast and shakes the offending row, and only valid input
 * is passed to the presenter. The presenter answers through the ILoginWithCodeView callbacks. Once
 * a code is obtained, a ten-second timer keeps the get-code button disabled and shows the seconds
 * left. The timer is shared state: it is replaced on each successful request and cancelled in
 * onDestroy.
 */
package com.syvovan.earphone.platform.module.main.v

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.AnimUtil
import com.syvovan.earphone.baseui.utils.RegexUtil
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.LoginWithCodePresenter
import com.syvovan.earphone.platform.module.main.p.LoginWithCodePresenter.ILoginWithCodeView

class LoginWithCodeActivity:BasePresenterActivity<LoginWithCodePresenter,ILoginWithCodeView>(),ILoginWithCodeView {

    val tvToPasswordLogin by lazy {
        findViewById<TextView>(R.id.tv_to_password_login)
    }

    val btnLogin by lazy {
        findViewById<Button>(R.id.btn_login)
    }

    val btnGetCode by lazy {
        findViewById<Button>(R.id.btn_get_code)
    }

    val edtPhoneNum by lazy {
        findViewById<EditText>(R.id.edt_phone_num)
    }

    val edtAuthCode by lazy {
        findViewById<EditText>(R.id.edt_auth_code)
    }

    val llInputPhone by lazy {
        findViewById<LinearLayout>(R.id.ll_input_phone)
    }

    val llInputAuthCode by lazy {
        findViewById<LinearLayout>(R.id.ll_input_auth_code)
    }

    val cbAgreement by lazy {
        findViewById<CheckBox>(R.id.cb_agreement)
    }

    val llAgreement by lazy {
        findViewById<LinearLayout>(R.id.ll_agreement)
    }

    val tvServiceAgreement by lazy {
        findViewById<TextView>(R.id.tv_service_agreement)
    }

    val tvPrivacyPolicy by lazy {
        findViewById<TextView>(R.id.tv_privacy_policy)
    }


    /**
     * Only one countdown exists at a time, because toHandleCodeBtn cancels the previous one before
     * creating another.
     */
    var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Cancelling stops onTick from touching the button after the views are torn down.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    override fun initPresenter(): LoginWithCodePresenter {
        return LoginWithCodePresenter()
    }

    override fun initContentView() {
        super.initContentView()
        SystemBarUtil.showWhiteBar(this)
        mToolBar.visibility = View.GONE
        initListener()
    }

    private fun initListener(){
        // Switches to password login and finishes this screen, so the two login activities do not
        // stack.
        tvToPasswordLogin.setOnClickListener {
            startActivity(Intent(this, LoginWithPasswordActivity::class.java))
            finish()
        }

        btnLogin.setOnClickListener {
            toHanleLogin()
        }

        btnGetCode.setOnClickListener {
            toHandleGetCode()
        }

        // The integers select the document in LegalInformationActivity: 0 for the service
        // agreement and 1 for the privacy policy.
        tvServiceAgreement.setOnClickListener {
            toShowAgreement(0)
        }

        tvPrivacyPolicy.setOnClickListener {
            toShowAgreement(1)
        }
    }

    private fun toShowAgreement(type: Int) {
        val intent = Intent(this, LegalInformationActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * Validates the phone number in two stages, first for emptiness and then for format, so each
     * failure gets its own message; both failures shake the phone row.
     */
    private fun toHandleGetCode(){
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
        // The field is read again here rather than reusing phoneNum, but both hold the same value
        // at this point.
        mPresenter.getAuthcode(edtPhoneNum.text.toString())
    }


    /**
     * Checks run in on-screen order (phone, code, agreement box) and stop at the first failure.
     * The code is checked only for emptiness.
     */
    private fun toHanleLogin(){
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
        val authcode = edtAuthCode.text.toString()
        if (TextUtils.isEmpty(edtAuthCode.text.toString())) {
            ToastMgr.show(getString(R.string.txt_pls_input_ver_code))
            AnimUtil.showShakeAnim(llInputAuthCode)
            return
        }
        if (!cbAgreement.isChecked) {
            ToastMgr.show(getString(R.string.txt_pls_read_and_agree_agm))
            AnimUtil.showShakeAnim(llAgreement)
            return
        }
        mPresenter.loginWithAuthcode(phoneNum,authcode)
    }

    /**
     * A false flag is treated like a failure: it shows the failure toast, and toHandleCodeBtn
     * starts no countdown.
     */
    override fun getAuthcodeSuccess(isGetCodeSuccess: Boolean) {
        if (isGetCodeSuccess){
            ToastMgr.show(getString(R.string.txt_get_code_success))
        }else {
            ToastMgr.show(getString(R.string.txt_get_code_fauled))
        }
        toHandleCodeBtn(isGetCodeSuccess)
    }

    /**
     * Like a false result, this path starts no countdown, so the button stays as it was.
     */
    override fun getAuthcodeFailed() {
        ToastMgr.show(getString(R.string.txt_get_code_fauled))
    }

    private fun toHandleCodeBtn(getCodeSuccess:Boolean){
        if (getCodeSuccess){
            timer?.cancel()
            // Counts 10000 ms in 1000 ms steps. Integer division shows whole seconds, so 7300 ms
            // remaining displays as 7. The button stays disabled until onFinish enables it and
            // restores its label.
            timer = object : CountDownTimer(10000, 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    btnGetCode.isEnabled = false
                    btnGetCode.text = "${getString(R.string.txt_get_code)}(${millisUntilFinished/1000}${getString(R.string.txt_s_c)})"
                }

                override fun onFinish() {
                    btnGetCode.isEnabled = true
                    btnGetCode.text = getString(R.string.txt_get_code)
                }

            }
            if (timer!=null){
                timer?.start()
            }
        }
    }

    override fun loginWithAuthcodeSuccess() {
        startActivity(Intent(this, HomeActivity::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_with_code
    }
}
