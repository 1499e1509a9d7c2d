package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.model.StaffEntity
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.model.ScheduleItem
import model.StaffInfo
import java.time.LocalDate

/**
 * The staff a session type's times can be filtered by, and those chosen (none: everyone).
 */
class AppointmentFilterViewModel(private val getGymSettings: GetGymSettings) : ViewModel() {

    private val selectedCount = MutableLiveData(0)

    /** The gym lets its members filter the schedule. */
    val canFilter: LiveData<Boolean> = liveData { emit(getGymSettings()?.hideScheduleFilter != true) }

    var staff: List<StaffEntity> = emptyList()
        private set

    var selectedStaff: List<StaffEntity> = emptyList()
        private set

    val fullStaffList: List<StaffInfo>
        get() = staff

    fun selectedCount(): LiveData<Int> = selectedCount

    fun selectedStaff(): List<StaffEntity> = selectedStaff

    fun availableStaff(): List<StaffEntity> = staff

    /** The staff to choose from; those chosen before and still there stay chosen. */
    fun setStaff(staff: List<StaffEntity>) {
        this.staff = staff
        selectedStaff = selectedStaff.filter { chosen -> staff.any { it.id == chosen.id } }
        selectedCount.value = selectedStaff.size
    }

    /** The times of [schedulesByDate] with one of [staffSelected] (all of them when none is). */
    fun filterSchedules(staffSelected: List<StaffEntity>, schedulesByDate: Map<LocalDate, List<ScheduleItem>>): List<ScheduleItem> {
        selectedStaff = staffSelected
        selectedCount.value = staffSelected.size
        val ids = staffSelected.map { it.id }.toSet()
        return schedulesByDate.values.flatten().filter { ids.isEmpty() || it.staff?.id in ids }
    }
}
