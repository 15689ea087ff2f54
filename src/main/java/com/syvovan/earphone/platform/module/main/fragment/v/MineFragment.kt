/*
 * Shows the current user's profile (avatar, nickname, gender, birthday, phone, signature) and
 * opens the profile and QR code screens on tap. initData first paints whatever profile is stored
 * locally, then asks the presenter to fetch it. When getUserInfoSuccess is called, it reads the
 * local profile again and repaints. Null fields are skipped, so views keep whatever text they had
 * before.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fenrovia.chat.qrcode.feature.qrcode_my.MyQRCodeActivity
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.platform.LiteApp
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.fragment.p.fp.MineFragmentPresenter
import com.syvovan.earphone.platform.module.main.v.UserInformationActivity
import com.syvovan.saas.common.utils.ObjectUtils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.utils.UserInfoUtil

class MineFragment : BasePresenterFragment<MineFragmentPresenter, MineFragmentPresenter.IMineView>(), MineFragmentPresenter.IMineView {

    companion object {
        val TAG: String = MineFragment::class.java.simpleName
        fun newInstance() = MineFragment()
    }

    /**
     * Each view is found lazily in the root view and cached; a read before the view exists caches
     * null.
     */
    val ivUserImage: CircleImageView? by lazy {
        view?.findViewById(R.id.iv_user_image)
    }
    val tvName: TextView? by lazy {
        view?.findViewById(R.id.tv_name)
    }
    val tvAutograph: TextView? by lazy {
        view?.findViewById(R.id.tv_autograph)
    }
    val tvGender: TextView? by lazy {
        view?.findViewById(R.id.tv_gender)
    }
    val tvBirthday: TextView? by lazy {
        view?.findViewById(R.id.tv_birthday)
    }
    val tvPhoneNum: TextView? by lazy {
        view?.findViewById(R.id.tv_phone_num)
    }
    val ivQrcode: ImageView? by lazy {
        view?.findViewById(R.id.iv_qrcode)
    }
    val rvSetting: RelativeLayout? by lazy {
        view?.findViewById(R.id.rv_setting)
    }

    override fun initPresenter(): MineFragmentPresenter {
        return MineFragmentPresenter()
    }

    override fun initView(content: View) {
        super.initView(content)
        initListener()
    }

    private fun initListener() {
        ivUserImage?.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    UserInformationActivity::class.java
                )
            )
        }

        // The settings row opens the same user information screen as the avatar.
        rvSetting?.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    UserInformationActivity::class.java
                )
            )
        }

        ivQrcode?.setOnClickListener {
            MyQRCodeActivity.start(activity)
        }
    }

    override fun initData() {
        super.initData()

        initDataLocal()
    }

    fun initDataLocal() {
        // The stored profile is painted first so the screen is filled while the fetch runs; if
        // mPresenter is null, no fetch is made.
        if (!ObjectUtils.isEmpty(UserInfoUtil.userInfoFromLocal)) {
            showUserInfo(UserInfoUtil.userInfoFromLocal)
        }
        mPresenter?.getUserInfo()
    }

    fun showUserInfo(userInfo: AppUser?) {
        // Each field is written only when non-null, so a partial profile leaves the other views as
        // they were, and a null userInfo changes nothing.
        userInfo?.portrait?.let {
            ivUserImage?.apply {
               // Glide is given the application context, so this load is not tied to the
               // fragment's lifecycle.
               Glide.with(LiteApp.getInstance().applicationContext).load(it).into(this)
            }
        }
        userInfo?.nick?.let {
            tvName?.text = it
        }
        userInfo?.sexStr?.let {
            tvGender?.text = it
        }
        userInfo?.birthday?.let {
            // The birthday is shown through toString(), so its format is whatever its type's
            // toString produces.
            tvBirthday?.text = it.toString()
        }
        userInfo?.mobilephone?.let {
            tvPhoneNum?.text = it
        }
        userInfo?.signature?.let {
            tvAutograph?.text = it
        }
    }

    override fun getUserInfoSuccess() {
        // No result is passed in; the local store is read again, so fetched data appears only if
        // the fetch wrote it there.
        showUserInfo(UserInfoUtil.userInfoFromLocal)
    }

    override fun getLayoutId(): Int {
        // This layout must contain every view id looked up above, or those lookups yield null and
        // their updates are skipped.
        return R.layout.fragment_mine
    }
}
