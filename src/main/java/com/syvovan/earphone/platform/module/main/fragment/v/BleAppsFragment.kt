/*
 * Shows a four-column grid of apps that the presenter loads, and reacts to taps on them. A tap
 * opens an H5 item in a routed web view. For other items it launches the installed app if that app
 * is new enough, and otherwise downloads and installs the APK while showing progress.
 * Pull-to-refresh asks the presenter for the list again. The presenter reports back through
 * getAppListSuccess, which replaces the adapter data, or through tokenIsInvalid, which sends the
 * user to log in.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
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
import com.syvovan.earphone.platform.module.main.fragment.p.fp.BleAppsFragmentPresenter
import com.syvovan.earphone.platform.module.main.v.HomeActivity
import com.syvovan.earphone.platform.module.main.v.LoginWithCodeActivity
import com.syvovan.saas.common.utils.AndroidSystemApi
import com.syvovan.saas.common.utils.AppTrace
import com.syvovan.saas.common.utils.LogUtils
import com.garlevel.MainActivity
import java.io.File

class BleAppsFragment : BasePresenterFragment<BleAppsFragmentPresenter, BleAppsFragmentPresenter.IBluetoothAppsView>(), BleAppsFragmentPresenter.IBluetoothAppsView {

    /**
     * These views are looked up once, on first access, and lazy caches the result, so they must
     * first be read after the fragment's view exists or they stay null.
     */
    val rvAppList by lazy {
        view?.findViewById<SwipeRecyclerView>(R.id.rv_app_list)
    }
    val tvReturnCategory by lazy {
        view?.findViewById<TextView>(R.id.return_category)
    }
    val mRefreshLayout: SwipeRefreshLayout? by lazy {
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
    }
    val appAdapter: AppAdapter by lazy {
        AppAdapter(ArrayList())
    }

    override fun initPresenter(): BleAppsFragmentPresenter {
        return BleAppsFragmentPresenter()
    }

    /**
     * The recycler and refresh listener are wired before the first list request, so they are in
     * place when getAppListSuccess arrives.
     */
    override fun initView(content: View) {
        super.initView(content)
        initRecyclerView()
        mPresenter.getAppList()

        // The cast requires the fragment to be hosted by HomeActivity and throws
        // ClassCastException otherwise.
        tvReturnCategory?.setOnClickListener {
            (context as HomeActivity).appsFragment.replaceBleFragment(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bluetooth_apps
    }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(activity, 4)
        rvAppList?.layoutManager = manager
        rvAppList?.adapter = appAdapter

        appAdapter.setOnItemClickListener { adapter, view, position ->
            val data = appAdapter.data[position] as AppItem
            val appPlatform = data.appPlatform
            // For H5 items, appStartActivity is passed as the page URL, not as an activity name.
            if (appPlatform == NetConstant.APP_LIST.APP_PLATFORM_H5){
                ARouter.getInstance().build("/h5/WebViewActivity")
                    .withString("title", data.appName)
                    .withString("url", data.appStartActivity)
                    .navigation()
            }else{
                // A non-H5 item at position 0 always opens MainActivity and skips the version and
                // package checks.
                if(position ==0){
                    startActivity(Intent(context, MainActivity::class.java))
                    return@setOnItemClickListener
                }

                val appVersion =  data.appVersion

                // Stays 0 when the listed version is null (the !! throws inside the try) or not an
                // integer, for example "1.2". Then any installed copy passes the version check
                // below, because 0 <= installed code.
                var 	appVersionCode=0
                try{
                     appVersionCode =  appVersion!!.toInt()
                }catch (e: Exception){
                    LogUtils.i("this is string===" + data.appVersion)
                }
                // Launch the installed app when its version is not older than the listed one, otherwise download it
                if (AndroidSystemApi.checkAppInstalled(activity, data.appPackage)
                    &&  appVersionCode<= AndroidSystemApi.getVersionCode(AppTrace.getApp(), data.appPackage)
                ) {
                    LogUtils.i("this is +++" + data.appVersion)
                    val mPackageName = data.appPackage
                    val mActivityName = data.appStartActivity
                    val it = Intent()
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // A null package gives no component. A null activity name falls back to the
                    // package's launcher component. Otherwise the package and activity form an
                    // explicit component.
                    val comp: ComponentName? =
                        if (mPackageName == null) null
                        else if (mActivityName == null) activity?.packageManager?.getLaunchIntentForPackage(mPackageName)?.component
                        else ComponentName(
                            mPackageName,
                            mActivityName
                        )
                    it.component = comp
                    // When no component can be resolved, the tap does nothing.
                    if (comp != null) startActivity(it)
                } else {
                    // Items without a download URL ignore the tap when the app is missing or
                    // outdated.
                    if (data?.appDownloadUrl != null) {
                        showLoadingDialog("0%")
                        HttpManager.getInstance().downloadFile(data.appDownloadUrl!!, data.appName, object : FileDownLoadObserver<File>() {
                            override fun onDownLoadSuccess(file: File?) {
                                hideLoadingDialog()
                                if (file != null) {
                                    // Marks the item complete and redraws it before handing the
                                    // file to the installer.
                                    data.setmProgress(100)
                                    appAdapter.notifyDataSetChanged()
                                    AndroidSystemApi.install(activity, file.path)
                                }
                            }

                            override fun onDownLoadFail(throwable: Throwable?) {
                                hideLoadingDialog()
                                // The failure toast includes the throwable's message, which may be
                                // null.
                                ToastMgr.show("下载错误 == " + throwable?.message)
                            }

                            override fun onProgress(progress: Int, total: Long) {
                                // Progress callbacks are posted to the UI thread because they
                                // update the dialog and adapter. For example, progress 45 shows
                                // "45%", stores 45 on the item and redraws the whole grid.
                                activity?.runOnUiThread(Runnable {
                                    showLoadingDialog("${progress}%")
                                    LogUtils.i("this is onProgress " + progress)
                                    data.setmProgress(progress)
                                    appAdapter.notifyDataSetChanged()
                                })
                            }
                        })
                    }
                }
            }
        }
        mRefreshLayout?.setOnRefreshListener(mRefreshListener)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    override fun getAppListSuccess(data: List<AppItem>) {
        // Replaces the whole list instead of appending. The cast assumes the presenter delivers a
        // mutable list.
        appAdapter.setNewData(data as MutableList<AppItem>)
        // Stops the pull-to-refresh spinner and reports load-more as finished with no more data.
        mRefreshLayout?.isRefreshing = false
        rvAppList?.loadMoreFinish(false, false)
    }
    /**
     * Refreshing only re-requests the list. The result comes back through getAppListSuccess.
     */
    private val mRefreshListener =
        SwipeRefreshLayout.OnRefreshListener { mPresenter.getAppList() }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }
    /**
     * Opens the code-login screen and finishes the host activity so the user cannot return to it
     * with Back.
     */
    override fun tokenIsInvalid() {
        startActivity(Intent(activity, LoginWithCodeActivity::class.java))
        activity?.finish()
    }
}
