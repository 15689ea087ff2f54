/*
 * Drives the password sign-in screen. The login button first requires the agreement box to be
 * ticked, then tries a one-tap authorization through the JVerification SDK, and if that does not
 * succeed it falls back to the phone number and password typed on the screen. Both kinds of login
 * go through LoginWithPasswordPresenter, which reports back through loginWithPasswordSuccess or
 * loginWithPasswordFailed. The other links on the screen open code login, registration, password
 * reset and the two agreement pages. When the intent carries isLogOut as true, the screen asks
 * ActivityUtils to finish the other activities before it sets up its views.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener

import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.AnimUtil
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.LoginWithPasswordPresenter
import com.syvovan.earphone.platform.utils.okhttp
import com.syvovan.saas.common.utils.ActivityUtils
import com.syvovan.saas.common.utils.LogUtils

import org.json.JSONObject

/**
 * The activity acts as its own presenter view, so the presenter's callbacks arrive at the
 * overrides at the bottom of the class.
 */
class LoginWithPasswordActivity : BasePresenterActivity<LoginWithPasswordPresenter, LoginWithPasswordPresenter.ILoginWithPasswordView>(),LoginWithPasswordPresenter.ILoginWithPasswordView {

    companion object {
        private const val TAG = "LoginWithPasswordActivity"
    }

    /**
     * Each view is looked up on first access, so none of them may be touched before the base class
     * has set the layout from getLayoutId.
     */
    val tvToCodeLogin: TextView by lazy { findViewById<TextView>(R.id.tv_to_code_login) }
    val btnLogin: Button by lazy { findViewById<Button>(R.id.btn_login) }
    val llInputPhone: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_input_phone) }
    val phoneNum by lazy { }
    val edtPhoneNum: EditText by lazy { findViewById<EditText>(R.id.edt_phone_num) }
    val llPassword: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_password) }
    val etPassword: EditText by lazy { findViewById<EditText>(R.id.et_password) }
    val llAgreement: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_agreement) }
    val cbAgreement: CheckBox by lazy { findViewById<CheckBox>(R.id.cb_agreement) }
    val tvServiceAgreement: TextView by lazy { findViewById<TextView>(R.id.tv_service_agreement) }
    val tvPrivacyPolicy: TextView by lazy { findViewById<TextView>(R.id.tv_privacy_policy) }
    val tvToRegister: TextView by lazy { findViewById<TextView>(R.id.tv_to_register) }
    val tvForgetPassword: TextView by lazy { findViewById<TextView>(R.id.tv_forget_password) }

    /**
     * These are written only in the fallback branch of toHandleLogin and stay "" until the first
     * failed one-tap attempt.
     */
    var inputPhoneStr = ""
    var inputPasswordStr = ""

    override fun initPresenter(): LoginWithPasswordPresenter {
        return LoginWithPasswordPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        // A launch without the extra reads false and skips this step, and it runs before the
        // listeners are wired.
        if (intent.getBooleanExtra("isLogOut", false)) tokenKickOutMsg()
        initView()
        initListener()
    }

    private fun tokenKickOutMsg() {
        LogUtils.iTag(TAG, "tokenKickOutMsg")
        ActivityUtils.finishOtherActivities(this.javaClass)
    }

    private fun initView() {
        SystemBarUtil.showWhiteBar(this)
        // Hides the toolbar supplied by the base activity.
        mToolBar.visibility = View.GONE
    }

    private fun initListener() {
        //切换验证码登录
        tvToCodeLogin.setOnClickListener {
            // The activity finishes so that code login replaces this screen instead of stacking on
            // top of it.
            startActivity(Intent(this, LoginWithCodeActivity::class.java))
            finish()
        }
        //去登录
        btnLogin.setOnClickListener { toHandleLogin() }
        //跳转协议 0: 用户服务协议   1: 隐私政策
        tvServiceAgreement.setOnClickListener { toShowAgreement(0) }
        tvPrivacyPolicy.setOnClickListener { toShowAgreement(1) }
        // Registration and password reset keep this screen on the back stack, unlike the switch to
        // code login.
        tvToRegister.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
        tvForgetPassword.setOnClickListener { startActivity(Intent(this, ForgetPasswordWithCodeActivity::class.java)) }
    }

    /**
     * Opens LegalInformationActivity with the agreement index in the "type" extra, for example 1
     * for the privacy policy link.
     */
    private fun toShowAgreement(type : Int){
        val i = Intent(this, LegalInformationActivity::class.java)
        i.putExtra("type", type)
        startActivity(i)
    }

    private fun toHandleLogin(){
        // If the box is not ticked, the user gets a toast and the agreement row shakes, and no
        // authorization is started.
        if (!cbAgreement.isChecked) {
            ToastMgr.show(getString(R.string.txt_pls_read_and_agree_agm))
            AnimUtil.showShakeAnim(llAgreement)
            return
        }
        // The UI config is applied before loginAuth so that the authorization page opened by that
        // call uses it.
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig())

        JVerificationInterface.loginAuth(
            this,
            true,
            VerifyListener { code, content, operator, extra ->
                if (code == 6000) {
                    // Result code 6000 takes the one-tap branch: the content is passed through
                    // okhttp.getphone and the result goes to the phone login.
                    Log.d("tag", "code= $code operator= $operator  JSONObject= $extra")
                    mPresenter.toLoginWithPhone(okhttp.getphone(content))
                } else {
                    // Any other code lands here, so a cancelled or failed one-tap attempt turns
                    // into a password login.
                    Log.d("tag", "code=$code, message=$content")
                    // Without one-tap sign-in the number and password typed on this screen log in.
                    inputPhoneStr = edtPhoneNum.text.toString()
                    inputPasswordStr = etPassword.text.toString()
                    // Only the phone field is checked here, so an empty password still reaches the
                    // presenter.
                    if (inputPhoneStr.isEmpty()) {
                        ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num))
                        AnimUtil.showShakeAnim(llInputPhone)
                    } else {
                        mPresenter.toLoginWithPassword(inputPhoneStr, inputPasswordStr)
                    }
                }
            },
            object : AuthPageEventListener() {
                // Authorization page events are only logged and change no state.
                override fun onEvent(cmd: Int, msg: String) {
                    Log.d("tag", "[onEvent]. [$cmd]message=$msg")
                }
            })
    }

    /**
     * 一键登录授权页的隐私条款配置
     */
    private fun getFullScreenPortraitConfig(): JVerifyUIConfig? {
        // A new config is built on every login tap, with the privacy checkbox preset, its text
        // centered, a checkbox size of 20 and a bottom margin of 300.
        val builder: JVerifyUIConfig.Builder =
            JVerifyUIConfig.Builder()
        builder.setPrivacyState(true)
        builder.setPrivacyTextCenterGravity(true)
        builder.setPrivacyCheckboxSize(20)
        builder.setPrivacyMarginB(300)
        return builder.build()
    }

    /**
     * 登录成功
     */
    override fun loginWithPasswordSuccess() {
        // The activity finishes after opening HomeActivity, so pressing back does not return to
        // the login screen.
        ToastMgr.show(getString(R.string.txt_Login_succeeded))
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * 登录失败
     */
    override fun loginWithPasswordFailed(msg: String?) {
        // A null message skips the toast, but both input rows still shake.
        if (msg != null) ToastMgr.show(msg)
        AnimUtil.showShakeAnim(llInputPhone)
        AnimUtil.showShakeAnim(llPassword)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_with_password
    }
}
