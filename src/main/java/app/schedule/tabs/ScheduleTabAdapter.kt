/*
 * Supplies a ViewPager2 with one fragment per tab, taken from a list that setTabs replaces before
 * refreshing the pager. The tab's variant picks the fragment type, and the constructor flag
 * chooses between the two classes fragments. Each fragment receives a Bundle with the tab's
 * program ids and itemId. getItemId and containsItem both go by itemId, so the pager keeps or
 * rebuilds fragments by that id.
 */
package app.schedule.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.mapper2.itemId
import app.model.TabItem
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.views.fragments.InfoFragment
import com.weldaza.fma.views.fragments.LegacyClassesFragment
import com.weldaza.fma.views.fragments.ScheduleFragment
import com.weldaza.fma.views.fragments.SingleDayScheduleFragment

class ScheduleTabAdapter(fragment: Fragment, private val isBookTabClassesV2Enabled: Boolean) :
    FragmentStateAdapter(fragment) {

    private var tabs: List<TabItem> = listOf()

    fun getTab(position: Int): TabItem? = tabs.getOrNull(position)

    /**
     * Returns true only if some current tab carries this id, which decides whether a saved
     * fragment survives setTabs.
     */
    override fun containsItem(itemId: Long): Boolean {
        return tabs.any {
            it.itemId == itemId
        }
    }

    override fun createFragment(position: Int): Fragment =
       when(tabs[position]){
           is TabItem.Schedule -> ScheduleFragment()
           is TabItem.Classes -> if (isBookTabClassesV2Enabled) BookClassesFragment() else LegacyClassesFragment()
           is TabItem.Info -> InfoFragment()
           is TabItem.Empty -> Fragment()
           is TabItem.SingleDay -> SingleDayScheduleFragment()
       }.apply {
           // tabs[position] throws when position lies outside the current list.
           arguments = createArguments(tabs[position])
       }

    fun setTabs(tabs: List<TabItem>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

     override fun getItemCount(): Int {
        return tabs.size
    }

    private fun createArguments(tab: TabItem)= Bundle().apply {
        val tabIds = when (tab) {
            is TabItem.Empty -> emptyList()
            is TabItem.Classes -> tab.programIds
            is TabItem.Info -> tab.programIds
            is TabItem.Schedule -> tab.programIds
            is TabItem.SingleDay -> tab.programIds
        }
        // Program ids [3, 7] are stored as "3,7", while an Empty tab contributes no ids.
        putString(
            "ScheduleMainAbstract.ARG_PROGRAM_IDS",
            tabIds.joinToString(",")
        )
        putLong("TAB_ITEMS_ID", tab.itemId)
    }

    /**
     * Reads the same itemId that containsItem compares, so both stay consistent.
     */
    override fun getItemId(position: Int): Long =  tabs[position].itemId
}
