/*
 * Fragment for a Compose screen that lists bookable appointment times for a date and lets the user
 * narrow them by staff. Schedules are loaded per date by viewModel, filtered by the selected staff
 * through filterViewModel, and the filtered list is handed to staffViewModel, which also holds the
 * selected date. A change of selected date starts a load, and the resulting schedule states on
 * viewModel push refreshed lists onward. Tapping an item goes to the new or legacy appointment
 * detail.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import com.weldaza.fma.feature.book.domain.interactor.IsAppointmentDetailV2Enabled
import com.weldaza.fma.feature.common.composables.BookClassesViewModel2
import com.weldaza.fma.feature.location.util.showAppointmentFilterPicker
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.views.fragments.BaseFragment
import analytics.AnalyticsParams
import analytics.CategoryNames
import analytics.EventTracker
import analytics.ScreenNames
import app.breadcrumbs2.ActionStatus
import app.model.StaffEntity
import state.ScheduleState
import java.time.LocalDate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppointmentBookableItemsFragment : BaseFragment() {

    /**
     * Its result decides which appointment detail destination navigateToSchedule uses.
     */
    private val bookingInteractor: IsAppointmentDetailV2Enabled by inject()
    /**
     * The saved state is seeded from the fragment arguments, or from an empty bundle when there
     * are none.
     */
    internal val viewModel by stateViewModel<AppointmentBookableTimesViewModel>(state = { arguments ?: Bundle.EMPTY })

    internal val filterViewModel by viewModel<AppointmentFilterViewModel>()

    internal val staffViewModel by viewModel<BookClassesViewModel2>()

    internal fun navigateToSchedule(scheduleItem: ScheduleItem) {
        // When the interactor returns true, the newer detail is opened with region "schedule".
        // Otherwise the legacy detail is opened. In both cases a null item id or site id is passed
        // as 0.
        if (bookingInteractor.invoke())
            findNavController().navigate(
                AppointmentBookableItemsFragmentDirections.actionToAppointmentDetail(
                    appointmentVisitId = scheduleItem.id?.toLong() ?: 0,
                    siteId = scheduleItem.location?.siteId?.toLong() ?: 0,
                    region = "schedule",
                    scheduleItem = scheduleItem,
                    isModal = false
                )
            )
        else
            findNavController().navigate(
                AppointmentBookableItemsFragmentDirections.actionToScheduleAppointmentDetailLegacy(
                    appointmentVisitId = scheduleItem.id?.toLong() ?: 0,
                    siteId = scheduleItem.location?.siteId?.toLong() ?: 0,
                    scheduleItem = scheduleItem,
                    isModal = false
                )
            )
    }

    /**
     * Filters the per-date schedules by the chosen staff and stores the result, then hands that
     * stored list to updateSchedules. The store must come first because updateSchedules reads
     * filteredSchedules(). The completion is then logged with the selected and available staff
     * counts.
     */
    internal fun applyStaffSelection(staffSelected: List<StaffEntity>) {
        viewModel.setFilteredSchedules(
            filterViewModel.filterSchedules(
                staffSelected,
                viewModel.schedulesByDate()
            ).toMutableList()
        )
        viewModel.updateSchedules(viewModel.filteredSchedules())
        EventTracker.logStaffSelection(
            ScreenNames.appointmentTimes.value,
            ActionStatus.completed.value,
            filterViewModel.selectedStaff().size,
            filterViewModel.availableStaff().size
        )
    }

    internal fun showStaffFilterBottomSheet() {
        // The callback passes the staff list picked in the sheet straight to applyStaffSelection.
        showAppointmentFilterPicker(filterViewModel) { staffList ->
            applyStaffSelection(staffList)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        EventTracker.logScreenViewDetails(AnalyticsParams.screenView, CategoryNames.bookAppointment, ScreenNames.schedule)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and is
        // not stacked again when the view is recreated.
        viewModel.scheduleState().observe(
            viewLifecycleOwner, LiveDataObserver { state ->
                when (state) {
                    is ScheduleState.Staff -> {
                        // The available staff list is replaced first, then the current staff
                        // selection is reapplied to the cached schedules.
                        filterViewModel.setStaff(state.availableStaffList)
                        viewModel.setFilteredSchedules(
                            filterViewModel.filterSchedules(
                                filterViewModel.selectedStaff(),
                                viewModel.schedulesByDate()
                            ).toMutableList()
                        )
                        viewModel.updateSchedules(viewModel.filteredSchedules())
                    }
                    is ScheduleState.Schedule, is ScheduleState.Error -> {
                        // Both a loaded schedule and an error show whatever filtered list is
                        // current. Any other state is ignored.
                        staffViewModel.setItems(viewModel.filteredSchedules())
                    }
                    else -> {}
                }
            }
        )
        // Only with the V3 flag are the dates preloaded into staffViewModel.
        if (DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled()) {
            staffViewModel.loadDates()
        }
        staffViewModel.selectedDate().observe(viewLifecycleOwner, LiveDataObserver { date: LocalDate ->
            if (DevelopmentFlags.APPOINTMENT_BOOKABLE_TIMES_LIST_V3.isEnabled()) {
                // Dates already loaded are shown again without reloading
                if (!viewModel.schedulesByDate().containsKey(date)) {
                    viewModel.loadSchedules(date)
                } else {
                    staffViewModel.setItems(viewModel.filteredSchedules())
                }
            } else {
                // Without the V3 flag, every date change reloads the schedules even for a date
                // seen before.
                viewModel.loadSchedules(date)
            }
        })
        return ComposeView(requireContext()).also { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                BmaTheme { AppointmentBookableItemsFragmentOnCreateViewClosure3x1x1(this, composeView)() }
            }
        }
    }

}
