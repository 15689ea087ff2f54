/*
 * Runs the registration screen. It collects a phone number, an SMS verification code, a password
 * typed twice and the agreement checkbox, checks them locally, and hands them to
 * RegisterPresenter. Tapping "get code" checks the phone number and calls getAuthcode. The
 * presenter answers through getAuthcodeSuccess or getAuthcodeFailed, and a success starts a
 * cooldown on the button. Tapping "register" re-reads every field, stops at the first failed
 * check, and otherwise calls toRegister; registerSuccess then shows a dialog that offers to sign
 * in. The one timer field is shared by the cooldown and onDestroy.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.dialog.ReqisterSucessDialog
import com.syvovan.earphone.baseui.utils.AnimUtil
import com.syvovan.earphone.baseui.utils.RegexUtil
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.RegisterPresenter
import com.syvovan.earphone.platform.module.main.p.RegisterPresenter.IRegisterView

/**
 * The activity is its own IRegisterView, so the presenter's results come back through the
 * overridden callbacks below.
 */
class RegisterActivity : BasePresenterActivity<RegisterPresenter, IRegisterView>(), IRegisterView {

    /**
     * Each findViewById runs on first access, so these views must not be read before the layout
     * from getLayoutId has been set.
     */
    val tvToLogin: TextView by lazy { findViewById(R.id.tv_to_login) }
    val btnRegister: Button by lazy { findViewById(R.id.btn_register) }
    /**
     * The dialog is built once, on first use, and toShowDialog reconfigures the same instance
     * every time it is shown.
     */
    val twodialog: ReqisterSucessDialog by lazy { ReqisterSucessDialog(this) }
    val edtPhoneNum: EditText by lazy { findViewById(R.id.edt_phone_num) }
    val btnGetCode: Button by lazy { findViewById(R.id.btn_get_code) }
    val llPassword: LinearLayout by lazy { findViewById(R.id.ll_password) }
    val etPassword: EditText by lazy { findViewById(R.id.et_password) }
    val cbPassword: CheckBox by lazy { findViewById(R.id.cb_password) }
    val llRePassword: LinearLayout by lazy { findViewById(R.id.ll_re_password) }
    val etRePassword: EditText by lazy { findViewById(R.id.et_re_password) }
    val cbRePassword: CheckBox by lazy { findViewById(R.id.cb_re_password) }
    val llInputAuthCode: LinearLayout by lazy { findViewById(R.id.ll_input_auth_code) }
    val edtAuthCode: EditText by lazy { findViewById(R.id.edt_auth_code) }
    val llInputPhone: LinearLayout by lazy { findViewById(R.id.ll_input_phone) }
    val llAgreement: LinearLayout by lazy { findViewById(R.id.ll_agreement) }
    val cbAgreement: CheckBox by lazy { findViewById(R.id.cb_agreement) }
    val tvServiceAgreement: TextView by lazy { findViewById(R.id.tv_service_agreement) }
    val tvPrivacyPolicy: TextView by lazy { findViewById(R.id.tv_privacy_policy) }
    /**
     * Stays null until the first successful code request. Each later success replaces it, and
     * onDestroy cancels it.
     */
    var timer: CountDownTimer? = null
    /**
     * These hold the values read at the last button click, not the live contents of the fields.
     */
    var inputPhoneStr = ""
    var inputAuthCodeStr = ""
    var inputPasswordStr = ""
    var inputPasswordReStr = ""

    override fun initPresenter(): RegisterPresenter {
        return RegisterPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun onDestroy() {
        // Cancelling first stops countdown ticks from touching btnGetCode after the activity is
        // gone.
        timer?.cancel()
        super.onDestroy()
    }

    override fun initContentView() {
        super.initContentView()
        initView()
        initListener()
    }

    private fun initView() {
        SystemBarUtil.showWhiteBar(this)
        // Hides the toolbar that the base class provides, because this screen does not use it.
        mToolBar.visibility = View.GONE
    }

    private fun initListener() {
        tvToLogin.setOnClickListener {
            // The finish call removes this screen, so pressing back on the login screen does not
            // return here.
            startActivity(Intent(this@RegisterActivity, LoginWithPasswordActivity::class.java))
            finish()
        }

        btnRegister.setOnClickListener { toHandleRegister() }

        // Checked shows the text as a visible password. Unchecked combines both flags, so the input
        // is masked.
        cbPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                etPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                etPassword.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }

            // Changing inputType can move the caret, so this puts it back after the last character
            // when there is text.
            if (!TextUtils.isEmpty(etPassword.text.toString())) {
                etPassword.setSelection(etPassword.text.toString().length)
            }
        }

