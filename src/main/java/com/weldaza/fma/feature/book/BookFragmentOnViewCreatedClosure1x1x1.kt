/*
 * Builds the Compose content for the booking screen's toolbar. It reads loading, refreshing,
 * filter-enabled, title and tab-count state from the book view model and passes BookToolbar each
 * action callback only while its state allows it, otherwise null. It also keeps a remembered flag
 * for whether the date picker is open. While that flag is set and the selected tab is a classes
 * tab, it finds the child BookClassesFragment for that tab. It then shows a BmaDatePicker seeded
 * with that page's selected date and marks the page's load as started.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.weldaza.fma.core.compose.BmaDatePicker
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import app.mapper2.itemId
import app.model.TabItem
import app.breadcrumbs2.ActionStatus
import com.weldaza.infinitefitnesspeninsula.R

internal fun BookFragmentOnViewCreatedClosure1x1x1(bookFragment: BookFragment): @Composable () -> Unit = {
    run {
        // A LiveData that has not emitted yet gives null, which counts as false, so the back
        // action is offered until loading is reported.
        val isLoading = bookFragment.bookViewModel.isLoadingVisible().observeAsState().value ?: false
        val isRefreshing = bookFragment.bookViewModel.isRefreshing().observeAsState().value ?: false
        val isFilterEnabled = bookFragment.bookViewModel.isFilterEnabled().observeAsState().value ?: false
        val datePickerVisible = remember { mutableStateOf(false) }
        // Falls back to an empty title when the source emits null.
        val title = bookFragment.bookViewModel.titleSource().observeAsState(null).value?.name ?: ""
        val bookTabsCount = bookFragment.bookViewModel.itemCount().observeAsState().value ?: 0
        // Back is available only while not loading, and search only while refreshing.
        val onBackPressed = if (!isLoading) BookFragmentOnViewCreatedClosure1x1x1x1(bookFragment) else null
        val onFilterClick = if (isFilterEnabled) {
            // Keyed on the state object, so the same click handler is kept across recompositions
            // as long as that state object is unchanged.
            remember(datePickerVisible) {
                BookFragmentOnViewCreatedClosure1x1x1x2x1(datePickerVisible)
            }
        } else {
            null
        }
        val searchAction = if (isRefreshing) BookFragmentOnViewCreatedClosure1x1x1x3(bookFragment) else null
        BookToolbar(
            title,
            bookTabsCount,
            onBackPressed,
            onFilterClick,
            searchAction,
        )
        if (datePickerVisible.value) {
            val selectedTab = bookFragment.selectedTab
            if (selectedTab is TabItem.Classes) {
                // The classes page that belongs to the selected tab
                val classesFragment = bookFragment.childFragmentManager.fragments
                    .firstOrNull { it is BookClassesFragment && it.tabItemsId == selectedTab.itemId } as BookClassesFragment?
                if (classesFragment != null) {
                    // This may be null if the calendar has no selected date yet, and the picker
                    // receives it as is.
                    val initialDate = classesFragment.calendarViewModel.selectedDate().value
                    val onDateSelected = BookDateSelectedHandler(classesFragment)
                    BmaDatePicker(
                        initialSelectedDate = initialDate,
                        onDateSelected = onDateSelected,
                        onDismiss = remember(datePickerVisible) {
                            BookFragmentOnViewCreatedClosure1x1x1x6x2x1(datePickerVisible)
                        },
                    )
                    // This sits in the composable body, so it runs again on every recomposition
                    // while the picker is visible.
                    classesFragment.classesViewModel.load(ActionStatus.started)
                }
            }
            // a legacy page (the legacy class list, the enrollments of a day) opens its own date picker
            SideEffect { if (bookFragment.selectOnSchedulePage(R.id.dateSelector)) datePickerVisible.value = false }
        }
    }
}
