/*
 * Shows a four-column grid of apps fetched through NewsFragmentPresenter, and turns a tap on an
 * item into opening a web page, launching an installed app or downloading and installing one.
 * initView wires the grid and then asks the presenter for the list, and pull-to-refresh asks
 * again. The presenter answers through getAppListSuccess, which replaces the adapter data and
 * stops the refresh spinner. While a download runs, its callbacks write the progress into the
 * tapped AppItem and redraw the grid on the UI thread.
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
import com.syvovan.earphone.platform.module.main.fragment.p.fp.NewsFragmentPresenter
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.LogUtils
import java.io.File

class NewsFragment : BasePresenterFragment<NewsFragmentPresenter, NewsFragmentPresenter.INewsView>(), NewsFragmentPresenter.INewsView {
    override fun initPresenter(): NewsFragmentPresenter {
        return NewsFragmentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    /**
     * Looked up lazily from the fragment's root view. A lazy property keeps its first result, so
     * reading it before the view exists stores null for good.
     */
    val rvAppList: SwipeRecyclerView? by lazy {
        view?.findViewById(R.id.rv_app_list)
    }

    val mRefreshLayout: SwipeRefreshLayout? by lazy {
        view?.findViewById(R.id.refresh_layout)
    }

    /**
     * Starts empty and is filled only by getAppListSuccess.
     */
    val appAdapter: AppAdapter by lazy {
        AppAdapter(arrayListOf())
    }

    override fun initView(content: View) {
        super.initView(content)
        initRecyclerView()
        // The first request is sent after the adapter is attached, so the callback always has a
        // grid to fill.
        mPresenter.getAppList()
    }

    /**
     * Pull-to-refresh repeats the same request; the spinner is turned off in getAppListSuccess.
     */
    private val mRefreshListener =
        SwipeRefreshLayout.OnRefreshListener { mPresenter.getAppList() }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(activity, 4)
        rvAppList?.layoutManager = manager
        rvAppList?.adapter = appAdapter
        appAdapter.setOnItemClickListener { adapter, view, position ->
            val item = appAdapter.data[position]
            // The branches are tried in order, so an H5 item never reaches the install check, and
            // only items that are neither H5 nor installed are downloaded.
            when {
                item.appPlatform == NetConstant.APP_LIST.APP_PLATFORM_H5 -> {
                    // For H5 items, appStartActivity is passed on as the page URL, and the app
                    // name becomes the page title.
                    ARouter.getInstance()
                        .build("/h5/WebViewActivity")
                        .withString(
                            "title",
                            item.appName
                        )
                        .withString(
                            "url",
                            item.appStartActivity
                        )
                        .navigation()
                }
                AndroidSystemApi.checkAppInstalled(
                    activity,
                    item.appPackage
                ) -> {
                    val packageName: String? = item.appPackage
                    val activityName: String? = item.appStartActivity
                    val i = Intent()
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // With both names known, the exact activity is targeted. With only a package,
                    // the component comes from the package's launch intent. With no package, it
                    // stays null.
                    i.component = if (packageName != null && activityName != null)
                        ComponentName(packageName, activityName)
                    else
                        packageName?.let { activity?.packageManager?.getLaunchIntentForPackage(it)?.component }
                    // When neither path yields a component, the tap does nothing.
                    if (i.component != null) startActivity(i)
                }
                else -> {
                    // Items without a download URL are ignored.
                    item.appDownloadUrl?.let {
                        HttpManager.getInstance()
                            .downloadFile(
                                it,
                                item.appName,
                                object : FileDownLoadObserver<File>() {
                                    // On success the item shows 100 percent, the file name is
                                    // toasted, and installation starts from the saved file's path.
                                    override fun onDownLoadSuccess(file: File?) {
                                        file?.let {
                                            item.setmProgress(100)
                                            appAdapter.notifyDataSetChanged()
                                            ToastMgr.show(it.name)
                                            AndroidSystemApi.install(activity, it.path)
                                        }
                                    }

                                    override fun onDownLoadFail(throwable: Throwable?) {
                                        // The item's progress is left at its last value.
                                        ToastMgr.show("下载错误 == ${throwable?.message}")
                                    }

                                    // Updates are moved onto the UI thread before touching the
                                    // adapter. If the fragment has no activity at that moment, the
                                    // update is dropped.
                                    override fun onProgress(progress: Int, total: Long) {
                                        activity?.let { activity ->
                                            activity.runOnUiThread {
                                                LogUtils.i("this is onProgress $progress")
                                                ToastMgr.show(progress.toString())
                                                item.setmProgress(progress)
                                                appAdapter.notifyDataSetChanged()
                                            }
                                        }
                                    }

                                })
                    }
                }
            }
        }

        mRefreshLayout?.setOnRefreshListener(mRefreshListener)
    }

    override fun getAppListSuccess(data: List<AppItem>) {
        // The cast only succeeds when the presenter hands over a list that is really mutable.
        appAdapter.setNewData(data as MutableList<AppItem>)
        mRefreshLayout?.isRefreshing = false
        rvAppList?.loadMoreFinish(false, false)
    }
}
