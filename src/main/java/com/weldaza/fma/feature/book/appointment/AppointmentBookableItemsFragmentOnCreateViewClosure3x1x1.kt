/*
 * Builds the Compose screen for the fragment's bookable appointment times. The screen has a
 * toolbar with filter, staff and date controls, an optional horizontal calendar, the list of
 * times, and date and staff picker dialogs. The remembered showDatePicker and showStaffPicker
 * flags persist across recompositions. The toolbar closure receives these flags to open the
 * dialogs, and each dialog's dismiss closure receives its own flag back. Data comes in from the
 * fragment's viewModel, staffViewModel and filterViewModel through observeAsState, so each
 * emission recomposes. User choices go back out through those view models; for example, a picked
 * date goes to staffViewModel.selectDate and then to viewModel.loadTimes.
 */
package com.weldaza.fma.feature.book.appointment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.BmaDatePicker
import com.weldaza.fma.core.compose.StaffPickerDialog
import com.weldaza.fma.core.compose.StaffPickerModel
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.appointment.compose.AppointmentBookableItemsView
import com.weldaza.fma.feature.book.classes.ListScrollHelper
import com.weldaza.fma.feature.common.composables.HorizontalCalendarView
import com.weldaza.fma.feature.common.text.StringUtils
import app.breadcrumbs2.ActionStatus
import credentials.CredentialsManager
import model.AppointmentBookableTimesUIStatus
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1(
    private val fragment: AppointmentBookableItemsFragment,
    private val view: ComposeView
): @Composable () -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke() {
        val scaffoldState = rememberScaffoldState()
        val datePickerSelection = remember { mutableStateOf<LocalDate?>(null) }
        val showDatePicker = remember { mutableStateOf(false) }
        val showStaffPicker = remember { mutableStateOf(false) }
        // observeAsState yields null before canFilter first emits, and that is treated as false,
        // so the toolbar hides the filter until the view model reports it.
        val canFilter = fragment.filterViewModel.canFilter.observeAsState().value ?: false

        AppointmentBookableItemsLayout(
            scaffoldState = scaffoldState,
            toolbar = {
                AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x1(
                fragment = fragment,
                showFilter = canFilter,
                showStaffPicker = showStaffPicker,
                view = view,
                showDatePicker = showDatePicker,
                )()
            },
        ) {
            // The list state is created here so that the calendar surface's elevation and the
            // times list share one scroll position.
            val listState = rememberLazyListState()
            val timesState =
                fragment.viewModel.uiStatus.observeAsState().value as AppointmentBookableTimesUIStatus

            Box(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The V3 flag alone decides whether the calendar strip is shown, and further
                    // down it also decides whether the list receives a selected date.
                    if (DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled()) {
                        // The surface lifts to 4dp once ListScrollHelper reports the list as
                        // scrolled, and stays at 0dp while it is not.
                        Surface(elevation = if (ListScrollHelper.isScrolled(listState)) 4.dp else 0.dp) {
                            val dates = fragment.staffViewModel.days.observeAsState().value
                            val selectedPage = fragment.staffViewModel.selectedPage
                            // The pager always starts on page 0, and its page count comes from a
                            // closure built over the dates list observed in this composition.
                            val pagerState = rememberPagerState(
                                initialPage = 0,
                                pageCount = AppointmentBookableItemsFragmentOnCreateViewPagerStateClosure3x1x1x2x1x1x1x1(dates)
                            )

                            // While the view model's selectedPage differs from the pager's current
                            // page, this effect is in composition and runs the closure with the
                            // pager state and fragment. A new selectedPage key restarts it, and
                            // once the pages match the effect leaves composition.
                            if (selectedPage != pagerState.currentPage) {
                                LaunchedEffect(
                                    selectedPage,
                                    AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x1x1(pagerState, fragment)
                                )
                            }

                            HorizontalCalendarView(
                                pages = dates,
                                pagerState = pagerState,
                                onClick = AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x1x2(fragment),
                            )
                        }
                    }

                    // The value is null until selectedDate first emits. With the V3 flag off,
                    // takeIf passes null to the list whatever the observed date is.
                    val selectedDate =
                        fragment.staffViewModel.selectedDate.observeAsState().value as LocalDate?

                    AppointmentBookableItemsView(
                        modifier = Modifier.background(color = MaterialTheme.colors.surface),
                        status = timesState,
                        selectedDate = selectedDate.takeIf { DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled() },
                        listState = listState,
                        locationTimeZoneId = null,
                        onItemClick = AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x2(
                            fragment,
                        ),
                        onRefresh = AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x3(fragment),
                    )

                // The picker opens on staffViewModel's current selectedDate, which is read
                // directly rather than observed.
                if (showDatePicker.value) {
                    val defaultDate = fragment.staffViewModel.selectedDate.value
                    // A picked string is parsed with the yyyy-MM-dd'T'HH:mm:ss pattern, and
                    // today's date is used when parsing yields null. The date is stored through
                    // selectDate before loadTimes is called with ActionStatus.completed and that
                    // date.
                    BmaDatePicker(
                        initialSelectedDate = defaultDate,
                        onDateSelected = { it: String ->
                            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                            val localDate = StringUtils.parseLocalDate(
                                it, formatter
                            ) ?: LocalDate.now()
                            fragment.staffViewModel.selectDate(localDate)
                            fragment.viewModel.loadTimes(
                                actionStatus = ActionStatus.completed,
                                selectedDate = localDate
                            )
                        },
                        onDismiss = remember(showDatePicker) {
                            // Keying remember on showDatePicker keeps the same dismiss closure
                            // across recompositions for as long as the state object is unchanged.
                            AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x5x1(showDatePicker)
                        },
                    )
                }
                if (showStaffPicker.value) {
                    // A fresh model is built on every recomposition while the dialog shows. reset
                    // runs first, then the staff list and current selection are copied from
                    // filterViewModel, so the dialog always reflects the filter's present state.
                    val staffPickerModel = StaffPickerModel().apply {
                        reset()
                        setStaff(fragment.filterViewModel.staff)
                        setSelectedStaff(fragment.filterViewModel.selectedStaff)
                    }

                    StaffPickerDialog(
                        model = staffPickerModel,
                        onStaffSelected = AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x6(fragment),
                        onDismissRequest = remember(showStaffPicker) {
                            AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1x2x1x1x7x1(showStaffPicker)
                        },
                    )
                }
                }
            }
        }
    }
}
