/*
 * Shows app categories in a four-column grid. The presenter fetches them once the view is created
 * and again on pull-to-refresh, and getAppCategoryListSuccess replaces the adapter data and stops
 * the spinner. Tapping any category asks the host activity's apps fragment to replace this
 * fragment, and the tapped position is not passed on. When the fragment is shown again, it wakes
 * threads waiting on the recycler view's monitor.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.baseui.swipe.recyclerview.SwipeRecyclerView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.AppCategoryAdapter
import com.syvovan.earphone.platform.module.main.bean.AppCategory
import com.syvovan.earphone.platform.module.main.fragment.p.fp.BleAppsCategoryFragmentPresenter
import com.syvovan.earphone.platform.module.main.v.HomeActivity

class BleAppsCategoryFragment : BasePresenterFragment<BleAppsCategoryFragmentPresenter, BleAppsCategoryFragmentPresenter.IBluetoothAppsCategoryView>(), BleAppsCategoryFragmentPresenter.IBluetoothAppsCategoryView{

    /**
     * Looked up lazily from the root view; a lookup made before the view exists caches null.
     */
    val rvAppCategoryList by lazy { view?.findViewById<SwipeRecyclerView>(R.id.rv_app_category_list) }
    val mRefreshLayout by lazy { view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)  }
    val appCategoryAdapter: AppCategoryAdapter by lazy { AppCategoryAdapter(ArrayList()) }
    /**
     * 下拉刷新
     */
    private val mRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Reloads every category; the success callback ends the refresh.
        mPresenter.getAppCategoryList()
    }

    override fun initPresenter(): BleAppsCategoryFragmentPresenter {
        return BleAppsCategoryFragmentPresenter()
    }

    override fun initView(content: View) {
        super.initView(content)
        initRecyclerView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first fetch runs here rather than in initView.
        mPresenter.getAppCategoryList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            rvAppCategoryList?.let {
                // notifyAll needs the monitor of the object it is called on
                synchronized(it) {
                    (it as java.lang.Object).notifyAll()
                }
            }
        }
    }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(activity, 4)
        rvAppCategoryList?.layoutManager = manager
        rvAppCategoryList?.adapter = appCategoryAdapter
        appCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            var parent = context as HomeActivity
            var appsFragment = parent.getAppsFragment()
            // Only this fragment is handed over; adapter, view and position are ignored.
            appsFragment.replaceBleFragment(this@BleAppsCategoryFragment)
        }
        mRefreshLayout?.setOnRefreshListener(mRefreshListener)
    }

    override fun getAppCategoryListSuccess(data: List<AppCategory>) {
        // The incoming list replaces the adapter's data.
        appCategoryAdapter.setNewData(data as MutableList<AppCategory>)
        mRefreshLayout?.isRefreshing = false
        rvAppCategoryList?.loadMoreFinish(false, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bluetooth_apps_category
    }
}
