/*
 * Observers for ClassDetailViewModel's MediatorLiveData, each a (T) -> Unit object built around
 * AtomicReference cells that it shares with the other observers of the same LiveData. One emission
 * writes only the cell of its own source, then reads every cell again, so a result always combines
 * the latest value of each source. A cell stays null until its source has emitted, so the
 * companion functions see partly filled input at first and must cope with null. Cells only read by
 * an observer, such as checkInWindowInMinutes, are filled by observers outside this file. Results
 * are set through value, which needs the main thread, where LiveData calls observers.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.model.ClassEntity
import app.model.ClassTiming
import app.model.StaffState
import app.model.VisitState
import com.mindbodyonline.syrenix.domain.SpotReservation
import com.mindbodyonline.syrenix.domain.SyreNixState
import java.time.Duration
import java.time.ZonedDateTime
import java.util.concurrent.atomic.AtomicReference

// The Observer lambdas of ClassDetailViewModel's MediatorLiveData that are not in their own files: each stores the
// value its source gave and works the LiveData out again through the view model's companion functions, as the
// closures in their own files do for the other sources.

/** The spot picked (SyreNix) for calendarEnabled. */
internal class ClassDetailViewModelCalendarEnabledClosure1x2(
    private val permissionNotDeniedPermanently: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val addCalendarEnabled: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    /**
     * The emitted flag goes into permissionNotDeniedPermanently; addCalendarEnabled is only read
     * here and is filled by another observer of the same LiveData.
     */
    override fun invoke(selected: Boolean) {
        permissionNotDeniedPermanently.set(selected)
        liveData.value = ClassDetailViewModel.isBothEnabled(addCalendarEnabled, permissionNotDeniedPermanently)
    }
}

/** The class for _canCheckIn: booked, checked in, minutes until it starts, under way. */
internal class ClassDetailViewModelCanCheckInClosure1x2(
    private val isBooked: AtomicReference<Boolean?>,
    private val isCheckedIn: AtomicReference<Boolean?>,
    private val remainingTimeToStartInMinutes: AtomicReference<Int?>,
    private val isClassInProgress: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val checkInWindowInMinutes: AtomicReference<Int?>,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        val state = classEntity.visitState
        // Any state other than Booked stores false for both booked and checked in, since checkedIn
        // is read only from a booked visit.
        isBooked.set(state is VisitState.Booked)
        isCheckedIn.set((state as? VisitState.Booked)?.checkedIn == true)
        val timing = classEntity.timing as? ClassTiming.Scheduled
        val now = ZonedDateTime.now()
        // Whole minutes, truncated toward zero, that go negative once the start has passed: 90
        // seconds before start gives 1, 30 seconds after gives 0, two minutes after gives -2. A
        // class without a scheduled timing stores -1.
        remainingTimeToStartInMinutes.set(timing?.let { Duration.between(now, it.startTime).toMinutes().toInt() } ?: -1)
        // Under way from the start, inclusive, to the end, exclusive; a class without a scheduled
        // timing is never under way.
        isClassInProgress.set(timing != null && !now.isBefore(timing.startTime) && now.isBefore(timing.endTime))
        // checkInWindowInMinutes is only read here, so the result depends on when its own source
        // emitted.
        liveData.value = ClassDetailViewModel.checkSpotInRange(
            isCheckedIn, isBooked, remainingTimeToStartInMinutes, checkInWindowInMinutes, isClassInProgress
        )
    }
}

/** The class for fitmetrixEnabled: it can be booked. */
internal class ClassDetailViewModelFitmetrixEnabledClosure1x2(
    private val isBookable: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Boolean>,
    private val isEnabled: AtomicReference<Boolean?>,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        // Only the Open visit state counts as bookable for Fitmetrix; every other state stores
        // false.
        isBookable.set(classEntity.visitState is VisitState.Open)
        liveData.value = ClassDetailViewModel.isBothSelected(isEnabled, isBookable)
    }
}

