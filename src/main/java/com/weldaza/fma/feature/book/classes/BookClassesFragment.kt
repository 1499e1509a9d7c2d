/*
 * Drives the class-booking schedule screen by wiring a calendar view model, a classes view model
 * and a shared filter view model to one Compose view. onCreateView reads the fragment arguments,
 * initialises the calendar and program IDs, and then registers three observers: an external
 * refresh flag, the classes view state and the selected date. The view state works as a small
 * state machine. Loaded and Error are handled once and then set back to Idle, Refresh re-queries
 * with the current filters, and onResume turns Idle into Refresh so that returning to the screen
 * fetches again. getEmptyMessageCardState builds the texts and click handlers shown when a day has
 * no classes.
 */
package com.weldaza.fma.feature.book.classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.navigation.Navigation
import app.breadcrumbs2.ActionStatus
import app.model.ClassEntity
import schedule.ScheduleViewState
import app.time.DateFormatters
import app.time.formatDateWith
import analytics.AnalyticsParams
import analytics.EventTracker
import analytics.ScreenNames
import com.weldaza.fma.core.compose.theme.BmaTheme
import com.weldaza.fma.core.data.cache.mapper.converters.StringListTypeConverter
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.BookFragmentDirections
import com.weldaza.fma.feature.common.composables.BookClassesViewModel2
import com.weldaza.fma.feature.common.composables.EmptyCardState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDate

class BookClassesFragment : BaseFragment() {
    internal val userViewModel: UserViewModel by sharedViewModel()
    internal val filterViewModel: BookFilterViewModel by sharedViewModel()


    /**
     * Set from the "TAB_ITEMS_ID" argument in onCreateView, and stays 0 when there are no
     * arguments; only this class can write it.
     */
    var tabItemsId: Long = 0L
        private set


    val classesViewModel: BookClassesViewModel by viewModel()
    val calendarViewModel: BookClassesViewModel2 by viewModel()


    /**
     * The selection is cleared before buildFilterQuery runs, so the refresh query reflects no
     * filters while reusing the classes already cached by date.
     */
    internal fun resetFilters() {
        filterViewModel.setSelectedFilters(listOf())
        (parentFragment as? BookFragment)?.onFiltersCleared()
        classesViewModel.refreshClasses(
            filterViewModel.buildFilterQuery(classesByDate = classesViewModel.classesByDate())
        )
    }

    internal fun getEmptyMessageCardState(): EmptyCardState {

        // Falls back to today while the calendar has no selected date yet.
        val currentSelectedDate = calendarViewModel.selectedDate().value ?: LocalDate.now()

        // A null result means no later date with classes is known, which switches every text and
        // the analytics action below to the "next week" variant.
        val nextDateWithClass = classesViewModel.nextDateWithClasses(currentSelectedDate)

        val areFiltersApplied = filterViewModel.selectedFilters().isNotEmpty()


        // Three outcomes: a formatted next date gives the "check next date" message, a date the
        // formatter cannot render gives the generic message, and no date gives the "next week"
        // message.
        val message = if (nextDateWithClass != null) {
            val nextDate = formatDateWith(nextDateWithClass, DateFormatters.monthDayYear)
            if (nextDate != null) {
                getString(R.string.no_classes_available_check_next_date, nextDate)
            } else {
                getString(R.string.no_classes_available)
            }
        } else {
            getString(R.string.no_classes_available_check_next_week)
        }

        // Mirrors the message logic but uses the short weekday format. When formatting fails, the
        // button falls back to the generic no-classes string.
        val buttonText = if (nextDateWithClass != null) {
            val nextDate = formatDateWith(nextDateWithClass, DateFormatters.shortWeekdayDate)
            if (nextDate != null) {
                getString(R.string.go_to_next_available_date, nextDate)
            } else {
                getString(R.string.no_classes_available)
            }
        } else {
            getString(R.string.go_to_next_week)
        }

        // A null label is passed when no filters are selected.
        val clearFiltersText =
            if (areFiltersApplied) getString(R.string.clear_filters)
            else null


        // nextDateWithClass is passed to selectDate even when it is null, and scrolling is
        // requested for the next list render.
        val onButtonClick: () -> Unit = {
            calendarViewModel.selectDate(nextDateWithClass)
            classesViewModel.setShouldScrollToSelectedClass(true)

            EventTracker.logDayAvailability(
                ScreenNames.schedule.value,
                if (nextDateWithClass != null) {
                    AnalyticsParams.nextAvailableDateAction()
                } else {
                    AnalyticsParams.nextWeekAction()
                }.screen.value,
                ActionStatus.completed.value,
                nextDateWithClass?.let {
                    // Days ahead come from the day-of-year difference; for example, today at day
                    // 100 and the next date at day 103 logs 3.
                    it.dayOfYear - LocalDate.now().dayOfYear
                },
                nextDateWithClass?.dayOfWeek?.name?.toLowerCase(Locale.current)
            )
        }

        // The clear-filters handler is built from this fragment and paired with clearFiltersText
        // in the returned state.
        val onClearFiltersClick: () -> Unit = BookClassesFragmentGetEmptyMessageCardStateClosure2(this)

        return EmptyCardState(
            message,
            buttonText,
            onButtonClick,
            clearFiltersText,
            onClearFiltersClick
        )
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        tabItemsId = arguments?.getLong("TAB_ITEMS_ID") ?: 0L
        // The calendar is initialised before the observers below read its selected date.
        calendarViewModel.initCalendar()
        // Program IDs arrive as one string argument and are converted to a list; they are null
        // when the argument is absent.
        classesViewModel.setProgramIds(
            arguments?.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS")?.let {
                StringListTypeConverter().fromString(it)
            }
        )


