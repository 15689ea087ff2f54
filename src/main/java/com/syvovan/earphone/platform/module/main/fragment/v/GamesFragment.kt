/*
 * Shows the presenter's app list as a four-column grid and opens a tapped entry in one of three
 * ways. H5 entries go to the web view route, with appStartActivity used as the URL. Installed
 * packages start through an explicit component or the package's launch intent. Packages that are
 * not installed are downloaded, with progress written into the item and the shared adapter
 * repainted until the installer receives the file. The first load in initView and each
 * pull-to-refresh end in getAppListSuccess, which replaces the grid data and stops the refresh
 * indicator.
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
import com.syvovan.earphone.platform.module.main.fragment.p.fp.GamesFragmentPresenter
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.LogUtils
import java.io.File

class GamesFragment : BasePresenterFragment<GamesFragmentPresenter, GamesFragmentPresenter.IGamesView>(),
    GamesFragmentPresenter.IGamesView {
    /**
     * Resolved lazily from the root view; the first access must follow view creation, because a
     * null found then is cached for good.
     */
    val rvAppList by lazy { view?.findViewById<SwipeRecyclerView>(R.id.rv_app_list) }
    val mRefreshLayout by lazy { view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout) }
    /**
     * Starts empty; getAppListSuccess swaps in the fetched list, and clicks and download callbacks
     * use this same instance.
     */
    val appAdapter by lazy {
        AppAdapter(ArrayList())
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_games
    }

    override fun initPresenter(): GamesFragmentPresenter {
        return GamesFragmentPresenter()
    }

    /**
     * Listeners and adapter are attached before the request, so the reply in getAppListSuccess
     * finds the list already wired.
     */
    override fun initView(content: View) {
        super.initView(content)
        initRecyclerView()
        mPresenter.getAppList()
    }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(activity, 4)
        rvAppList?.layoutManager = manager
        rvAppList?.adapter = appAdapter
        // position indexes the adapter's current data, which a refresh may have replaced since the
        // grid was first built.
        appAdapter.setOnItemClickListener { _, _, position ->
            val appItem = appAdapter.data[position] as AppItem
            if (appItem.appPlatform == NetConstant.APP_LIST.APP_PLATFORM_H5){
                ARouter.getInstance().build("/h5/WebViewActivity")
                    .withString("title", appItem.appName)
                    .withString("url", appItem.appStartActivity)
                    .navigation()
            }else{
                if (AndroidSystemApi.checkAppInstalled(activity, appItem.appPackage)) {
                    // Only a null appStartActivity takes the launch-intent path; any non-null
                    // value, an empty one included, becomes the component's class name.
                    val componentName = if (appItem.appPackage != null && appItem.appStartActivity != null) {
                        ComponentName(
                            appItem.appPackage!!, appItem.appStartActivity!!
                        )
                    } else {
                        null
                    }
                    // This blank intent is started only when componentName is set; the
                    // launch-intent branch keeps that intent's own flags and adds NEW_TASK to
                    // them.
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.component = componentName
                    if (componentName == null) {
                        // No package name or no launcher activity ends the tap with nothing
                        // started.
                        val launchIntent = appItem.appPackage?.let { activity?.packageManager?.getLaunchIntentForPackage(it) }
                            ?: return@setOnItemClickListener
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(launchIntent)
                        return@setOnItemClickListener
                    }
                    startActivity(intent)
                    return@setOnItemClickListener
                } else {
                    // Not installed and no download URL means the tap does nothing.
                    if (appItem.appDownloadUrl != null) {
                        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") HttpManager.getInstance().downloadFile(appItem.appDownloadUrl, appItem.appName, object : FileDownLoadObserver<File?>() {
                            // Sets progress to 100, repaints, shows the file name and hands the
                            // path to the installer; a null file is ignored.
                            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") override fun onDownLoadSuccess(file: File?) {
                                if (file !=null){
                                    appItem.setmProgress(100)
                                    appAdapter.notifyDataSetChanged()
                                    ToastMgr.show(file?.getName())
                                    AndroidSystemApi.install(activity, file?.path)
                                }
                            }

                            override fun onDownLoadFail(throwable: Throwable?) {
                                ToastMgr.show("\ufffd\ufffd\ufffd\u0634\ufffd\ufffd\ufffd == " + throwable?.message)
                            }

                            override fun onProgress(progress: Int, total: Long) {
                                // Run on the UI thread because the adapter is repainted; after
                                // detachment, activity is null and the update is skipped.
                                activity?.runOnUiThread {
                                    LogUtils.i("this is onProgress $progress")
                                    ToastMgr.show("" + progress)
                                    appItem.setmProgress(progress)
                                    appAdapter.notifyDataSetChanged()
                                }

                            }
                        })
                    }
                }
            }

        }
        // 设置刷新监听
        mRefreshLayout?.setOnRefreshListener(mRefreshListener)
    }

    /**
     * Pull-to-refresh repeats the initial request, answered through getAppListSuccess.
     */
    private val mRefreshListener: SwipeRefreshLayout.OnRefreshListener =
        SwipeRefreshLayout.OnRefreshListener { mPresenter.getAppList() }

    override fun getAppListSuccess(data: List<AppItem>) {
        // The presenter's list is cast and handed to the adapter as is, not copied.
        appAdapter.setNewData(data as MutableList<AppItem>)

        // Used after both the first load and a refresh, so the indicator is always cleared and the
        // list's load-more state finished.
        mRefreshLayout?.isRefreshing = false
        rvAppList?.loadMoreFinish(false, false)
    }
}
