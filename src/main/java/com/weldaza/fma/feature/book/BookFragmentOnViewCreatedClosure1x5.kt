/*
 * Reacts to the result of loading the booking tabs. On success it shows the tab views and then
 * either the empty state or the tabs, and on error it shows the error. A null or any other result
 * leaves the views unchanged.
 */
package com.weldaza.fma.feature.book

import android.view.View
import binding.BookBinding
import com.weldaza.fma.core.functional.Resource
import app.model.TabItem

internal class BookFragmentOnViewCreatedClosure1x5(
    private val binding: BookBinding,
    private val bookFragment: BookFragment,
) : Function1<Resource<List<TabItem>>?, Unit> {
    override fun invoke(tabsResult: Resource<List<TabItem>>?) {
        if (tabsResult is Resource.Success) {
            binding.tabLayout.visibility = View.VISIBLE
            binding.tabViewPager.visibility = View.VISIBLE
            binding.emptyViewContainer.root.visibility = View.GONE
            if (tabsResult.data.isEmpty()) {
                // A null flag still shows the empty state, which is hidden only when the flag is
                // exactly true.
                if (bookFragment.bookViewModel.shouldHideEmptyState().value != true) {
                    bookFragment.showEmptyState()
                }
            } else {
                // One tab hides the tab strip and two or more show it, so one tab gives GONE and
                // three give VISIBLE.
                binding.tabLayout.visibility =
                    if (tabsResult.data.size <= 1) View.GONE else View.VISIBLE
                binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(bookFragment))
                bookFragment.showTabs(tabsResult.data)
            }
        } else if (tabsResult is Resource.Error) {
            bookFragment.showError(tabsResult.exception)
        }
    }
}
