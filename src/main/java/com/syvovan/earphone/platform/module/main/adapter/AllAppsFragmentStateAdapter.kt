/*
 * Supplies ViewPager2 pages by creating each listed Fragment class when needed, and keys each page
 * by the hash code of its class.
 */
package com.syvovan.earphone.platform.module.main.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class AllAppsFragmentStateAdapter(
    fragment: Fragment,
    private val fragmentList: List<Class<Fragment>>
) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Reflective creation needs a public no-argument constructor on each listed class.
        return fragmentList[position].newInstance()
    }

    override fun getItemId(position: Int): Long {
        return fragmentList[position].hashCode().toLong()
    }

    /**
     * Scans the list with the same hash-code key as getItemId, so both methods stay consistent for
     * the pager.
     */
    override fun containsItem(itemId: Long): Boolean {
        fragmentList.forEach {
            if (it.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }
}
