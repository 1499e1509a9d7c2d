/*
 * Composable toolbar content for the bookable-times screen, built from the fragment's view models
 * and shared MutableState flags.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.feature.book.FilterDatePickerToolbar
import com.weldaza.infinitefitnesspeninsula.R

internal class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x1(
    private val fragment: AppointmentBookableItemsFragment,
    private val showFilter: Boolean,
    private val showStaffPicker: MutableState<Boolean>,
    private val view: ComposeView,
    private val showDatePicker: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title falls back to the book string when there is no session type name. The filter
        // badge shows 0 until selectedCount emits a value. Filter and calendar taps go to
        // OnFilterClick and OnDateClick, which set the shared flags.
        FilterDatePickerToolbar(
            title = fragment.viewModel.sessionType()?.name
                ?: stringResource(R.string.action_book),
            showFilterIcon = showFilter,
            filterSelectedText = fragment.filterViewModel.selectedCount().observeAsState().value ?: 0,
            onBackClick = AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x1x1(fragment),
            onFilterClick = OnFilterClick(fragment, showStaffPicker, view),
            onCalendarClick = OnDateClick(showDatePicker, fragment)
        )
    }
}
