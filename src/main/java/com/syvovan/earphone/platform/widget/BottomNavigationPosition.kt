/*
 * Maps each bottom navigation tab to its position index and menu item id, and maps a tab to the
 * fragment it shows and that fragment's tag. A menu id is resolved to a tab through
 * findNavigationPositionById, and that tab is then used to create its fragment or look up the
 * fragment's tag.
 */
package com.syvovan.earphone.platform.widget

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.fragment.v.AllAppsFragment
import com.syvovan.earphone.platform.module.main.fragment.v.MineFragment

enum class BottomNavigationPosition(val position: Int, @IdRes val id: Int){
    DASHBOARD(0,R.id. dashboard),
    PROFILE(1,R.id. profile)
}

/**
 * find the navigation position for a menu id, falling back to DASHBOARD
 */
fun findNavigationPositionById(@IdRes id: Int): BottomNavigationPosition {
    BottomNavigationPosition.values().forEach {
        if (it.id == id) return it
    }
    // Any id that matches no entry, such as an unknown menu id, yields DASHBOARD rather than null.
    return BottomNavigationPosition.DASHBOARD
}

/**
 * create fragments
 */
fun BottomNavigationPosition.createFragment(): Fragment = when (this) {
    BottomNavigationPosition.DASHBOARD -> AllAppsFragment.newInstance()
    BottomNavigationPosition.PROFILE -> MineFragment.newInstance()
}

/**
 * get fragment tag
 */
fun BottomNavigationPosition.getTag(): String = when (this) {
    BottomNavigationPosition.DASHBOARD -> AllAppsFragment.TAG
    BottomNavigationPosition.PROFILE -> MineFragment.TAG
}
