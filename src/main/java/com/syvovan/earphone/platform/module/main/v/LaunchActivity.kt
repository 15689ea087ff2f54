/*
 * Shows a start-page ad image for up to five seconds, then sends the user either to password login
 * or to the home screen, depending on whether a token is stored. onCreate loads the ad through
 * initView and starts a countdown only when an ad URL is present; the countdown's finish, or a tap
 * on the skip text, calls toStartOther. With no URL, onCreate calls toStartOther at once.
 * toStartOther initialises the verification SDK, installs the token header for logged-in users and
 * finishes this activity, so it is the single exit. onDestroy cancels the countdown so it cannot
 * fire after the activity is gone.
 */
package com.syvovan.earphone.platform.module.main.v

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.norrinor.contro.http.HttpManager
import com.bumptech.glide.Glide
import com.zenlato.http.lib.common.http.interceptor.HeaderInterceptor
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.utils.HeaderUtil
import com.syvovan.earphone.platform.utils.StartPageAdUtil
import com.syvovan.userinfo.utils.TokenUtil

class LaunchActivity : AppCompatActivity() {

    val imgShowAd by lazy {
        findViewById<ImageView>(R.id.img_show_ad)
    }

    val tvAds by lazy {
        findViewById<TextView>(R.id.tv_ads)
    }

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        initView()
        if (TextUtils.isEmpty(StartPageAdUtil.getStartPageAdUrl())){
            toStartOther()
        }else{
            // 5秒倒计时
            countDownTimer = object : CountDownTimer(5000, 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division turns the remaining milliseconds into whole seconds, so
                    // 4200 ms shows as 4.
                    tvAds.text = getString(R.string.txt_skip_ad)+"${millisUntilFinished/1000}${getString(R.string.txt_s_c)}"
                }

                override fun onFinish() {
                    toStartOther()
                }
            }
            countDownTimer?.start()
        }
        tvAds.setOnClickListener {
            // Cancelling first stops onFinish from calling toStartOther a second time after a
            // skip.
            countDownTimer?.cancel()
            toStartOther()
        }
    }

    private fun initView(){
        SystemBarUtil.showTransBar(this)
        StartPageAdUtil.getStartPageAdUrl()?.let {
            Glide.with(this)
                .load(it)
                .into(imgShowAd)
        }
    }

    private fun toStartOther(){
        JVerificationInterface.init(this, 5000) { code, msg ->
            Log.d("tag", "code =$code" + "msg =$msg")
        }
        if (TextUtils.isEmpty(TokenUtil.getToken())){
            startActivity(Intent(this, LoginWithPasswordActivity::class.java))
        }else{
            // 添加token到请求头
            HeaderUtil.inputTokenToHeader(TokenUtil.getToken())
            // The header interceptor is added only on this logged-in path, after the token has
            // been handed to HeaderUtil.
            HttpManager.getInstance().addInterceptor(HeaderInterceptor())
            startActivity(Intent(this, HomeActivity::class.java))
        }
        finish()
        overridePendingTransition(R.anim.fade,R.anim.hold)
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