/** The class loaded: the screen is initialised. */
internal class ClassDetailViewModelIsInitializedClosure1x1(
    private val liveData: MediatorLiveData<Boolean>,
    private val model: ClassDetailViewModel,
) : (ClassEntity) -> Unit {
    /**
     * Every loaded class sets true, and nothing here sets it back to false.
     */
    override fun invoke(classEntity: ClassEntity) {
        liveData.value = true
    }
}

/** Enrolling for messageResId. */
internal class ClassDetailViewModelMessageClosure1x1(
    private val isEnrollment: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val isMobileBookingEnabled: AtomicReference<Boolean?>,
    private val classEntity: AtomicReference<ClassEntity?>,
    private val model: ClassDetailViewModel,
    private val isFitmetrix: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(enrolling: Boolean) {
        isEnrollment.set(enrolling)
        liveData.value = ClassDetailViewModel.resolveBookingMessageResIdFor(isMobileBookingEnabled, classEntity, model, isFitmetrix)
    }
}

/** The class for messageResId. */
internal class ClassDetailViewModelMessageClosure1x3(
    private val classEntity: AtomicReference<ClassEntity?>,
    private val liveData: MediatorLiveData<Int?>,
    private val isMobileBookingEnabled: AtomicReference<Boolean?>,
    private val model: ClassDetailViewModel,
    private val isFitmetrix: AtomicReference<Boolean?>,
) : (ClassEntity) -> Unit {
    override fun invoke(loaded: ClassEntity) {
        // Each loaded class replaces the stored one, so the message always follows the latest
        // class.
        classEntity.set(loaded)
        liveData.value = ClassDetailViewModel.resolveBookingMessageResIdFor(isMobileBookingEnabled, classEntity, model, isFitmetrix)
    }
}

/** The class for primaryActionTextResId. */
internal class ClassDetailViewModelPrimaryActionTextClosure1x1(
    private val data: AtomicReference<ClassEntity?>,
    private val liveData: MediatorLiveData<Int?>,
    private val model: ClassDetailViewModel,
    private val syreNix: AtomicReference<Boolean?>,
    private val allowedToCheckIn: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        data.set(classEntity)
        ClassDetailViewModel.setPrimaryActionText(liveData, data, model, syreNix, allowedToCheckIn, isFitmetrix)
    }
}

/** The spots of the class's room (SyreNix) for primaryActionTextResId. */
internal class ClassDetailViewModelPrimaryActionTextClosure1x2(
    private val syreNix: AtomicReference<Boolean?>,
    private val model: ClassDetailViewModel,
    private val liveData: MediatorLiveData<Int?>,
    private val data: AtomicReference<ClassEntity?>,
    private val allowedToCheckIn: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
) : (SyreNixState) -> Unit {
    override fun invoke(state: SyreNixState) {
        // Only the Available SyreNix state stores true; every other state stores false.
        syreNix.set(state is SyreNixState.Available)
        ClassDetailViewModel.setPrimaryActionText(liveData, data, model, syreNix, allowedToCheckIn, isFitmetrix)
    }
}

/** Whether the user can check in, for primaryActionTextResId. */
internal class ClassDetailViewModelPrimaryActionTextClosure1x3(
    private val allowedToCheckIn: AtomicReference<Boolean?>,
    private val liveData: MediatorLiveData<Int?>,
    private val data: AtomicReference<ClassEntity?>,
    private val model: ClassDetailViewModel,
    private val syreNix: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(canCheckIn: Boolean) {
        allowedToCheckIn.set(canCheckIn)
        ClassDetailViewModel.setPrimaryActionText(liveData, data, model, syreNix, allowedToCheckIn, isFitmetrix)
    }
}

