/*
 * Shows the visibility options for a post as a single-choice list and returns the chosen one to
 * the caller. The presenter receives the launching intent and fills the list through refreshList.
 * A row tap leaves only that row selected. The right title action then returns the selected bean
 * with result code 0x10 under key_visible_range and finishes.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.ReleaseVisibleRangeAdapter
import com.syvovan.earphone.platform.module.main.bean.ReleaseVisibleRangeBean
import com.syvovan.earphone.platform.module.main.p.ReleaseVisibleRangePresenter
import com.syvovan.earphone.platform.widget.CustomViewTitleBar

class ReleaseVisibleRangeActivity : BasePresenterActivity<ReleaseVisibleRangePresenter, ReleaseVisibleRangePresenter.IReleaseVisibleRangeView>(),
    ReleaseVisibleRangePresenter.IReleaseVisibleRangeView {

    companion object{
        private const val TAG: String = "ReleaseVisibleRangeActivity"
    }

    private val mTitleBar: CustomViewTitleBar
            by lazy { findViewById(R.id.layout_title_bar) }
    private val mRlvView: RecyclerView
            by lazy { findViewById(R.id.rlv_visible_range) }

    private val mList: MutableList<String> = mutableListOf()
    private var mAdapter: ReleaseVisibleRangeAdapter? = null


    override fun initPresenter(): ReleaseVisibleRangePresenter {
        return ReleaseVisibleRangePresenter()
    }

    override fun initContentView() {
        super.initContentView()
        initTitle()
        initAdapter()
        // The intent carries the caller's current key_visible_range bean; the list itself arrives
        // later through refreshList.
        mPresenter.getVisibleRangeList(intent)
    }

    /**
     * 设置通用标题样式
     */
    private fun initTitle() {
        SystemBarUtil.showWhiteBar(this)
        mToolBar.visibility = View.GONE
        mTitleBar.setTitleContent(getString(R.string.visible_range))
        mTitleBar.setLeftListener {
            finish()
        }
        mTitleBar.setRightListener {
            // Each selected row calls setResult, and the first one finishes the screen. If no row
            // is selected, the screen stays open.
            for (bean in mAdapter?.data as MutableList<ReleaseVisibleRangeBean>) {
                if(bean.selectStatus){
                    setResult(bean)
                }
            }
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        mRlvView.layoutManager = LinearLayoutManager(this)
        mAdapter = ReleaseVisibleRangeAdapter(ArrayList())
        mRlvView.adapter = mAdapter
        mAdapter?.let {
            it.setOnItemClickListener { adapter, view, position ->
                var i = 0
                for (bean in adapter.data as MutableList<ReleaseVisibleRangeBean>) {
                    // Tapping position 2 of four rows leaves the flags false, false, true, false,
                    // which keeps the choice single.
                    bean.selectStatus = i == position
                    i++
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setResult(bean: ReleaseVisibleRangeBean){
        val intent = Intent()
        intent.putExtra("key_visible_range", bean)
        // 0x10 is the code ReleaseNewsActivity checks; any other code is ignored there.
        setResult(0x10, intent)
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_visible_range
    }

    override fun refreshList(list: List<ReleaseVisibleRangeBean>) {
        mAdapter?.setNewData(list)
    }

}
