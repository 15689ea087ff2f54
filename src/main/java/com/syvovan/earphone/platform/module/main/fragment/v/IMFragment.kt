/*
 * Shows a two-page tabbed screen: a ViewPager2 holding a chat page and a friend page, linked to a
 * TabLayout whose titles come from string resources. initView fills the title list and the
 * fragment list in the same order, sets the pager adapter, attaches a TabLayoutMediator, then
 * gives each tab a custom inflated view whose text style marks selection. A tab listener then
 * swaps those styles as the user changes pages. Views are looked up lazily from the fragment's
 * root view, so they resolve only once that view exists and then stay cached.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenrovia.chat.feature.home.chat.ChatFragment
import com.fenrovia.chat.feature.home.friend.FriendFragment
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.SquareFragmentStateAdapter
import com.syvovan.earphone.platform.module.main.fragment.p.fp.IMFragmentPresenter
import com.syvovan.earphone.platform.widget.menupop.ChatMsgMenuPop

class IMFragment : BasePresenterFragment<IMFragmentPresenter, IMFragmentPresenter.IAllAppsView>(), IMFragmentPresenter.IAllAppsView {

    private var mCurrentIndex = 0

    /**
     * Lazy lookups keep their first result, so a read before the root view exists caches null for
     * the life of this fragment instance.
     */
    private val mViewPager2: ViewPager2? by lazy {
        view?.findViewById(R.id.vp_fragment_im)
    }

    private val mTab: TabLayout? by lazy {
        view?.findViewById(R.id.tb_fragment_im)
    }

    private val mIvMore: AppCompatImageView? by lazy {
        view?.findViewById(R.id.ll_im_tab_more)
    }

    private val friendFragment: FriendFragment by lazy {
        FriendFragment()
    }

    private val chatFragment: ChatFragment by lazy {
        ChatFragment(activity)
    }

    /**
     * Index i of mTabTitle is the title for the page at index i of mFragmentList; the mediator and
     * getTatView both rely on this pairing.
     */
    private var mTabTitle: MutableList<String> = mutableListOf()

    private val mFragmentList: MutableList<Fragment> = mutableListOf()

    override fun initPresenter(): IMFragmentPresenter {
        return IMFragmentPresenter()
    }

    override fun initView(content: View) {
        super.initView(content)

        // Appended in the same order as the fragments below: index 0 is the chat page, index 1 is
        // the address book page.
        mTabTitle.add(getString(R.string.chat))
        mTabTitle.add(getString(R.string.address_book))

        mFragmentList.add(chatFragment)
        mFragmentList.add(friendFragment)

        mViewPager2?.adapter = SquareFragmentStateAdapter(this, mFragmentList)

        // attach() creates one tab per adapter page, so the adapter must be set first; the !!
        // throws if either view was not found in the layout.
        TabLayoutMediator(mTab!!, mViewPager2!!) { tab, position ->
            tab.text = mTabTitle[position]
        }.attach()

        // Read after attach so tabCount reflects the pages (2 here). The range includes count
        // itself, and getTabAt returns null for that index, which the ?. skips.
        val count = mTab!!.tabCount
        if (count >= 0) {
            for (i in 0..count) {
                mTab!!.getTabAt(i)?.customView = getTatView(i)
            }
        }

        // Registered after the custom views are in place, so the listener only ever restyles tabs
        // that already have them.
        initListener()

    }

    /**
     * tab自定义布局
     */
    private fun getTatView(currentPosition: Int): View {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.custom_view_square_fragment_tablayout_textview, null)
        val textView = view.findViewById<TextView>(R.id.tab_item_textview)
        textView.text = mTabTitle[currentPosition]

        // Only position 0 starts in the selected style, matching ViewPager2's starting page 0.
        if (currentPosition == 0) setTextViewStyleSelected(textView) else setTextViewStyleUnSelect(
                textView)
        return view
    }

    /**
     * tab被选中时的tab字体样式设置
     *
     * @param textView
     */
    private fun setTextViewStyleSelected(textView: TextView) {
        // Below API 23 only the overload that takes a Context is available; from API 23 on, the
        // one-argument form is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(
                    textView.context,
                    R.style.SquareFragmentTabLayoutTextSizeSelected
            )
        } else {
            textView.setTextAppearance(R.style.SquareFragmentTabLayoutTextSizeSelected)
        }
    }

    /**
     * 当没有选择时的tab字体正常显示设置
     *
     * @param textView
     */
    private fun setTextViewStyleUnSelect(textView: TextView) {
        // Same API-level split as setTextViewStyleSelected, but with the unselected style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(
                    textView.context,
                    R.style.SquareFragmentTabLayoutTextSizeUnSelect
            )
        } else {
            textView.setTextAppearance(R.style.SquareFragmentTabLayoutTextSizeUnSelect)
        }
    }

    private fun initListener() {
        mIvMore?.let { ivMore ->
            ivMore.setOnClickListener {
                // A new popup is built on every click and anchored to the more icon.
                ChatMsgMenuPop(ivMore).show(ivMore)
            }
        }

        mTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // The style changes only when the tab's custom view is itself a TextView; for
                    // any other view, nothing happens.
                    val view = tab.customView
                    if (view != null && view is TextView) setTextViewStyleSelected(
                        view as TextView
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val view = tab.customView
                    if (view != null && view is TextView) setTextViewStyleUnSelect(
                        view as TextView
                    )
                }
            }

            // A reselected tab already has the selected style, so nothing needs to change.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }


    /**
     * This layout must contain the pager, tab and more-icon ids looked up above, or those lookups
     * yield null.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_im
    }

}
