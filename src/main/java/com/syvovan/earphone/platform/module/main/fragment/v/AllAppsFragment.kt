/*
 * Runs the home screen: a banner carousel of ads, a tab strip over a ViewPager2 of content pages,
 * and top-bar buttons for search, share and a scan menu. initView prepares the banner and click
 * handlers and then asks the presenter for the tab config. initData asks for ads, the start-page
 * ad and user info. The presenter answers through getHomeAdsSuccess, refreshAppsFragmentView and
 * tokenIsInvalid. The page list `fragments` and the title list mTabTitle are kept in step, so each
 * tab index maps to one page. firstFragment decides which BLE class fills the BLE slot, and
 * replaceBleFragment swaps it later.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelvivel.banner.Banner
import com.pelvivel.banner.loader.BannerEntry
import com.pelvivel.banner.loader.ImageLoader
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.bean.BannerItem
import com.syvovan.earphone.platform.module.main.adapter.AllAppsFragmentStateAdapter
import com.syvovan.earphone.platform.module.main.adapter.TopMoreAdapter
import com.syvovan.earphone.platform.module.main.bean.HomeAdBean
import com.syvovan.earphone.platform.module.main.bean.MoreMenuBean
import com.syvovan.earphone.platform.module.main.bean.Tab
import com.syvovan.earphone.platform.module.main.fragment.p.fp.AllAppsFragmentPresenter
import com.syvovan.earphone.platform.module.main.v.CustomCaptureActivity
import com.syvovan.earphone.platform.module.main.v.LoginWithCodeActivity
import com.syvovan.earphone.platform.module.main.v.SearchActivity
import com.syvovan.earphone.platform.utils.WxShareUtil
import com.syvovan.earphone.platform.widget.menupop.PopupLayout
import com.syvovan.earphone.platform.widget.menupop.PopupListView
import com.syvovan.saas.common.utils.ObjectUtils

class AllAppsFragment : BasePresenterFragment<AllAppsFragmentPresenter, AllAppsFragmentPresenter.IAllAppsView>(),
    AllAppsFragmentPresenter.IAllAppsView, View.OnClickListener {

    /**
     * Class shown on the BLE page. Stays null until the tab config arrives or replaceBleFragment
     * swaps it, and is kept afterwards so a later config reuses the same class.
     */
    private var firstFragment: Class<Fragment>? = null
    private var mCurrentIndex = 0

    /**
     * Passed to the scan activity and checked again in onActivityResult, so only this fragment's
     * scan result goes on to the presenter.
     */
    val REQUEST_CODE = 111

    // bind views
    private val banner by lazy { view?.findViewById<Banner>(R.id.banner) }
    private val edtSearch by lazy {  view?.findViewById<EditText>(R.id.edt_search) }
    private val imgSearch by lazy {  view?.findViewById<ImageView>(R.id.iv_top_search) }
    private val mIvTopShare by lazy { view?.findViewById<ImageView>(R.id.iv_top_share) }
    private val mIvTopMore by lazy { view?.findViewById<ImageView>(R.id.iv_top_more) }
    private val mViewPager by lazy { view?.findViewById<ViewPager2>(R.id.vp_fragment) }
    private val mTabs by lazy { view?.findViewById<TabLayout>(R.id.tb_app) }

    /**
     * Each class is cast to Class<Fragment> so all pages fit in one list. contains() then compares
     * these same Class objects when the config is refreshed.
     */
    private val informationFragment by lazy { NewsFragment::class.java as Class<Fragment> } // 资讯
    private val gamesFragment by lazy { GamesFragment::class.java as Class<Fragment> } // 游戏
    private val bbsFragment by lazy { BBSFragment::class.java as Class<Fragment> } // 论坛
    private val wisdomCityFragment by lazy { CityFragment::class.java as Class<Fragment> } // 智慧城市
    private val bleAppsCategoryFragment by lazy { BleAppsCategoryFragment::class.java as Class<Fragment> } // 分类
    private val bleAppsFragment by lazy { BleAppsFragment::class.java as Class<Fragment> } // 软件

    private var mHomeTabList : List<Tab> = mutableListOf()
    /**
     * Runs in step with `fragments`: an entry is appended only when a page is added, so
     * mTabTitle[i] is the title of page i.
     */
    private var mTabTitle: List<String> = arrayListOf()
    /**
     * This list is handed to the pager adapter, and replaceBleFragment later edits it in place.
     */
    private val fragments: MutableList<Class<Fragment>> = ArrayList()

    // 轮播图数据源
    private val mData = mutableListOf<BannerItem>()

    companion object {
        val TAG: String = AllAppsFragment::class.java.simpleName
        fun newInstance(): AllAppsFragment {
            return AllAppsFragment()
        }
    }


    override fun initPresenter(): AllAppsFragmentPresenter = AllAppsFragmentPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_all_apps

    /**
     * The banner is set up before the tab config is requested, and the request comes last, so the
     * indicator and listeners are ready when refreshAppsFragmentView runs.
     */
    override fun initView(content: View) {
        super.initView(content)
        initBanner()
        initListener()
        mTabs?.setSelectedTabIndicator(R.drawable.set_indicator)
        mPresenter.getHomeTabConfig()
    }

    /**
     * Toggles the BLE page between the app list and the category view: an app-list caller gets the
     * category class, and a category caller gets the list class. Any other fragment leaves
     * firstFragment unchanged, yet its slot is still rewritten with it. Only the slot the BLE page
     * holds, where the config put it, is rebound, through notifyItemChanged.
     */
    fun replaceBleFragment(fragment: Fragment) {
         // The index is read before firstFragment changes, so it points at the old BLE class's
         // slot. Example: with [BBSFragment, BleAppsCategoryFragment, NewsFragment] and a category
         // caller, bleIndex is 1 and slot 1 becomes BleAppsFragment.
         val bleIndex = fragments.indexOf(firstFragment)
         if(fragment is BleAppsFragment){
             firstFragment = bleAppsCategoryFragment
         }else if(fragment is BleAppsCategoryFragment){
             firstFragment = bleAppsFragment
         }


        // firstFragment is null only before the first tab config has arrived.
        if(firstFragment != null){
            fragments.removeAt(bleIndex)
            fragments.add(bleIndex, firstFragment!!)
            mViewPager?.adapter?.notifyItemChanged(bleIndex)
        }

    }

    /**
     * Pages are added in config order. Null or unknown types are skipped, and contains() prevents
     * a class from being added twice when the config is refreshed. A page's title is kept in
     * mTabTitle as the page is added, so tab N is titled for page N.
     */
    override fun refreshAppsFragmentView(homeTabList: List<Tab>) {
        mHomeTabList = homeTabList
        // The first time, the BLE page opens in its category view.
        if (firstFragment == null) {
            firstFragment = BleAppsCategoryFragment::class.java as Class<Fragment>
        }
        // 根据显示的数据动态加载界面
        homeTabList.forEach { data ->
            val pageCount = fragments.size
            // In forEach, return@forEach only skips the current entry, so a null type moves on to
            // the next tab.
            when (data.type ?: return@forEach) {
                "app_bbs" -> if (!fragments.contains(bbsFragment)) fragments.add(bbsFragment)
                "app_game" -> if (!fragments.contains(gamesFragment)) fragments.add(gamesFragment)
                "app_ble" -> if (!fragments.contains(firstFragment)) fragments.add(firstFragment!!)
                "app_news" -> if (!fragments.contains(informationFragment)) fragments.add(informationFragment)
                "app_zhcc" -> if (!fragments.contains(wisdomCityFragment)) fragments.add(wisdomCityFragment)
                else -> return@forEach
            }
            // Example: the config [app_bbs "Forum", app_bbs "Forum2", app_news "News"] gives pages
            // [BBS, News] and titles ["Forum", "News"]. A null name becomes an empty title.
            if (fragments.size > pageCount) mTabTitle += data.name.orEmpty()
        }

        //向ViewPager2中设置适配器
        mViewPager?.adapter = AllAppsFragmentStateAdapter(this, fragments)
        //将TabLayout和ViewPager2进行关联
        TabLayoutMediator(mTabs!!, mViewPager!!
        ) { tab, position ->  //将对应位置的标题加入tab中
            tab.text = mTabTitle[position]
        }.attach()
    }

    private fun initBanner() {
        // Each banner image loads through Glide. White shows while it loads and if it fails.
        banner?.setBannerLoader(object : ImageLoader<Any>() {
            override fun loadView(context: Context, entry: BannerEntry<*>, position: Int, imageView: ImageView?) {
                val options: RequestOptions = RequestOptions()
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                Glide.with(context)
                    .load(entry.bannerPath)
                    .apply(options)
                    .into(imageView as ImageView)
            }
        })
        // The click position indexes mData, which is the list the banner was loaded from. The
        // item's title and ad URL are sent to the web-view route.
        banner?.setOnBannerClickListener { position: Int ->  ARouter.getInstance().also {
            val bannerItem = mData[position]
            it.build("/h5/WebViewActivity")
                .withString("title", bannerItem.indicatorText)
                .withString("url", bannerItem.adUrl())
                .navigation()
        } }
        banner?.setBannerPagerChangedListener(object : Banner.OnBannerSimplePagerListener() {
            override fun onPageSelected(position: Int) {}
        })
        // The first load may be empty, and getHomeAdsSuccess reloads the banner once ads arrive.
        banner?.loadImagePaths<BannerItem, Any>(mData)
    }


    private fun initListener() {
        imgSearch?.setOnClickListener(this)
        mIvTopShare?.setOnClickListener(this)
        mIvTopMore?.setOnClickListener(this)

    }

    override fun initData() {
        super.initData()
        getHomeAd()
    }

    private fun getHomeAd() {
        // 主页广告数据源和开屏广告
        // 获取用户信息
        mPresenter.getHomeAd()
        mPresenter.getStartPageAd()
        mPresenter.getUserInfo()
    }

    override fun getHomeAdsSuccess(adList: List<HomeAdBean>) {
        // An empty ad list keeps the previous items, but the banner is still reloaded from mData.
        if (!ObjectUtils.isEmpty(adList)) {
            mData.clear()
            adList.forEach {
                mData.add(BannerItem(it.adImage, it.title, it.adUrl))
            }
        }
        banner?.loadImagePaths<BannerItem, Any>(mData)
    }


    /**
     * token失效，直接跳转到登录页面
     */
    override fun tokenIsInvalid() {
        // The host activity is finished, so Back from the login screen does not return here.
        startActivity(Intent(activity, LoginWithCodeActivity::class.java))
        activity?.finish()
    }



    private fun switchTab(position: Int) {
        // Passing false jumps straight to the page without the smooth-scroll animation.
        mViewPager?.setCurrentItem(position, false)
        mTabs?.getTabAt(0)?.isSelected
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // A new popup is built on every click and anchored to the tapped button.
            R.id.iv_top_more ->  getCustomPopupView().show(v!!)
            R.id.iv_top_share ->  activity?.let {
                WxShareUtil.shareWeb(
                    it, "https://api.example/app/download/h5")
            }
            R.id.iv_top_search -> {
                //  跳转搜索页
                val searchText = edtSearch?.text?.toString() ?: ""
                if (TextUtils.isEmpty(searchText)) return
                startActivity(Intent(activity, SearchActivity::class.java).putExtra("searchIptStr", searchText))
            }

            else -> {

            }
        }
    }

    fun getCustomPopupView(): PopupListView {
        // The menu holds one entry, scan, so any item click starts the scanner.
        val list: MutableList<MoreMenuBean> = ArrayList()
        list.add(
            MoreMenuBean(
                getString(R.string.txt_scan),
                R.mipmap.menu_scan_icon
            )
        )

        val adapter =  TopMoreAdapter(list)

        val customPopup = PopupListView(activity)
        customPopup.setPopupLocation(PopupLayout.PopupLocation.Bottom)
        customPopup.setAdapter(adapter)
        // 添加条目点击事件
        adapter.setOnItemClickListener { _, _ ->
            // 二维码扫描
            CustomCaptureActivity.start(this, REQUEST_CODE, R.style.XQRCodeTheme_Custom)
            customPopup.dismiss()
        }
        return customPopup
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and results for other request codes are ignored. Only an OK result for
        // this code reaches the presenter.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mPresenter.handleScanResult(data)
        }
    }




}
