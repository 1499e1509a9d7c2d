package com.weldaza.fma.feature.book

import com.google.android.material.tabs.TabLayout

/** Keeps the Book tab's selected tab (and its toolbar) in step with the tab layout. */
internal class TabSelectedListener(private val bookFragment: BookFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        bookFragment.onTabSelected(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
