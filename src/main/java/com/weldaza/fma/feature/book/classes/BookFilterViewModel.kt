/*
 * Holds the staff chosen to filter the class list and three row-display flags read from gym and
 * site settings. The flags start false and are set once by a coroutine launched at construction
 * that reads both settings on the io dispatcher. buildFilterQuery joins the two parts: it rebuilds
 * the staff to choose from out of the loaded classes and returns the ids of the current selection.
 */
package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ClassEntity
import model.StaffInfo
import app.model.StaffState
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

/**
 * The class list's staff filter (shared by the Book tab's pages) and the gym's settings for what a class row shows.
 */
class BookFilterViewModel(
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private var selected: List<StaffInfo> = emptyList()

    /** The staff teaching the classes loaded so far, to choose from. */
    var fullStaffList: List<StaffInfo> = emptyList()
        private set

    val selectedStaff: List<StaffInfo> get() = selected

    private val _showDuration = MutableLiveData(false)
    val showDuration: LiveData<Boolean> = _showDuration
    private val _showClassCapacity = MutableLiveData(false)
    val showClassCapacity: LiveData<Boolean> = _showClassCapacity
    private val _showSubstituteInRed = MutableLiveData(false)
    val showSubstituteInRed: LiveData<Boolean> = _showSubstituteInRed

    /**
     * A null gym settings leaves duration and capacity false; a failing site settings read is
     * caught and leaves substitute-in-red false.
     */
    init {
        viewModelScope.launch {
            val gymSettings = withContext(dispatcherProvider.io) { getGymSettings() }
            _showDuration.value = gymSettings?.classDurationAvailable == true
            _showClassCapacity.value = gymSettings?.spaceInClassAvailable == true
            _showSubstituteInRed.value =
                runCatching { withContext(dispatcherProvider.io) { getSiteSettings.asSuspending() }.substituteInRed }
                    .getOrDefault(false)
        }
    }

    fun setSelectedFilters(staff: List<StaffInfo>) {
        selected = staff
    }

    fun selectedFilters(): List<StaffInfo> = selected

    /** The ids of the staff to filter by; the staff of [classesByDate] become those to choose from. */
    fun buildFilterQuery(classesByDate: Map<LocalDate, List<ClassEntity>>): List<Long> {
        // For example, two classes taught by id 3 and one with substitute id 5 give two entries,
        // ordered by name; unassigned classes add nobody.
        fullStaffList = classesByDate.values.flatten().mapNotNull { it.staffInfo() }.distinctBy { it.id }
            .sortedBy { it.name }
        // The selection is not checked against the rebuilt list, so a chosen staff member absent
        // from the loaded classes stays in the returned ids.
        return selected.map { it.id }
    }

    private fun ClassEntity.staffInfo(): StaffInfo? = when (val s = staff) {
        is StaffState.Assigned -> s.staff
        is StaffState.Substitute -> s.staff
        StaffState.Unassigned -> null
    }
}