/** The class for secondaryActionTextResId. */
internal class ClassDetailViewModelSecondaryActionTextClosure1x1(
    private val loadedClass: AtomicReference<ClassEntity?>,
    private val liveData: MediatorLiveData<Int?>,
    private val model: ClassDetailViewModel,
    private val isSyreNix: AtomicReference<Boolean?>,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        loadedClass.set(classEntity)
        ClassDetailViewModel.updateSecondaryActionText(liveData, loadedClass, model, isSyreNix)
    }
}

/** The spots of the class's room for secondaryActionTextResId. */
internal class ClassDetailViewModelSecondaryActionTextClosure1x2(
    private val isSyreNix: AtomicReference<Boolean?>,
    private val model: ClassDetailViewModel,
    private val liveData: MediatorLiveData<Int?>,
    private val loadedClass: AtomicReference<ClassEntity?>,
) : (SyreNixState) -> Unit {
    override fun invoke(state: SyreNixState) {
        // As for the primary action, only Available stores true.
        isSyreNix.set(state is SyreNixState.Available)
        ClassDetailViewModel.updateSecondaryActionText(liveData, loadedClass, model, isSyreNix)
    }
}

/** Enrolling for shouldShowActions. */
internal class ClassDetailViewModelShouldShowActionsClosure1x1(
    private val isEnrollment: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val syreNixDone: AtomicReference<Boolean?>,
    private val enrollmentMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val classMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val isMessage: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(enrolling: Boolean) {
        isEnrollment.set(enrolling)
        // Recomputed on every enrolling emission, even before the spot check has emitted, when
        // syreNixDone may still be null.
        thisApply.value = ClassDetailViewModel.isBookingEnabled(
            syreNixDone, isEnrollment, enrollmentMobileSignUpEnabled, classMobileSignUpEnabled, isMessage
        )
    }
}

/** The spot check (SyreNix) done, for shouldShowActions. */
internal class ClassDetailViewModelShouldShowActionsClosure1x4(
    private val syreNixDone: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isEnrollment: AtomicReference<Boolean?>,
    private val enrollmentMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val classMobileSignUpEnabled: AtomicReference<Boolean?>,
    private val isMessage: AtomicReference<Boolean?>,
) : (SyreNixState) -> Unit {
    override fun invoke(state: SyreNixState) {
        // Any SyreNix state, Available or not, marks the spot check as done; the state itself is
        // not kept.
        syreNixDone.set(true)
        thisApply.value = ClassDetailViewModel.isBookingEnabled(
            syreNixDone, isEnrollment, enrollmentMobileSignUpEnabled, classMobileSignUpEnabled, isMessage
        )
    }
}

/** The class for shouldShowSecondaryAction: bookable, booked or waitlisted. */
internal class ClassDetailViewModelShouldShowSecondaryActionClosure1x2(
    private val isBookable: AtomicReference<Boolean?>,
    private val isBookedOrWaitlisted: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isBookMultipleEnabled: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val isSyreNixEnabled: AtomicReference<Boolean?>,
    private val viewModel: ClassDetailViewModel,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        val type = classEntity.classType
        // The kind is read from classType here, not from visitState: Available, Reservable and
        // Waitlistable count as bookable, and Booked and Waitlisted as already in.
        isBookable.set(type is VisitState.Available || type is VisitState.Reservable || type is VisitState.Waitlistable)
        isBookedOrWaitlisted.set(type is VisitState.Booked || type is VisitState.Waitlisted)
        thisApply.value = ClassDetailViewModel.isWaitlistAvailable(
            isBookMultipleEnabled, isBookable, isFitmetrix, isSyreNixEnabled, viewModel, isBookedOrWaitlisted
        )
    }
}

/** Enrolling for shouldShowSecondaryAction. */
internal class ClassDetailViewModelShouldShowSecondaryActionClosure1x3(
    private val isEnrollment: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isBookMultipleEnabled: AtomicReference<Boolean?>,
    private val isBookable: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val isSyreNixEnabled: AtomicReference<Boolean?>,
    private val viewModel: ClassDetailViewModel,
    private val isBookedOrWaitlisted: AtomicReference<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(enrolling: Boolean) {
        isEnrollment.set(enrolling)
        thisApply.value = ClassDetailViewModel.isWaitlistAvailable(
            isBookMultipleEnabled, isBookable, isFitmetrix, isSyreNixEnabled, viewModel, isBookedOrWaitlisted
        )
    }
}

