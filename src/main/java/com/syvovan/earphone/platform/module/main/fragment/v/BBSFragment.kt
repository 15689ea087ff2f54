/*
 * Shows a four-column grid of app entries that the presenter loads, and acts on taps. Tapping an
 * H5 entry opens the web view route, passing the item's name as the title and its start-activity
 * field as the URL. Tapping an installed app launches it; tapping an app that is not installed
 * downloads it, writes each progress value into the item, redraws the grid and then hands the file
 * to the installer. The list is fetched once in initView and again on every pull-to-refresh, and
 * getAppListSuccess replaces the adapter data and stops the refresh spinner.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.norrinor.contro.http.HttpManager
import com.norrinor.contro.http.download.FileDownLoadObserver
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.baseui.swipe.recyclerview.SwipeRecyclerView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.constant.NetConstant
import com.syvovan.earphone.platform.module.main.adapter.AppAdapter
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.module.main.fragment.p.fp.BBSFragmentPresenter
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.LogUtils
import java.io.File

/**
 * 游戏分类
 */
class BBSFragment : BasePresenterFragment<BBSFragmentPresenter, BBSFragmentPresenter.IGamesView>(), BBSFragmentPresenter.IGamesView {

    /**
     * Looked up from the fragment's root view on first access; if that happens before the view
     * exists, the null result is cached by lazy and kept.
     */
    val rvAppList by lazy { view?.findViewById<SwipeRecyclerView>(R.id.rv_app_list) }
    val mRefreshLayout by lazy { view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)  }
    /**
     * Starts empty and is filled only through getAppListSuccess.
     */
    val appAdapter: AppAdapter by lazy { AppAdapter(ArrayList()) }

    override fun initPresenter(): BBSFragmentPresenter {
        return BBSFragmentPresenter()
    }

    override fun initView(content: View) {
        super.initView(content)
        initRecyclerView()
        // First fetch of the list; the presenter reports back through getAppListSuccess.
        mPresenter.getAppList()
    }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(activity, 4)
        rvAppList?.layoutManager = manager
        rvAppList?.adapter = appAdapter
        appAdapter.setOnItemClickListener { adapter, view, position ->
            val item : AppItem = appAdapter.data[position]
            if (item.appPlatform == NetConstant.APP_LIST.APP_PLATFORM_H5) { // H5页面
                ARouter.getInstance()
                    .build("/h5/WebViewActivity")
                    .withString("title",item.appName)
                    .withString("url",item.appStartActivity).navigation()
            } else {
                if(AndroidSystemApi.checkAppInstalled(activity, item.appPackage)) {
                    val appPackage = item.appPackage
                    val appStartActivity = item.appStartActivity
                    val intent = Intent()
                    // The flag makes the other app's activity start in a task of its own.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Both package and start activity set gives an explicit component; a package
                    // alone falls back to the package manager's launch intent; a null package
                    // leaves the component null.
                    intent.component = if (appPackage != null && appStartActivity != null) ComponentName(appPackage, appStartActivity)
                        else appPackage?.let { activity?.packageManager?.getLaunchIntentForPackage(it)?.component }
                    // With no component resolved, the tap does nothing.
                    if (intent.component != null) startActivity(intent)
                } else { // 没安装app
                    // An item without a download URL does nothing when tapped.
                    item.appDownloadUrl?.let {
                        HttpManager.getInstance().downloadFile(
                            it, item.appName,
                            object : FileDownLoadObserver<File>() {
                                override fun onDownLoadSuccess(file: File?) {
                                    file?.let {
                                        // Setting 100 marks the item as fully downloaded, and the
                                        // redraw that follows shows it.
                                        item.setmProgress(100)
                                        appAdapter.notifyDataSetChanged()
                                        ToastMgr.show(file.name)
                                        // The installer gets the path of the downloaded file.
                                        AndroidSystemApi.install(activity, file.path)
                                    }
                                }
                                override fun onDownLoadFail(throwable: Throwable?) {
                                    ToastMgr.show("\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd == " + throwable?.message)
                                }

                                override fun onProgress(progress: Int, total: Long) {
                                    // The UI updates are posted to the main thread; when the
                                    // fragment has no activity, the whole update is dropped.
                                    activity?.runOnUiThread {
                                        LogUtils.i("this is onProgress " + progress)
                                        ToastMgr.show(progress.toString())
                                        // The item itself holds the progress, so the adapter shows
                                        // it after notifyDataSetChanged.
                                        item.setmProgress(progress)
                                        appAdapter.notifyDataSetChanged()
                                    }
                                }
                            })
                    }
                }
            }
        }
        mRefreshLayout?.setOnRefreshListener(mRefreshListener)
    }

    private val mRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Reloads the whole list; getAppListSuccess clears the refresh spinner.
        mPresenter.getAppList()
    }

    override fun getAppListSuccess(data: List<AppItem>) {
        // The presenter's list becomes the adapter's data, replacing everything shown before.
        appAdapter.setNewData(data as MutableList<AppItem>)
        mRefreshLayout?.isRefreshing = false
        rvAppList?.loadMoreFinish(false, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_games
    }
}
