/*
 * Shows app search results in a four-column grid and acts on taps. At startup it puts the intent's
 * search string into the text box and asks the presenter to search. The getAppListSuccess view
 * callback replaces the adapter's data with the results. Tapping the search icon searches again
 * with the typed text. A tapped item opens a web page for H5 entries, launches an installed app,
 * or else downloads and installs the package while showing progress on that item.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.norrinor.contro.http.HttpManager
import com.norrinor.contro.http.download.FileDownLoadObserver
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.constant.NetConstant
import com.syvovan.earphone.platform.module.main.adapter.AppAdapter
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.module.main.p.SearchPresenter
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.LogUtils

import java.io.File

class SearchActivity : BasePresenterActivity<SearchPresenter, SearchPresenter.ISearchView>(), SearchPresenter.ISearchView {
    private val edtSearch by lazy { findViewById<EditText>(R.id.edt_search) }
    private val imgSearch by lazy { findViewById<ImageView>(R.id.img_search) }
    private val llShowHistoryTitle by lazy { findViewById<LinearLayout>(R.id.ll_show_history_title) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tv_cancel) }
    private val tvClean by lazy { findViewById<TextView>(R.id.tv_clean) }
    private val rvAppList by lazy { findViewById<RecyclerView>(R.id.rv_search_result) }
    /**
     * Starts with an empty list, so the grid is blank until getAppListSuccess supplies data.
     */
    val appAdapter: AppAdapter by lazy {
        AppAdapter(arrayListOf())
    }

    override fun initPresenter(): SearchPresenter =SearchPresenter()

    /**
     * Sets up the grid and its click handling, hides the toolbar and the history header, and tints
     * the system bar.
     */
    override fun initContentView() {
        super.initContentView()
        initRecyclerView()
        mToolBar.visibility = View.GONE
        SystemBarUtil.showBarWithColor(this,getColor(R.color.bar_background))


        llShowHistoryTitle.visibility = View.GONE

        initListener()
    }

    private fun initRecyclerView(){
        val manager = GridLayoutManager(this,4)
        rvAppList?.layoutManager = manager
        rvAppList?.adapter = appAdapter
        // The item is taken from the adapter's current data at the tapped position, so it reflects
        // the latest setNewData call.
        appAdapter.setOnItemClickListener { adapter, view, position ->
            val item = appAdapter.data[position] as AppItem
            if (item.appPlatform.equals(NetConstant.APP_LIST.APP_PLATFORM_H5)) {
                // For H5 entries, appStartActivity is passed as the page URL, and appName is
                // passed as the title.
                ARouter.getInstance().build("/h5/WebViewActivity")
                    .withString("title",item.appName)
                    .withString("url",item.appStartActivity)
                    .navigation()
            }else {
                if (AndroidSystemApi.checkAppInstalled(this, item.appPackage)) {
                    // Launch the installed app's configured start activity in a new task
                    val appPackage = item.appPackage
                    val appStartActivity = item.appStartActivity
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // With both package and activity, the activity is targeted directly. With only
                    // a package, the package's launch component is used. Otherwise the component
                    // is null.
                    intent.component = if (appPackage != null && appStartActivity != null)
                        ComponentName(appPackage, appStartActivity)
                    else if (appPackage != null) packageManager.getLaunchIntentForPackage(appPackage)?.component
                    else null
                    // When no component resolves, nothing starts, but the return still happens, so
                    // an installed app never falls through to the download.
                    if (intent.component != null) startActivity(intent)
                    return@setOnItemClickListener
                }

                // Reached only when the app is not installed. Without a download URL, the tap does
                // nothing.
                if(null != item.appDownloadUrl)
                    HttpManager.getInstance().downloadFile(item.appDownloadUrl, item.appName,
                        object : FileDownLoadObserver<File>() {
                            // Marks the item as 100 percent and redraws the list before handing
                            // the file path to the installer.
                            override fun onDownLoadSuccess(file: File?) {
                                if(null != file) {
                                    item.setmProgress(100)
                                    appAdapter.notifyDataSetChanged()
                                    ToastMgr.show(file.name)
                                    AndroidSystemApi.install(this@SearchActivity,file.path)
                                }
                            }

                            override fun onDownLoadFail(throwable: Throwable?) {
                                ToastMgr.show("下载错误 == "+throwable?.message)
                            }

                            override fun onProgress(progress: Int, total: Long) {
                                // Progress updates are posted to the UI thread before the item and
                                // the adapter are changed. Each update redraws the whole list and
                                // shows the progress value as a toast.
                                runOnUiThread {
                                    LogUtils.i("this is onProgress $progress")
                                    ToastMgr.show(""+progress)
                                    item.setmProgress(progress)
                                    appAdapter.notifyDataSetChanged()
                                }
                            }
                        })
            }
        }
    }

    override fun initData() {
        super.initData()
        initIntentData()
    }

    private fun initIntentData(){
        // The extra may be absent. The text box is filled only when it is present, but toSearch is
        // called either way, even with null.
        var searchStr=intent.getStringExtra("searchIptStr")
        if(null!=searchStr){
            edtSearch.setText(searchStr)
        }
        mPresenter.toSearch(searchStr)


    }

    override fun getAppListSuccess(appData: List<AppItem>) {
        appAdapter.setNewData(appData)
    }

    private fun initListener(){
        imgSearch.setOnClickListener {
            val inputStr = edtSearch.text.toString()
            // An empty keyword only shows a prompt. The presenter is not called.
            if (TextUtils.isEmpty(inputStr))
                ToastMgr.show(getString(R.string.txt_pls_ent_sch_keywords))
            else mPresenter?.toSearch(inputStr)
        }


        tvCancel.setOnClickListener {
            // Cancel closes the screen without any search.
            this@SearchActivity.finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

}