        // Same toggle as cbPassword, applied to the confirmation field.
        cbRePassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                etRePassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                etRePassword.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }

            if (!TextUtils.isEmpty(etRePassword.text.toString())) {
                etRePassword.setSelection(etRePassword.text.toString().length)
            }
        }

        btnGetCode.setOnClickListener {
            toHandleGetCode()
        }

        // The extra "type" tells LegalInformationActivity what to show: 0 for the service
        // agreement link, 1 for the privacy policy link.
        tvServiceAgreement.setOnClickListener { toShowAgreement(0) }
        tvPrivacyPolicy.setOnClickListener { toShowAgreement(1) }
    }

    private fun toShowAgreement(type: Int) {
        startActivity(Intent(this, LegalInformationActivity::class.java).apply {
            putExtra("type", type)
        })
    }

    override fun registerSuccess() {
        toShowDialog()
    }

    private fun toShowDialog() {
        twodialog.setDialogMsg(getString(R.string.txt_register_success))

        twodialog.apply {
            setDialogMsg(getString(R.string.txt_register_success))
            setTextButtonLeft(getString(R.string.txt_cancel))
            setRightBtnTextColor(getColor(R.color.color_red_btn_main))
            setTextButtonRight(getString(R.string.txt_sign_in_now))
        }
        twodialog.setDialogOnClickListener(object : ReqisterSucessDialog.OnClickListener {

            override fun clickLeft() {
                twodialog.dismiss()
            }

            // Opens the password login screen but does not finish this activity, unlike the
            // tvToLogin link.
            override fun onClickRight() {
                twodialog.dismiss()
                val intent = Intent(this@RegisterActivity, LoginWithPasswordActivity::class.java)
                startActivity(intent)
            }
        })
        val window: Window? = twodialog.window
        val params = window?.attributes
        // The window is fixed at 800 by 800 pixels and centred. These attributes are applied
        // before show.
        params?.height = 800
        params?.width = 800
        params?.gravity = Gravity.CENTER
        window?.attributes = params
        twodialog.show()
    }

    /**
     * Only the phone number is checked here. The empty check comes before the pattern check so
     * that each case gets its own message.
     */
    private fun toHandleGetCode() {
        inputPhoneStr = edtPhoneNum.text.toString()
        if (TextUtils.isEmpty(inputPhoneStr)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        if (!RegexUtil.isPhoneNum(inputPhoneStr)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num_correct))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        mPresenter.getAuthcode(inputPhoneStr)
    }

    /**
     * The presenter calls this with false as well as true. With false it shows the failure toast
     * and starts no cooldown. getAuthcodeFailed shows the same toast and leaves the button alone.
     */
    override fun getAuthcodeSuccess(isGetCodeSuccess: Boolean) {
        if (isGetCodeSuccess) {
            ToastMgr.show(getString(R.string.txt_get_code_success))
        } else {
            ToastMgr.show(getString(R.string.txt_get_code_fauled))
        }
        toHandleCodeBtn(isGetCodeSuccess)
    }

    override fun getAuthcodeFailed() {
        ToastMgr.show(getString(R.string.txt_get_code_fauled))
    }

    private fun toHandleCodeBtn(getCodeSuccess: Boolean) {
        if (getCodeSuccess) {
            // Cancelling any running countdown first stops two timers from fighting over the
            // button text.
            timer?.cancel()
            // The countdown runs 10000 ms with a tick every 1000 ms. The label uses integer
            // seconds, so 7400 ms left shows "(7s)". Each tick keeps the button disabled, and
            // onFinish enables it again.
            timer = object : CountDownTimer(10000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    btnGetCode.setEnabled(false)
                    btnGetCode.setText(getString(R.string.txt_get_code) + "(" + millisUntilFinished / 1000 + "s)")
                }

                override fun onFinish() {
                    btnGetCode.setEnabled(true)
                    btnGetCode.setText(getString(R.string.txt_get_code))
                }
            }
            timer?.start()
        }
    }

    /**
     * Checks run in a fixed order: phone empty, phone pattern, code empty, password empty,
     * confirmation empty, passwords match, agreement ticked. The first failure shows a toast,
     * shakes its row and returns.
     */
    private fun toHandleRegister() {
        inputPhoneStr = edtPhoneNum.text.toString()
        inputAuthCodeStr = edtAuthCode.text.toString()
        inputPasswordStr = etPassword.text.toString()
        inputPasswordReStr = etRePassword.text.toString()
        if (TextUtils.isEmpty(inputPhoneStr)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        if (!RegexUtil.isPhoneNum(inputPhoneStr)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_phone_num_correct))
            AnimUtil.showShakeAnim(llInputPhone)
            return
        }
        if (TextUtils.isEmpty(inputAuthCodeStr)) {
            ToastMgr.show(getString(R.string.txt_pls_input_ver_code))
            AnimUtil.showShakeAnim(llInputAuthCode)
            return
        }
        if (TextUtils.isEmpty(inputPasswordStr)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_psd))
            AnimUtil.showShakeAnim(llPassword)
            return
        }
        if (TextUtils.isEmpty(inputPasswordReStr)) {
            ToastMgr.show(getString(R.string.tv_pls_ipt_new_psd_again))
            AnimUtil.showShakeAnim(llRePassword)
            return
        }
        // The comparison is exact and case-sensitive. On a mismatch both password rows shake,
        // since either one may be wrong.
        if (!TextUtils.equals(inputPasswordStr, inputPasswordReStr)) {
            ToastMgr.show(getString(R.string.txt_two_ipt_not_same_pls_check))
            AnimUtil.showShakeAnim(llPassword)
            AnimUtil.showShakeAnim(llRePassword)
            return
        }
        if (!cbAgreement.isChecked) {
            ToastMgr.show(getString(R.string.txt_pls_read_and_agree_agm))
            AnimUtil.showShakeAnim(llAgreement)
            return
        }
        // Only the first password is sent, because the confirmation is used only for the match
        // check above.
        mPresenter.toRegister(
            inputPhoneStr,
            inputAuthCodeStr,
            inputPasswordStr
        )
    }

}
