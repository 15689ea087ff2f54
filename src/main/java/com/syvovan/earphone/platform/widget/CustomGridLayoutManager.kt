package com.syvovan.earphone.platform.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list whose own scrolling can be switched off, for a list inside a NestedScrollView.
 */
class CustomGridLayoutManager(context: Context, private val isScrollEnabled: Boolean) :
    LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }
}