        // When another screen requests a refresh, the flag is reset before loading so the same
        // request is not handled twice. Loading is posted first, then the classes for the selected
        // date are fetched.
        userViewModel.shouldRefresh().observe(viewLifecycleOwner) { refresh ->
            if (refresh) {
                classesViewModel.setShouldScrollToSelectedClass(true)
                userViewModel.setShouldRefresh(false)
                classesViewModel.postViewState(ScheduleViewState.Loading)
                classesViewModel.loadClasses(calendarViewModel.selectedDate().value)
            }
        }

        classesViewModel.viewState().observe(viewLifecycleOwner) {
            when (it) {
                is ScheduleViewState.Loaded -> {
                    // After a load, the calendar gets the dates that have classes, and the list
                    // shows the currently selected date.
                    calendarViewModel.setAvailableDates(classesViewModel.availableDates())

                    classesViewModel.showClassesForDate(calendarViewModel.selectedDate().value)

                    // Resetting to Idle makes this branch run once per load and lets onResume
                    // trigger a Refresh later.
                    classesViewModel.setViewState(ScheduleViewState.Idle)
                }

                is ScheduleViewState.Error -> {
                    AppLogger.log("BookClassesFragment error - " + it.message)

                    val errorMessage = it.message
                    // Network failures are detected only by this substring in the error message;
                    // any other error shows the generic toast.
                    if (errorMessage?.contains("No network when fetching") == true) {
                        Toast.makeText(
                            context,
                            getString(R.string.generic_error_message_network_unavailable),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            getString(R.string.generic_error_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Returning to Idle stops the toast from reappearing when the observer
                    // re-delivers the same Error state.
                    classesViewModel.setViewState(ScheduleViewState.Idle)
                }


                is ScheduleViewState.Idle, is ScheduleViewState.Loading -> {

                }

                is ScheduleViewState.Refresh -> classesViewModel.refreshClasses(
                    filterViewModel.buildFilterQuery(
                        classesByDate = classesViewModel.classesByDate()
                    )
                )
            }
        }

        // Dates not yet in the cache trigger a load, which ends in the Loaded branch; cached dates
        // update the calendar and list directly.
        calendarViewModel.selectedDate().observe(viewLifecycleOwner) { selectedDate ->
            if (!classesViewModel.classesByDate().containsKey(selectedDate)) {
                classesViewModel.loadClasses(selectedDate)
            } else {
                calendarViewModel.setAvailableDates(classesViewModel.availableDates())
                classesViewModel.showClassesForDate(calendarViewModel.selectedDate().value)
            }
        }

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {

                BmaTheme(BookClassesFragmentOnCreateViewClosure5x1x1(this@BookClassesFragment, this@apply))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only Idle is promoted, so a load that is still in progress, or a pending result, is not
        // interrupted.
        if (classesViewModel.viewState().value is ScheduleViewState.Idle)
            classesViewModel.setViewState(ScheduleViewState.Refresh)
    }

    /**
     * Declared on View so the NavController is found from the view that was clicked; the site ID
     * is widened to Long and the two trailing flags are passed as false.
     */
    internal fun View.navigateToClassDetails(classEntity: ClassEntity) {
        Navigation.findNavController(this).navigate(
            BookFragmentDirections.actionNavigationBookToClassDetail(
                classEntity.id,
                classEntity.location.siteId.toLong(),
                ScreenNames.schedule.value,
                false,
                false
            )
        )
    }
}
