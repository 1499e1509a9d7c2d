package com.weldaza.fma.feature.book.classes

import android.view.View
import androidx.compose.foundation.pager.PagerState
import app.model.ClassEntity
import com.weldaza.fma.feature.book.presentation.CalendarDay
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate

/** Clears the filters of the empty list's card. */
internal class BookClassesFragmentGetEmptyMessageCardStateClosure2(private val fragment: BookClassesFragment) : () -> Unit {
    override fun invoke() = fragment.resetFilters()
}

/** Pulled down: loads the shown days again. */
internal class BookClassesFragmentOnCreateViewPullRefreshStateClosure5x1x1x1(
    private val fragment: BookClassesFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.classesViewModel.refreshClasses(
            fragment.filterViewModel.buildFilterQuery(classesByDate = fragment.classesViewModel.classesByDate())
        )
    }
}

/** A class tapped: remembered for the way back, then its detail. */
internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x2(
    private val classes: List<ClassEntity>?,
    private val fragment: BookClassesFragment,
    private val view: View,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val classEntity = classes?.getOrNull(index) ?: return
        fragment.classesViewModel.setSelectedClassIndex(index)
        val listView = view
        with(fragment) { listView.navigateToClassDetails(classEntity) }
    }
}

/** The calendar strip's number of pages. */
internal class BookClassesFragmentOnCreateViewPagerStateClosure5x1x1x1x1x1x1(
    private val dates: List<Map<LocalDate, CalendarDay>>?,
) : () -> Int {
    override fun invoke(): Int = dates?.size ?: 0
}

/** Turns the calendar strip to the chosen day's week. */
internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1x1(
    private val pagerState: PagerState,
    private val fragment: BookClassesFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(fragment.calendarViewModel.currentPageIndex())
    }
}

/** A day tapped on the calendar strip: chosen. */
internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x1x2(
    private val fragment: BookClassesFragment,
) : (Int, LocalDate) -> Unit {
    override fun invoke(page: Int, date: LocalDate) {
        fragment.calendarViewModel.selectDate(date)
    }
}
