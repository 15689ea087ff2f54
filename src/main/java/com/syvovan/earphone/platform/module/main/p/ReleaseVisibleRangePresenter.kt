/*
 * Builds the two-entry visibility choice list for a post, with type 0 for the square and type 1
 * for only the author. The selection comes from a ReleaseVisibleRangeBean passed in the intent
 * under "key_visible_range". The presenter then hands the list to the view.
 */
package com.syvovan.earphone.platform.module.main.p

import android.content.Intent
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.bean.ReleaseVisibleRangeBean
import com.syvovan.saas.common.utils.Utils
import java.util.ArrayList

class ReleaseVisibleRangePresenter :
    BasePresenter<ReleaseVisibleRangePresenter.IReleaseVisibleRangeView?>() {

    /**
     * 可见范围数据源
     */
    private val mList: MutableList<ReleaseVisibleRangeBean> = ArrayList()

    /**
     * 获取可见范围列表数据
     */
    fun getVisibleRangeList(intent: Intent) {
        // initList adds to mList without clearing it first.
        initList()
        val intentBean = intent.getParcelableExtra<ReleaseVisibleRangeBean>("key_visible_range")
        // With no bean in the intent, only the square entry keeps selectStatus true from initList. With one,
        // only the entry whose type matches stays selected.
        if (intentBean != null) {
            for (bean in mList) {
                bean.selectStatus = bean.type == intentBean.type
            }
        }
        mView?.refreshList(mList)
    }

    /**
     * Types 0 and 1 match the isPrivate values used when publishing; entry 0 starts selected as
     * the default.
     */
    private fun initList() {
        mList.add(
            ReleaseVisibleRangeBean(
                0,
                Utils.getApp().getString(R.string.txt_can_watch_square),
                true
            )
        )
        mList.add(
            ReleaseVisibleRangeBean(
                1,
                Utils.getApp().getString(R.string.txt_can_watch_only_myself),
                false
            )
        )
    }

    interface IReleaseVisibleRangeView : IBaseView {
        /**
         * 刷新显示列表
         */
        fun refreshList(list: List<ReleaseVisibleRangeBean>)
    }

}
