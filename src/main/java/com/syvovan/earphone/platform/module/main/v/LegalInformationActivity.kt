/*
 * Displays one of three legal documents in a WebView, chosen by the integer "type" extra of the
 * starting intent. The presenter base class drives setup. initContentView hides the shared toolbar
 * in favour of the NavBar, styles the bar for a light status bar, and maps the type to a title and
 * a page.
 */
package com.syvovan.earphone.platform.module.main.v

import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.widget.NavBar
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.p.LegalInformationPresenter
import com.syvovan.earphone.platform.module.main.p.LegalInformationPresenter.ILegalInformationView

class LegalInformationActivity:BasePresenterActivity<LegalInformationPresenter,ILegalInformationView>(),ILegalInformationView{

    val nav by lazy {
        findViewById<NavBar>(R.id.nav)
    }

    val tvAgreementMsg by lazy {
        findViewById<TextView>(R.id.tv_agreement_msg)
    }

    val webView by lazy {
        findViewById<WebView>(R.id.wv_show_msg)
    }

    override fun initPresenter(): LegalInformationPresenter {
        return LegalInformationPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        mToolBar.visibility = View.GONE
        setTranslucentStatusBar()
        nav.showBack()
        nav.tvTitle.setTextColor(getColor(R.color.black))
        nav.setImageBackground(getColor(R.color.bar_background))
        // Assigning this flag replaces any other system UI flags on the decor view and asks for
        // dark status bar icons over the light bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        webView.settings.javaScriptEnabled = true
        // A missing extra defaults to 0, and LoginWithCodeActivity sends 0 or 1. Any value other
        // than 0, 1 or 2 matches no branch, which leaves the title unset and the WebView empty.
        val type = intent.getIntExtra("type", 0)
        when(type){
            0->{
                nav.setTitle(getString(R.string.txt_service_agreement_c))
                webView.loadUrl("https://api.vendor.example/app/xy/yhfwxy")
            }
            1->{
                nav.setTitle(getString(R.string.txt_privacy_policy_cc))
                webView.loadUrl("https://api.vendor.example/app/xy/ysxy")
            }
            2->{
                nav.setTitle(getString(R.string.txt_privacy_policy_zy_cc))
                webView.loadUrl("https://api.vendor.example/app/xy/yszc/zy")
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_legal_information
    }
}
