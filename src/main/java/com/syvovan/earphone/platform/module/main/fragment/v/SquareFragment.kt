/*
 * Hosts two swipeable pages, latest posts and followed posts, under a tab bar, and restyles the
 * tab labels as the selection changes. Titles and fragments sit in two parallel lists, where index
 * i holds both the title and the page for tab i. initView fills both lists, builds the pager
 * adapter and attaches TabLayoutMediator to create the tabs. It then swaps in custom label views
 * and registers the listeners, in that order, because the tabs exist only after attach. The
 * release button opens ReleaseNewsActivity.
 */
package com.syvovan.earphone.platform.module.main.fragment.v

import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvovan.earphone.baseui.base.BasePresenterFragment
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.SquareFragmentStateAdapter
import com.syvovan.earphone.platform.module.main.fragment.p.fp.SquareFragmentPresenter
import com.syvovan.earphone.platform.module.main.v.ReleaseNewsActivity

class SquareFragment : BasePresenterFragment<SquareFragmentPresenter, SquareFragmentPresenter.ISquareView>(), SquareFragmentPresenter.ISquareView {
    override fun initPresenter(): SquareFragmentPresenter {
        return SquareFragmentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_square
    }

    companion object {
        private const val TAG = "SquareFragment"
    }

    /**
     * Lazy lookups on the root view; an early read caches null.
     */
    private val mTab: TabLayout? by lazy {
        view?.findViewById(R.id.tb_fragment_square)
    }

    private val mViewPager2: ViewPager2? by lazy {
        view?.findViewById(R.id.vp_fragment_square)
    }

    /**
     * Each initView call appends to both lists, so they stay the same length only while titles and
     * fragments are added in pairs.
     */
    private var mTabTitle: MutableList<String> = mutableListOf()

    private var mFragmentList: MutableList<Fragment> = mutableListOf()

    override fun initView(content: View?) {
        super.initView(content)
        mTabTitle.add(getString(R.string.txt_latest))
        mTabTitle.add(getString(R.string.my_concern))

        mFragmentList.add(SquareLatestFragment())
        mFragmentList.add(SquareMyFollowFragment())

        // The adapter builds its pages from this list, so a page's position matches its title's
        // position.
        mViewPager2?.adapter = SquareFragmentStateAdapter(this, mFragmentList)

        // The !! operators throw if either view is missing from the layout. attach creates one tab
        // per page, titled from mTabTitle.
        TabLayoutMediator(
            mTab!!,
            mViewPager2!!
        ) { tab, position -> tab.text = mTabTitle[position] }.attach()

        // The range includes tabCount itself. With 2 tabs, i runs 0, 1, 2, and getTabAt(2) returns
        // null, which the ?. skips.
        for (i in 0..mTab!!.tabCount) {
            mTab!!.getTabAt(i)?.customView = getTatView(i)
        }

        initListener()
    }

    /**
     * Inflated without a parent. Position 0 gets the selected style because the pager opens on the
     * first page.
     */
    private fun getTatView(currentPosition: Int): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.custom_view_square_fragment_tablayout_textview, null)
        val textView = view.findViewById<TextView>(R.id.tab_item_textview)
        textView.text = mTabTitle[currentPosition]
        if (currentPosition == 0) {
            setTextViewStyleSelected(textView)
        } else {
            setTextViewStyleUnSelect(textView)
        }
        return view
    }

    private fun setTextViewStyleSelected(textView: TextView) {
        // Below API 23 only the overload that takes a Context exists; from API 23 the style alone
        // is enough.
        if (SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(
                textView.context,
                R.style.SquareFragmentTabLayoutTextSizeSelected
            )
        } else {
            textView.setTextAppearance(R.style.SquareFragmentTabLayoutTextSizeSelected)
        }
    }

    private fun setTextViewStyleUnSelect(textView: TextView) {
        if (SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(
                textView.context,
                R.style.SquareFragmentTabLayoutTextSizeUnSelect
            )
        } else {
            textView.setTextAppearance(R.style.SquareFragmentTabLayoutTextSizeUnSelect)
        }
    }

    private fun initListener() {
        view?.findViewById<View>(R.id.iv_fragment_square_release)?.setOnClickListener {
            startActivity(Intent(activity, ReleaseNewsActivity::class.java))
        }
        // Restyles a tab only when its custom view is itself a TextView; any other custom view is
        // left unchanged.
        mTab?.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null && customView is TextView)
                        setTextViewStyleSelected(customView)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView != null && customView is TextView)
                    setTextViewStyleUnSelect(customView)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // This callback only delegates to the base class and adds no behaviour.
        mViewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }
}
