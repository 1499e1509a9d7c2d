/*
 * Supplies the profile screen's pages to a ViewPager2, with a title list and a fragment list built
 * side by side so that one position indexes both. The metrics tab is added only when enableMetrics
 * is true, giving four tabs with it or three without. All fragments are created up front in the
 * constructor, and createFragment hands them out by position.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weldaza.infinitefitnesspeninsula.R
import kotlin.collections.getOrNull

class ProfilePagerAdapter(
    context: Context,
    deepLinkDataUri: Uri?,
    fragment: Fragment,
    enableMetrics: Boolean
) : FragmentStateAdapter(fragment) {

    private val titles: MutableList<String> = mutableListOf<String>().apply {
        add(context.getString(R.string.profile_tab_schedule))
        if (enableMetrics) {
            add(context.getString(R.string.profile_tab_metrics))
        }
        add(context.getString(R.string.profile_tab_passes))
        add(context.getString(R.string.profile_tab_wallet))
    }

    /**
     * Must be filled in the same order and under the same condition as titles, or getTitle would
     * label the wrong page.
     */
    private val fragments: MutableList<Fragment> = mutableListOf<Fragment>().apply {
        add(ProfileScheduleFragment.newInstance(deepLinkDataUri))
        if (enableMetrics) {
            add(ProfileMetricsFragment.newInstance())
        }
        add(ProfilePassesFragment.newInstance())
        add(ProfileWalletFragment.newInstance())
    }

    /**
     * Returns null for a position past the end, where createFragment would throw instead.
     */
    fun getTitle(position: Int): String? = titles.getOrNull(position)

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
