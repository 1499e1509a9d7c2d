package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mapper2.itemId
import app.model.TabItem
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.views.fragments.SingleDayScheduleFragment

/**
 * The Book tab's pages, with the arguments ScheduleTabAdapter gives them: the class list for a classes tab (when the
 * v2 class list is on) and the enrollments of a day for an enrollments or courses tab. ScheduleTabAdapter's other
 * pages (the legacy class list, the appointments schedule, info pages) are not in the tree, so those tabs show a blank
 * page until the Book tab takes its pages from ScheduleTabAdapter.
 */
class BookTabAdapter(fragment: Fragment, private val isBookTabClassesV2Enabled: Boolean) : FragmentStateAdapter(fragment) {

    private var tabs: List<TabItem> = listOf()

    fun getTab(position: Int): TabItem? = tabs.getOrNull(position)

    fun setTabs(tabs: List<TabItem>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tabs.size

    override fun getItemId(position: Int): Long = tabs[position].itemId

    override fun containsItem(itemId: Long): Boolean = tabs.any { it.itemId == itemId }

    override fun createFragment(position: Int): Fragment {
        val tab = tabs[position]
        val page = when {
            tab is TabItem.Classes && isBookTabClassesV2Enabled -> BookClassesFragment()
            tab is TabItem.SingleDay -> SingleDayScheduleFragment()
            else -> Fragment()
        }
        return page.apply {
            arguments = Bundle().apply {
                putString("ScheduleMainAbstract.ARG_PROGRAM_IDS", (tab as? TabItem.Classes)?.programIds.orEmpty().joinToString(","))
                putLong("TAB_ITEMS_ID", tab.itemId)
            }
        }
    }
}
