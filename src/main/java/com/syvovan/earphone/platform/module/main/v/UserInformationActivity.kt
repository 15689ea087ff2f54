/*
 * Shows the signed-in user's profile and account settings and sends every edit to
 * UserInfoPresenter. The presenter reports back through the IUserInfoView callbacks implemented at
 * the bottom. The screen is filled from the locally stored user info. Each editable row opens a
 * dialog or picker, and the chosen value goes to a presenter method. The avatar follows a longer
 * path: click, then a camera and storage permission check, then the Matisse picker, then
 * onActivityResult, then the presenter upload. Logout and account cancellation both close the IM
 * client, clear the chat list, blank the token, drop the user info and open the password login
 * screen.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker
import cn.qqtheme.framework.util.ConvertUtils
import com.bumptech.glide.Glide
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.dialog.SingleInputDialog
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.baseui.widget.CircleImageView
import com.syvovan.earphone.baseui.widget.NavBar
import com.syvovan.earphone.baseui.widget.SettingItemView
import com.syvovan.earphone.platform.LiteApp
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.helper.SpLegalInfoHelper
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.module.main.p.UserInfoPresenter
import com.syvovan.earphone.platform.module.main.v.pop.PopCancelAccount
import com.syvovan.earphone.platform.module.ota.UpdateAppDialog
import com.syvovan.earphone.platform.utils.GifSizeFilter
import com.syvovan.earphone.platform.utils.TokenHelper
import com.syvovan.saas.common.utils.ActivityUtils
import com.syvovan.saas.common.utils.AppUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.userinfo.utils.TokenUtil
import com.syvovan.userinfo.utils.UserInfoUtil
import com.sf.ihht.h5.h5platform.monetpic.PermissionHelper
import com.nortanex.httpclient.model.request.LogoutReq
import com.nortanex.db.dao.ChatListTableCrud
import com.nortanex.imclient.TioIMClient
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

class UserInformationActivity : BasePresenterActivity<UserInfoPresenter, UserInfoPresenter.IUserInfoView>(), UserInfoPresenter.IUserInfoView {

    /**
     * Request code passed to forResult in toPictures and matched in onActivityResult. Both places
     * read this one field, so they stay in step when it changes.
     */
    val REQUEST_CODE_CHOOSE = 100

    /**
     * The base class calls this to create the presenter that every mPresenter call in this screen
     * uses.
     */
    override fun initPresenter(): UserInfoPresenter {
        return UserInfoPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_information
    }


    /**
     * Each view is looked up by id on its first use and then cached by lazy. None of them may be
     * touched before the layout from getLayoutId is in place.
     */
    val nav: NavBar by lazy {
        findViewById<NavBar>(R.id.nav)
    }
    val btnLogout: Button by lazy {
        findViewById<Button>(R.id.btn_logout)
    }
    val sivName: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_name)
    }
    val sivAutograph: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.sin_autograph)
    }
    val sivSex: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_sex)
    }
    val sivBirthday: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.sin_birthday)
    }

    val sivToSetPassword: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_to_set_password)
    }

    val sivToAccountCancel: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_account_cancel)
    }

    val sivToAboutApp: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_about_app)
    }

    /**
     * 查看隐私协议
     */
    val sivToShowYsxyZy: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_to_show_ysxy_zy)
    }

    /**
     * 查看隐私协议
     */
    val sivToShowYsxy: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_to_show_ysxy)
    }


    /**
     * 查看服务协议
     */
    val sivToShowServiceXy: SettingItemView by lazy {
        findViewById<SettingItemView>(R.id.siv_to_show_service_xy)
    }

    val ivUserImage: CircleImageView by lazy {
        findViewById<CircleImageView>(R.id.icon_user)
    }

    //修改用户name
    val singleInputName: SingleInputDialog by lazy {
        SingleInputDialog(this@UserInformationActivity)
    }

    //修改用户签名
    val singleInputSignature: SingleInputDialog by lazy {
        SingleInputDialog(this@UserInformationActivity)
    }


    val popCancelAccount: PopCancelAccount by lazy {
        PopCancelAccount(this@UserInformationActivity)
    }

    /**
     * The base toolbar is hidden because the NavBar from the layout takes its place.
     */
    override fun initContentView() {
        super.initContentView()
        setTranslucentStatusBar()
        mToolBar.visibility = View.GONE
        initView();
    }


    /**
     * init View
     */
    private fun initView() {
        nav.showBack();
        nav.setTitle(getString(R.string.txt_personal_information))
        nav.tvTitle.setTextColor(getColor(R.color.black))
        nav.setImageBackground(getColor(R.color.bar_background))

        // Assigning systemUiVisibility replaces any flags set before it and asks for dark status
        // bar icons over the light bar background.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        initListener()

        // Shows, for example, "V1.2.0", or "V--" when the version name is null.
        sivToAboutApp.setTvSettingValueText("V${AppUtils.getAppVersionName() ?: "--"}")
    }


    /**
     * init Listener
     */
    private fun initListener() {
        sivToSetPassword.setOnClickListener { startActivity(Intent(this, ChangePasswordActivity::class.java)) }

        /**
         * 退出登录
         */
        btnLogout.setOnClickListener { view ->
            // The chat server is told first, while the request can still carry the stored token.
            LogoutReq().setCancelTag(this).post(null)
            // The IM link is closed and this run's chat list emptied, so the next sign-in connects
            // with its own token and sees only its own conversations.
            TioIMClient.getInstance().close()
            ChatListTableCrud.clear()
            TokenHelper.saveToken("")
            // With the user info set to null, the next showUserInfo call skips every field because
            // its let block does not run.
            UserInfoUtil.saveUserInfo(null)
            startActivity(Intent(this, LoginWithPasswordActivity::class.java))
            ActivityUtils.finishAllActivities();
        }

        /**
         * 注销账号
         */
        sivToAccountCancel.setOnClickListener { toCancelAccount() }

        // The presenter checks for a newer app with the current token and answers through
        // getAppUpdateInfo.
        sivToAboutApp.setOnClickListener { view ->
            mPresenter.toUpdateApp(TokenUtil.getToken())
        }
        sivBirthday.setOnClickListener { view -> showYearMonthDayPicker() }
        sivName.setOnClickListener { view -> showNameInputDialog() }
        sivAutograph.setOnClickListener { view -> showSignatureDialog() }
        sivSex.setOnClickListener { view -> showSexDialog() }
        // The picker opens at once only when both permissions are already held. Otherwise
        // permissions are requested and onRequestPermissionsResult retries.
        ivUserImage.setOnClickListener { view ->
            if (PermissionHelper.hasCameraPermission(this@UserInformationActivity) && PermissionHelper.hasStoragePermission(this@UserInformationActivity)) {
                toPictures()
            } else {
                PermissionHelper.requestCameraAndStoragePermission(this, 1000)
            }
        }

        // The numbers 0, 1 and 2 are the only thing that tells the three agreement rows apart for
        // LegalInformationActivity.
        sivToShowServiceXy.setOnClickListener { view ->    toShowAgreement(0) }
        sivToShowYsxy.setOnClickListener { view ->          toShowAgreement(1) }
        sivToShowYsxyZy.setOnClickListener { view ->        toShowAgreement(2) }
    }


    /**
     * Opens the Matisse image picker with the camera option and returns through onActivityResult
     * with REQUEST_CODE_CHOOSE. Up to 9 images can be picked, but only the first path is used for
     * the avatar.
     */
    private fun toPictures() {
        // The capture authority is the package name plus ".fileprovider", for example
        // "com.example.app.fileprovider", and a provider with that authority must exist.
        // GifSizeFilter gets 5 * 1024 * 1024 = 5,242,880 bytes as its size limit.
        Matisse.from(this@UserInformationActivity)
                .choose(MimeType.ofImage(), false) // 选择 mime 的类型
                .countable(true) // 显示选择的数量
                .capture(true) // 是否提供拍照功能，兼容7.0系统需要下面的配置
                .captureStrategy(CaptureStrategy(true, applicationContext.packageName + ".fileprovider", null))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置 ；
                .maxSelectable(9) // 图片选择的最多数量
                .addFilter(GifSizeFilter(320, 320, (5 * 1024 * 1024)))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size)) //  界面中缩略图的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置方向
                .thumbnailScale(0.85f) // 缩放比例
                .imageEngine(GlideEngine()) // 图片加载引擎
                .setOnSelectedListener { uriList, pathList ->
                    Log.e("onSelected", "onSelected: pathList=$pathList")
                }
                .showSingleMediaType(true)
                .originalEnable(true) // 原图
                .maxOriginalSize(10) // 最大原图size,仅当originalEnable为true的时候才有效
                .autoHideToolbarOnSingleTap(true) // 关闭或开启 preview 界面时 是否自动隐藏或显示 toolbar
                .setOnCheckedListener { isChecked ->
                    Log.e("isChecked", "onCheck: isChecked=$isChecked")
                }
                .forResult(REQUEST_CODE_CHOOSE)
    }

    /**
     * 注销账号
     */
    private fun toCancelAccount() {
        // Returning while the popup is visible keeps a second tap from re-showing it or rebinding
        // its handler.
        if (popCancelAccount.isShowing) {
            return
        }

        // The handler is set again on every open. Confirming dismisses the popup and then asks the
        // presenter to cancel the account, which ends in cancelAccountSuccess or
        // cancelAccountFailed.
        popCancelAccount.setClickHandle(object : PopCancelAccount.ClickHandle {
            override fun disagree() {
                popCancelAccount.dismiss()
            }

            override fun angree() {
                popCancelAccount.dismiss()
                mPresenter.toCancelAccount()
            }

        })

        // The popup is placed at the bottom of the window that holds nav, with no offset.
        popCancelAccount.showAtLocation(nav, Gravity.BOTTOM, 0, 0)

    }

    /**
     *查看协议文件
     */
    private fun toShowAgreement(type: Int) {
        // The row's number is passed as the "type" extra.
        val intent = Intent(this@UserInformationActivity, LegalInformationActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * 修改用户名称
     */
    private fun showNameInputDialog() {
        // apply configures the dialog, and let shows it. Confirm reads the typed text from
        // edtContent_2 and passes it on before dismissing.
        singleInputName.apply {
            setTxtTitle(getString(R.string.txt_pls_ipt_name))
            setCancelable(true)
            setCanceledOnTouchOutside(true)

            confirm {
                toChangeName(edtContent_2)
                dismiss()
            }

            cancel {
                dismiss()
            }
        }.let {
            it.show()
        }
    }

    /**
     * 修改用户签名
     */
    private fun showSignatureDialog() {
        singleInputSignature.apply {
            setTxtTitle(getString(R.string.txt_pls_ipt_signatire))
            setCancelable(true)
            setCanceledOnTouchOutside(true)

            confirm {
                // A null text is sent as an empty string rather than skipped.
                mPresenter.changeUserSignatureByNet(edtContent_2 ?: "")
                dismiss()
            }

            cancel {
                dismiss()
            }
        }.let {
            it.show()
        }
    }


    /**
     * 修改用户性别
     */
    private fun showSexDialog() {
        // Option order fixes the index that is sent: female is 0 and male is 1. selectedIndex 1
        // preselects the second option.
        val picker = OptionPicker(this, arrayOf(getString(R.string.txt_female), getString(R.string.txt_male)))
        picker.setCanceledOnTouchOutside(false)
        picker.setDividerRatio(0f)
        picker.setShadowColor(Color.RED, 40)
        picker.selectedIndex = 1
        picker.setCycleDisable(true)
        picker.setTextSize(11)
        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String) {
                // The index is sent as text, so picking male sends "1".
                mPresenter.changeUserSexByNet(index.toString())
            }
        })
        picker.show()
    }

    /**
     * 修改用户名称
     */
    private fun toChangeName(inputName: String?) {
        // A null name becomes "", so the presenter always gets a non-null string.
        mPresenter.toChangeNameByNet(inputName ?: "")
    }


    /**
     * 修改用户生日
     */
    private fun showBirthdayDialog(inputName: String) {
        // Sends the date text straight to the presenter. No dialog is shown here.
        mPresenter.changeUserBirthdayByNet(inputName)

    }


    override fun initData() {
        super.initData()
        // Renders the stored profile once when the screen starts. getUserInfoSuccess renders it
        // again after the presenter updates it.
        showUserInfo();
    }

    /**
     * 显示用户信息
     */
    private fun showUserInfo() {
        // Nothing is shown when no local user info exists. Each row is written only when its field
        // is non-null, so a null field keeps whatever text the row already had.
        UserInfoUtil.getUserInfoFromLocal()?.let { user ->
            user.nick?.let { txt -> sivName.setTvSettingValueText(txt) }
            user.signature?.let { txt -> sivAutograph.setTvSettingValueText(txt) }
            user.sexStr?.let { txt -> sivSex.setTvSettingValueText(txt) }
            // birthday is turned into text with toString before it is shown.
            user.birthday?.let { txt -> sivBirthday.setTvSettingValueText(txt.toString()) }

            /**
             * 显示头像
             */
            user.portrait?.let { iconUrl ->
                Glide
                        .with(LiteApp.getInstance().applicationContext)
                        .load(iconUrl)
                        .into(ivUserImage)
            }


        }
    }

    /**
     * Dates can be picked from 1970-01-01 to 2099-12-31, and the wheels open on 1996-10-14.
     */
    private fun showYearMonthDayPicker() {
        val picker = DatePicker(this)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setTopPadding(ConvertUtils.toPx(this, 10f))
        picker.setRangeEnd(2099, 12, 31)
        picker.setRangeStart(1970, 1, 1)
        picker.setSelectedItem(1996, 10, 14)
        picker.setResetWhileWheel(false)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The three picked strings are joined with hyphens, so "2001", "05" and "20"
                // become "2001-05-20" for the presenter.
                showBirthdayDialog("$year-$month-$day")
            }
        })
        // While the wheels move, the title shows the moved wheel's value together with the other
        // two current selections. This gives a live preview in the same year-month-day form that
        // is submitted.
        picker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                picker.setTitleText("$year-${picker.selectedMonth}-${picker.selectedDay}")
            }

            override fun onMonthWheeled(index: Int, month: String) {
                picker.setTitleText("${picker.selectedYear}-$month-${picker.selectedDay}")
            }

            override fun onDayWheeled(index: Int, day: String) {
                picker.setTitleText("${picker.selectedYear}-${picker.selectedMonth}-$day")
            }
        })
        picker.show()
    }

    override fun getUserInfoSuccess() {
        // Called by the presenter after it changes the stored user info, so the rows show the new
        // values.
        showUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is null when the picker is closed without a result, and then nothing happens. An
        // empty path list is also ignored, and only the first path is uploaded.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            val list = Matisse.obtainPathResult(data);
            if (list.size > 0) {
                toUpdateUserInfoImg(list[0]);
            }

        }
    }

    /**
     * Reads obtainResult[0], so the list must not be empty.
     */
    private fun toHandleImag(obtainResult: List<Uri>) {
        toUpdateUserInfoImg(getRealPathFromURI(obtainResult[0]))
    }

    /**
     * Both null and empty paths are dropped. The return inside the inline let leaves
     * toUpdateUserInfoImg itself, so a "" path never reaches the presenter.
     */
    private fun toUpdateUserInfoImg(realPathFromURI: String?) {
        realPathFromURI?.let {
            if (TextUtils.isEmpty(realPathFromURI)) {
                return
            }
            mPresenter.toUpdateUserInfoImgWithImRx(realPathFromURI)
        }

    }

    /**
     * Looks up the DATA column for the URI. The result is null when the query gives no cursor or
     * no row. getColumnIndexOrThrow throws IllegalArgumentException if the column is missing, and
     * the cursor is closed on both non-throwing paths.
     */
    fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri, proj, null, null, null)
        var res: String? = null
        if (cursor != null && cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            res = cursor.getString(column_index)
        }
        cursor?.close()
        return res
    }


    /**
     * Clears local state in the same steps as logout, but through TokenUtil. It also resets the
     * stored legal info show state to 0 and finishes only this activity instead of all activities.
     */
    override fun cancelAccountSuccess() {
        TioIMClient.getInstance().close()
        ChatListTableCrud.clear()
        TokenUtil.saveToken("")
        UserInfoUtil.saveUserInfo(null)
        SpLegalInfoHelper.saveShowState(0)
        startActivity(Intent(this, LoginWithPasswordActivity::class.java))
        finish();
    }

    override fun cancelAccountFailed() {
        // Every cancellation failure shows the same network error toast.
        ToastMgr.show(getString(R.string.txt_net_error))
    }

    /**
     * Builds and shows the update dialog for the item the presenter found.
     */
    override fun getAppUpdateInfo(item: AppItem) {

        UpdateAppDialog(this, item, object : UpdateAppDialog.UpdateOnListent {
            /**
             *
             * @param code 0 执行安装
             * @param appFile
             */
            override fun onUpdate(code: Int, appFile: File) {
                // Only code 0 installs the downloaded file. Every other code is only logged.
                if (code == 0) {
                    AppUtils.installApp(appFile)
                }


                LogUtils.d("this is ====" + code)
            }

        }).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1000 is the request code that the avatar click handler passes to
        // requestCameraAndStoragePermission. The picker opens only when both permissions are held
        // after that request returns.
        if (requestCode == 1000 && PermissionHelper.hasCameraPermission(this@UserInformationActivity) && PermissionHelper.hasStoragePermission(this@UserInformationActivity)) {
            toPictures()
        }
    }


}
