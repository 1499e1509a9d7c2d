/*
 * Turns one NextVisitState, set by setNextVisit, and the site's check-in window into the
 * next-visit card's LiveData. Two MediatorLiveData build isCheckInWindowActive and isCheckedIn:
 * one combines the visit with the window, the other with a check-in done here. resultCode combines
 * those with the visit to pick the primary button's text. onActionClicked then reads it to choose
 * between opening a livestream and checking in. Navigation, links and errors leave through the
 * navigate, openLink and showError callbacks, which the owner has to set.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import analytics.ScreenNames
import app.model.ClassTiming
import app.params.VisitSiteParam
import app.time.getShortTime
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.ScheduledVisit
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.EnrollmentState
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.SpotReservationState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.infinitefitnesspeninsula.R
import androidx.navigation.NavDirections
import app.model.LivestreamInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * The home screen's next-visit card: check in when the studio's check-in window is open, join a livestream, the
 * countdown to the start, and inviting a friend to a booked class.
 */
class NextVisitViewModel(
    private val signIn: SignInClient,
    getSiteSettings: GetSiteSettings,
) : ViewModel() {

    /**
     * The no-op defaults drop any event raised before the owner replaces these.
     */
    var navigate: (NavDirections) -> Unit = {}
    var openLink: (String) -> Unit = {}
    var showError: (Throwable) -> Unit = {}

    private val mutableNextVisit = MutableLiveData<NextVisitState>()
    val nextVisit: LiveData<NextVisitState> = mutableNextVisit
    val visitDetails: LiveData<NextVisitState> = nextVisit

    /**
     * True while a check-in call runs. It blocks a second check-in and backs isLoading and
     * hasIcon.
     */
    private val checkingIn = MutableLiveData(false)
    /**
     * Set after a successful check-in so isCheckedIn can turn true without a new visit state.
     */
    private val checkedInWithAction = MutableLiveData(false)

    // The studio's check-in window, in minutes before the start
    private val checkInWindow: LiveData<Int> = getSiteSettings().map { it.classSignInWindowMin }.asLiveData()

    /**
     * The four holders are created once and passed to both source observers, so the two share
     * them. Given to calculateCheckInWindowActive, their start values return false because the
     * visit is not booked.
     */
    private val isCheckInWindowActive = MediatorLiveData<Boolean>().apply {
        val checkInWindowInMinutes = AtomicReference<Int?>(0)
        val isBooked = AtomicReference<Boolean?>(false)
        val remainingTimeToStartInMinutes = AtomicReference<Int?>(-1)
        val isClassInProgress = AtomicReference<Boolean?>(false)
        addSource(
            checkInWindow,
            Observer(
                NextVisitViewModelIsCheckInWindowActiveClosure1x1(
                    checkInWindowInMinutes, this, isBooked, remainingTimeToStartInMinutes, isClassInProgress
                )
            )
        )
        addSource(
            nextVisit,
            Observer(
                NextVisitViewModelIsCheckInWindowActiveClosure1x2(
                    isBooked, remainingTimeToStartInMinutes, isClassInProgress, this, checkInWindowInMinutes
                )
            )
        )
    }

    /**
     * Both observers share these three holders; with all three false, calculateCheckedIn returns
     * false.
     */
    private val isCheckedIn = MediatorLiveData<Boolean>().apply {
        val isClass = AtomicReference<Boolean?>(false)
        val alreadyCheckedIn = AtomicReference<Boolean?>(false)
        val withAction = AtomicReference<Boolean?>(false)
        addSource(nextVisit, Observer(NextVisitViewModelIsCheckedInClosure1x1(isClass, alreadyCheckedIn, this, withAction)))
        addSource(checkedInWithAction, Observer(NextVisitViewModelIsCheckedInClosure1x2(withAction, this, isClass, alreadyCheckedIn)))
    }

    // The primary action is offered until the visit ends
    private val isPrimaryActionActive: LiveData<Boolean> = nextVisit.map { !it.hasEnded() }

    /** The primary button's text (string resource), null when there is no primary action. */
    val resultCode = MediatorLiveData<Int?>().apply {
        // The five holders are shared by all four source observers; with every one false,
        // calculatePrimaryButtonTextId returns null.
        val primaryActionActive = AtomicReference<Boolean?>(false)
        val isClass = AtomicReference<Boolean?>(false)
        val isLivestream = AtomicReference<Boolean?>(false)
        val checkedIn = AtomicReference<Boolean?>(false)
        val checkInWindowActive = AtomicReference<Boolean?>(false)
        addSource(
            nextVisit,
            Observer(
                NextVisitViewModelPrimaryButtonTextIdClosure1x1(
                    isClass, isLivestream, this, primaryActionActive, checkedIn, checkInWindowActive
                )
            )
        )
        addSource(
            isCheckedIn,
            Observer(
                NextVisitViewModelPrimaryButtonTextIdClosure1x2(
                    checkedIn, this, primaryActionActive, isClass, isLivestream, checkInWindowActive
                )
            )
        )
        addSource(
            isCheckInWindowActive,
            Observer(
                NextVisitViewModelPrimaryButtonTextIdClosure1x3(
                    checkInWindowActive, this, primaryActionActive, isClass, isLivestream, checkedIn
                )
            )
        )
        addSource(
            isPrimaryActionActive,
            Observer(
                NextVisitViewModelPrimaryButtonTextIdClosure1x4(
                    primaryActionActive, this, isClass, isLivestream, checkedIn, checkInWindowActive
                )
            )
        )
    }

    /** The primary button's icon (drawable resource), if any. */
    val enrollmentCount = MediatorLiveData<Int?>().apply {
        // Its only source is resultCode, so it updates only when resultCode emits.
        addSource(resultCode, Observer(NextVisitViewModelPrimaryActionIconClosure1x1(this)))
    }

    /** The spot reserved for the visit, labelled on the card. */
    val statusLabel: LiveData<SpotReservationState.Reserved?> = nextVisit.map(NextVisitViewModelSpotReservationClosure)
    val isCancelable: LiveData<Boolean> = statusLabel.map { it != null }
    val subtitle: LiveData<String?> = statusLabel.map { it?.iconUrl }
    /**
     * False both for a missing spot icon and for an empty URL.
     */
    val isVisible: LiveData<Boolean> = subtitle.map { !it.isNullOrEmpty() }

    val isSelected: LiveData<Boolean> = nextVisit.map(NextVisitViewModelShowStaffImageClosure)
    val dateText: LiveData<String> = nextVisit.map(NextVisitViewModelStartDateTextClosure)
    /**
     * Null for any timing that is not Scheduled; a scheduled start is formatted with getShortTime.
     */
    val timeText: LiveData<String?> = nextVisit.map { (it.dateTime as? ClassTiming.Scheduled)?.startTime?.format(getShortTime()) }

    /** A cancellable visit offers its cancel button, which opens the visit where it is cancelled. */
    val isEditable: LiveData<Boolean> = nextVisit.map {
        // Only the early and late cancellable states count; any other state gives false.
        it.cancellationState == VisitCancellationState.EARLY_CANCELLABLE || it.cancellationState == VisitCancellationState.LATE_CANCELLABLE
    }

    private val isBooked: LiveData<Boolean> = nextVisit.map(NextVisitViewModelIsBookedClosure)

    /** The invite-a-friend button is shown. */
    val hasAction = MediatorLiveData<Boolean>().apply {
        // Mirrors isBooked; being a MediatorLiveData, it only follows isBooked while it has an
        // active observer.
        addSource(isBooked) { value = it }
    }

    /** The status chip is shown while the visit is booked. */
    val hasShare: LiveData<Boolean> = nextVisit.map { it.enrollmentState is EnrollmentState.Booked }

    /** No enrollment on the home screen waits for a confirmation. */
    val isPending: LiveData<Boolean> = MutableLiveData(false)

    /** The seconds until the visit starts, each second until it starts. */
    private val countdown: LiveData<Long?> = nextVisit.switchMap { state ->
        liveData {
            // A visit without a Scheduled start skips the loop and emits null at once.
            val start = (state.dateTime as? ClassTiming.Scheduled)?.startTime
            while (start != null && ZonedDateTime.now().isBefore(start)) {
                // SECONDS.between truncates: a start 90.6 s away gives 90. Ticks come about a
                // second apart, plus the time each pass takes.
                emit(ChronoUnit.SECONDS.between(ZonedDateTime.now(), start))
                delay(1000)
            }
            emit(null)
        }
    }

    fun isLoading(): LiveData<Boolean> = checkingIn

    val hasIcon: LiveData<Boolean> = checkingIn

    /**
     * distinctUntilChanged drops repeated equal values; the map only widens the type to Boolean?.
     */
    private val bookedStatus: LiveData<Boolean?> = isCheckedIn.distinctUntilChanged().map { it }

    fun bookedStatus(): LiveData<Boolean?> = bookedStatus

    fun statusChip(): LiveData<Long?> = countdown

    fun isBooked(): LiveData<Boolean> = isBooked

    /**
     * Null before any visit is set. dateText.value is only kept current while dateText has an
     * active observer; otherwise the date is empty.
     */
    fun scheduledVisit(): ScheduledVisit? = nextVisit.value?.let {
        val start = (it.dateTime as? ClassTiming.Scheduled)?.startTime
        ScheduledVisit(
            className = it.name,
            instructorName = it.staffName.orEmpty(),
            formattedDate = dateText.value.orEmpty(),
            formattedTime = start?.format(getShortTime()).orEmpty(),
            isBooked = it.enrollmentState is EnrollmentState.Booked,
            deepLink = null,
        )
    }

    /**
     * Sets value directly, so it must be called on the main thread; every LiveData derived from
     * nextVisit follows from here.
     */
    fun setNextVisit(state: NextVisitState) {
        mutableNextVisit.value = state
    }

    fun onVisitClicked() {
        val visit = nextVisit.value ?: return
        navigate(
            when (visit.type) {
                // Classes open by instance id and appointments by visit id. The when has no else,
                // so every VisitType value must have a branch.
                VisitType.CLASS -> HomeDirections.classDetails(visit.instanceId, visit.siteId, ScreenNames.home.value, false)
                VisitType.APPOINTMENT -> HomeDirections.appointmentDetails(visit.visitId, visit.siteId, ScreenNames.home.value)
            }
        )
    }

    fun onCancelClicked() = onVisitClicked()

    fun onActionClicked() {
        val visit = nextVisit.value ?: return
        // Reads resultCode's current value, which is only kept current while resultCode is
        // observed. Null or the checked-in text does nothing.
        when (resultCode.value) {
            // Does nothing when the format is not a livestream or it has no URL.
            R.string.action_join_live_stream -> (visit.contentFormat as? LivestreamInfo.Livestream)?.url?.let(openLink)
            R.string.action_check_in -> if (checkingIn.value != true) {
                // Set before the coroutine starts, so a second tap during the call falls through
                // the check above.
                checkingIn.value = true
                viewModelScope.launch {
                    try {
                        // Any Exception thrown by the check-in goes to showError, and
                        // checkedInWithAction is not set.
                        NextVisitViewModelCheckInClosure1x1x1(this@NextVisitViewModel, visit)()
                        checkedInWithAction.value = true
                    } catch (e: Exception) {
                        showError(e)
                    } finally {
                        // Runs on success, failure and cancellation, so checkingIn is reset in
                        // every case.
                        checkingIn.value = false
                    }
                }
            }
        }
    }

    suspend fun signInClient(param: VisitSiteParam) {
        signIn(param)
    }

    companion object {
        /** Check-in is open to a booked visit from [windowMinutes] before its start until it ends. */
        fun calculateCheckInWindowActive(
            isBooked: AtomicReference<Boolean?>,
            minutesToStart: AtomicReference<Int?>,
            windowMinutes: AtomicReference<Int?>,
            inProgress: AtomicReference<Boolean?>,
        ): Boolean {
            // An unknown time to start means no check-in.
            val minutes = minutesToStart.get() ?: return false
            // Take a booked visit with a 15-minute window. At 10 minutes to go, 10 is in 0..15 and
            // check-in is open. At 20 minutes, or at -5 once started, it is open only while the
            // class is in progress. A null window narrows the range to 0..0.
            return isBooked.get() == true &&
                (minutes in 0..(windowMinutes.get() ?: 0) || inProgress.get() == true)
        }

        /** A class is checked in when the studio says so or the user checked in here. */
        fun calculateCheckedIn(
            isClass: AtomicReference<Boolean?>,
            alreadyCheckedIn: AtomicReference<Boolean?>,
            checkedInWithAction: AtomicReference<Boolean?>,
        ): Boolean = isClass.get() == true && (alreadyCheckedIn.get() == true || checkedInWithAction.get() == true)

        fun calculatePrimaryButtonTextId(
            primaryActionActive: AtomicReference<Boolean?>,
            isClass: AtomicReference<Boolean?>,
            isLivestream: AtomicReference<Boolean?>,
            checkedIn: AtomicReference<Boolean?>,
            checkInWindowActive: AtomicReference<Boolean?>,
        ): Int? = when {
            // Order matters. An ended or non-class visit has no button, and a livestream shows
            // join before any check-in state. Checked in wins over an open window, and a
            // livestream class with the window open still shows join.
            primaryActionActive.get() != true || isClass.get() != true -> null
            isLivestream.get() == true -> R.string.action_join_live_stream
            checkedIn.get() == true -> R.string.checked_in
            checkInWindowActive.get() == true -> R.string.action_check_in
            else -> null
        }
    }
}
