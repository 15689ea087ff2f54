/*
 * Lets the user set or change an account password and reports the result from the presenter. A tap
 * on the nav bar's right text reads the three input fields and validates them; the first problem
 * found shows a toast and shakes the row it concerns. Which checks apply depends on the locally
 * stored user info: if it holds a password, the old password must be entered, otherwise that field
 * is not checked. Valid input goes to the presenter's changePassword, which answers through
 * changePasswordSuccess or changePasswordFailed.
 */
package com.syvovan.earphone.platform.module.main.v

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.AnimUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.baseui.widget.NavBar
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.ChangePasswordPresenter
import com.syvovan.earphone.platform.module.main.p.ChangePasswordPresenter.IChangePasswordView
import com.syvovan.saas.common.utils.ObjectUtils
import com.syvovan.userinfo.utils.UserInfoUtil

class ChangePasswordActivity :
    BasePresenterActivity<ChangePasswordPresenter, IChangePasswordView>(),
    IChangePasswordView {

    /**
     * Each view is looked up by id on first access and then cached, so none of them may be read
     * before the activity has its layout.
     */
    val nav: NavBar by lazy { findViewById(R.id.nav) }
    val edtOldPassword: EditText by lazy { findViewById(R.id.edt_old_password) }
    val llPassword: LinearLayout by lazy { findViewById(R.id.ll_password) }
    val ll_old_password: LinearLayout by lazy { findViewById(R.id.ll_old_password) }
    val edtPassword: EditText by lazy { findViewById(R.id.edt_password) }
    val llPasswordRe: LinearLayout by lazy { findViewById(R.id.ll_password_re) }
    val edtPasswordRe: EditText by lazy { findViewById(R.id.edt_password_re) }

    /**
     * Snapshots of the three fields, taken again on every confirm tap; they start empty.
     */
    var oldPassword: String = ""
    var password: String = ""
    var passwordRe: String = ""

    override fun initPresenter(): ChangePasswordPresenter {
        return ChangePasswordPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        setTranslucentStatusBar()
        mToolBar.visibility = View.GONE
        initView()
    }

    private fun initView() {
        nav.showBack()
        nav.rightText.text = getString(R.string.txt_confirm)
        nav.setTitle(getString(R.string.txt_change_password))
        // This confirm text is the only place a submission starts.
        nav.rightText.setOnClickListener {
            toChangePassWord()
        }
        nav.tvTitle.setTextColor(getColor(R.color.black))
        nav.rightText.setTextColor(getColor(R.color.black))
        nav.setImageBackground(getColor(R.color.bar_background))
        // Assigning systemUiVisibility replaces every flag with only the light-status-bar flag, so
        // status bar icons are drawn dark over the light bar background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Checks run in a fixed order and stop at the first failure; for example, with no stored
     * password, new "abc" and repeat "abd" fail the match check and both new-password rows shake.
     */
    private fun toChangePassWord() {
        oldPassword = edtOldPassword.text.toString()
        password = edtPassword.text.toString()
        passwordRe = edtPasswordRe.text.toString()
        //有密码或没密码
        if (!ObjectUtils.isEmpty(UserInfoUtil.getUserInfoFromLocal())) {//之前有设置过密码
            // Only a non-empty stored password selects the branch that requires the old password;
            // stored info without a password falls through to the shorter checks below.
            val userInfoFromLocal = UserInfoUtil.getUserInfoFromLocal()
            if (!TextUtils.isEmpty(userInfoFromLocal?.password)) {
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastMgr.show(getString(R.string.tv_pls_ipt_old_pwd))
                    AnimUtil.showShakeAnim(ll_old_password)
                    return
                }
                if (TextUtils.isEmpty(password)) {
                    ToastMgr.show(getString(R.string.txt_pls_ipt_new_psd))
                    AnimUtil.showShakeAnim(llPassword)
                    return
                }
                if (TextUtils.isEmpty(passwordRe)) {
                    ToastMgr.show(getString(R.string.tv_pls_ipt_new_psd_again))
                    AnimUtil.showShakeAnim(llPasswordRe)
                    return
                }
                if (!TextUtils.equals(passwordRe, password)) {
                    ToastMgr.show(getString(R.string.txt_two_ipt_not_same_pls_check))
                    AnimUtil.showShakeAnim(llPasswordRe)
                    AnimUtil.showShakeAnim(llPassword)
                    return
                }
                mPresenter.changePassword(oldPassword, password)
                // Returning here keeps the checks below from running again and calling the
                // presenter a second time.
                return
            }
        }
        //之前没有设置过密码
        if (TextUtils.isEmpty(password)) {
            ToastMgr.show(getString(R.string.txt_pls_ipt_new_psd))
            AnimUtil.showShakeAnim(llPassword)
            return
        }
        if (TextUtils.isEmpty(passwordRe)) {
            ToastMgr.show(getString(R.string.tv_pls_ipt_new_psd_again))
            AnimUtil.showShakeAnim(llPasswordRe)
            return
        }
        if (!TextUtils.equals(passwordRe, password)) {
            ToastMgr.show(getString(R.string.txt_two_ipt_not_same_pls_check))
            AnimUtil.showShakeAnim(llPasswordRe)
            AnimUtil.showShakeAnim(llPassword)
            return
        }
        // The old password is passed exactly as typed and may be empty on this path.
        mPresenter.changePassword(oldPassword, password)
    }

    override fun changePasswordSuccess() {
        ToastMgr.show(getString(R.string.txt_psd_reset_success))
        finish()
    }

    override fun changePasswordFailed(msg: String?) {
        // A null message shows nothing, and the screen stays open so the user can retry.
        msg?.let { ToastMgr.show(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }
}