/** The spots of the class's room for shouldShowSecondaryAction. */
internal class ClassDetailViewModelShouldShowSecondaryActionClosure1x4(
    private val isSyreNixEnabled: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isBookMultipleEnabled: AtomicReference<Boolean?>,
    private val isBookable: AtomicReference<Boolean?>,
    private val isFitmetrix: AtomicReference<Boolean?>,
    private val viewModel: ClassDetailViewModel,
    private val isBookedOrWaitlisted: AtomicReference<Boolean?>,
) : (SyreNixState) -> Unit {
    override fun invoke(state: SyreNixState) {
        // Only Available stores true, the same rule as the other SyreNix observers.
        isSyreNixEnabled.set(state is SyreNixState.Available)
        thisApply.value = ClassDetailViewModel.isWaitlistAvailable(
            isBookMultipleEnabled, isBookable, isFitmetrix, isSyreNixEnabled, viewModel, isBookedOrWaitlisted
        )
    }
}

/** The class for shouldShowSpotReservation: booked. */
internal class ClassDetailViewModelShouldShowSpotReservationClosure1x1(
    private val isBooked: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isSyreNix: AtomicReference<Boolean?>,
    private val hasReservation: AtomicReference<Boolean?>,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        // Booked here means the Booked visit state; waitlisted or open stores false.
        isBooked.set(classEntity.visitState is VisitState.Booked)
        thisApply.value = ClassDetailViewModel.spotReservationVisible(isBooked, isSyreNix, hasReservation)
    }
}

/** The spots of the class's room for shouldShowSpotReservation. */
internal class ClassDetailViewModelShouldShowSpotReservationClosure1x2(
    private val isSyreNix: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isBooked: AtomicReference<Boolean?>,
    private val hasReservation: AtomicReference<Boolean?>,
) : (SyreNixState) -> Unit {
    override fun invoke(state: SyreNixState) {
        // Only Available counts as the room having spots; any other state stores false.
        isSyreNix.set(state is SyreNixState.Available)
        thisApply.value = ClassDetailViewModel.spotReservationVisible(isBooked, isSyreNix, hasReservation)
    }
}

/** The user's spot reservation for shouldShowSpotReservation. */
internal class ClassDetailViewModelShouldShowSpotReservationClosure1x3(
    private val hasReservation: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val isBooked: AtomicReference<Boolean?>,
    private val isSyreNix: AtomicReference<Boolean?>,
) : (SpotReservation?) -> Unit {
    override fun invoke(reservation: SpotReservation?) {
        // Stores true with a reservation and null without one, never false, so
        // spotReservationVisible sees a missing reservation the same as one not yet emitted.
        hasReservation.set(reservation?.let { true })
        thisApply.value = ClassDetailViewModel.spotReservationVisible(isBooked, isSyreNix, hasReservation)
    }
}

/** The class for shouldShowStaff: whether it shows an instructor. */
internal class ClassDetailViewModelShouldShowStaffClosure1x1(
    private val staffMasked: AtomicReference<Boolean?>,
    private val thisApply: MediatorLiveData<Boolean>,
    private val showStaffSetting: AtomicReference<Boolean?>,
) : (ClassEntity) -> Unit {
    override fun invoke(classEntity: ClassEntity) {
        // Only an Unassigned instructor counts as masked; any other staff state stores false.
        staffMasked.set(classEntity.staff is StaffState.Unassigned)
        // Combined with showStaffSetting, which this observer only reads and another source fills.
        thisApply.value = ClassDetailViewModel.isNotEnrolled(showStaffSetting, staffMasked)
    }
}
