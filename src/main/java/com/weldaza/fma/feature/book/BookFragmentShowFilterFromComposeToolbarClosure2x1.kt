/*
 * Applies the staff picked in the filter to the classes page: it merges them into that page's
 * current filter and applies the result. It then reports the staff count to the book view model as
 * an applied filter.
 */
package com.weldaza.fma.feature.book

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import model.StaffInfo

internal class BookFragmentShowFilterFromComposeToolbarClosure2x1(
    private val fragment: Fragment,
    private val bookFragment: BookFragment,
) : Function1<List<StaffInfo>, Unit> {
    override fun invoke(staffList: List<StaffInfo>) {
        // Throws ClassCastException if the fragment is not a BookClassesFragment.
        val classesFragment = fragment as BookClassesFragment
        val viewModel = classesFragment.classesViewModel
        viewModel.applyFilter(bookFragment.filterMapper.mergeFilter(staffList, viewModel.currentFilter()))
        bookFragment.bookViewModel.updateCount(staffList.size, areFiltersApplied = true)
    }
}
