/*
 * Holds the enrollment the detail shows and books it. setClassSchedule fills the schedule and its
 * staff member, and bookingCount stays null until that has happened. book uses only the schedule
 * it is given and ignores the held one.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.BookEnrollmentResult
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookEnrollment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Staff
import credentials.CredentialsManager
import params.BookEnrollmentParams
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** The enrollment (workshop) the detail shows, its staff member, and its booking. */
class ScheduleEnrollmentDetailViewModel(
    private val bookEnrollment: BookEnrollment,
    private val credentialsManager: CredentialsManager,
) : ViewModel() {
    private val _classSchedule = MutableLiveData<ClassSchedule>()
    val classSchedule: LiveData<ClassSchedule> = _classSchedule

    private val _staff = MutableLiveData<Staff?>()
    val staff: LiveData<Staff?> = _staff

    fun setClassSchedule(classSchedule: ClassSchedule) {
        // setValue, so this must be called on the main thread. The staff member is always replaced
        // together with the schedule, and can become null.
        _classSchedule.value = classSchedule
        _staff.value = classSchedule.staff
    }

    /** Days from today (at the studio) to the enrollment's start, for the booking events. */
    val bookingCount: Int?
        get() = classSchedule.value?.localStartDate?.let {
            // The studio's time zone from the stored credentials, else the device's. ZoneId.of
            // throws on an id it can't parse.
            val zone = credentialsManager.timeZoneId?.let(ZoneId::of) ?: ZoneId.systemDefault()
            // Negative once the start has passed. Today 10 May and a start on 13 May give 3.
            ChronoUnit.DAYS.between(LocalDate.now(zone), it).toInt()
        }

    suspend fun book(classSchedule: ClassSchedule): BookEnrollmentResult =
        bookEnrollment(BookEnrollmentParams(classSchedule.id.toString()))
}
