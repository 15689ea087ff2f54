/*
 * Feeds a ViewPager2 from a caller-supplied list of fragments: the page count is the list size,
 * and each position returns the fragment already stored at that index instead of building a new
 * one.
 */
package com.realsil.sdk.support.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class ViewPager2Adapter : FragmentStateAdapter {

    var fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Each constructor passes its host to FragmentStateAdapter with !!, so a null host throws
     * NullPointerException before the list is stored.
     */
    constructor(fragmentActivity: FragmentActivity?, fragmentList: ArrayList<Fragment>) :
            super(fragmentActivity!!) {
        this.fragments = fragmentList
    }

    constructor(fragment: Fragment?, fragmentList: ArrayList<Fragment>) : super(fragment!!) {
        this.fragments = fragmentList
    }

    constructor(
        fragmentManager: FragmentManager?,
        lifecycle: Lifecycle?,
        fragmentList: ArrayList<Fragment>
    ) : super(fragmentManager!!, lifecycle!!) {
        this.fragments = fragmentList
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments[position]
    }
}
