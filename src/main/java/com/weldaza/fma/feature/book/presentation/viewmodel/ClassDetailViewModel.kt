/*
 * Drives a class detail screen: it loads one class, derives every button label, visibility flag
 * and message from that class plus the app settings, and carries out booking, waitlisting,
 * check-in, livestream joining and cancelling. Data enters through loadClass, which fills
 * classEntity, and through the settings flow started in init, which fills norvoRa; the
 * MediatorLiveData fields recompute from those two and from availableSpots, enrolling and
 * spotReservation. User taps go through primaryAction and secondaryAction, which dispatch on the
 * current label or visit state. Results go out as one-shot events, dialogs and reloads. A shared
 * counter keeps loading true until every started operation has finished.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.booking2.getBookingMessage
import app.booking2.getPrimaryButtonText
import app.booking2.getSecondaryButtonText
import app.booking2.resolveBookingAction
import app.booking2.resolveJoinAction
import actions.toShareInfo
import app.breadcrumbs2.ActionStatus
import app.breadcrumbs2.BreadcrumbStatus
import analytics.CheckInActions
import analytics.analyticsOrigin
import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import params.AddClientToClassParam
import app.params.GetClassDetailsParam
import app.params.GetClassDetailsStateParam
import breadcrumb.BookingActions
import breadcrumb.BreadcrumbCategories
import breadcrumb.BreadcrumbEvents
import breadcrumb.BreadcrumbLogger
import breadcrumb.Origins
import breadcrumb.Screens
import params2.CancelClassParam
import params.SubscriberClientIdParams
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.asComposeResult
import com.weldaza.fma.core.functional.orFalse
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.GetAppStoreLinks
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetails
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetailsState
import com.weldaza.fma.feature.book.domain.interactor.GetNorvoRa
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.domain.interactor.toInviteLink
import com.weldaza.fma.feature.book.presentation.ClassDetailDialog
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent
import com.weldaza.fma.feature.book.presentation.ScheduledVisit
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedRelatedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.FamilyAppointmentGateway
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.infinitefitnesspeninsula.R
import com.mindbodyonline.lumber.breadcrumb.NewRelicLog
import com.mindbodyonline.syrenix.domain.ReservationId
import com.mindbodyonline.syrenix.domain.SyreNixState
import com.mindbodyonline.syrenix.domain.SpotId
import com.mindbodyonline.syrenix.domain.SpotReservation
import com.mindbodyonline.syrenix.domain.VisitId
import com.mindbodyonline.syrenix.domain.usecase.ConfirmReservation
import com.mindbodyonline.syrenix.domain.usecase.GetReservation
import com.mindbodyonline.syrenix.domain.usecase.IsSyreNixClass
import com.mindbodyonline.syrenix.ui.param.ClassConfiguration
import com.mindbodyonline.syrenix.ui.result.ReservationResult
import deeplink.DeepLinkRepository
import domain.AppStoreLinks
import app.model.ClassEntity
import domain.ContentFormat
import app.model.VisitState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger as Logger
import app.mapper2.toClassConfiguration
import app.state.SubscriberClientRequiredInfoResult
import app.norvora.FitmetrixSettings
import app.norvora.NorvoRa
import app.mapper3.toSpotState
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Constructor parameters marked internal are reached by the observer closures and companion
 * helpers; the others are used only during construction or inside this class.
 */
class ClassDetailViewModel(
    internal val getClassDetails: GetClassDetails,
    internal val getClassDetailsState: GetClassDetailsState,
    internal val getUserLoginStatus: GetUserLoginStatus,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
    internal val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    internal val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    internal val isSyreNixClass: IsSyreNixClass,
    internal val getReservation: GetReservation,
    internal val confirmReservation: ConfirmReservation,
    getLocationMode: GetLocationMode,
    getNorvoRa: GetNorvoRa,
    internal val signInClient: SignInClient,
    getUserCalendars: GetUserCalendars,
    addClassesToCalendar: AddClassesToCalendar,
    hasRelatedUsers: HasRelatedUsers,
    getIdentityUserFirstName: GetIdentityUserFirstName,
    internal val addClientToClass: AddClientToClass,
    internal val getVisitCancellationState: GetVisitCancellationState,
    private val cancelClass: CancelClass,
    internal val buildUriWithNonce: BuildUriWithNonce,
    private val getSelectedRelatedIdentityUserId: GetSelectedRelatedIdentityUserId,
    internal val getSelectedRelatedUserIdentityInfo: FamilyAppointmentGateway,
    getAppStoreLinks: GetAppStoreLinks,
    private val deepLinkRepository: DeepLinkRepository
) : ViewModel() {

    /**
     * Set by handleSyreNixResult when a spot is reserved, read by handleBookingAction and
     * postBooking, and cleared by finishSyreNixBooking before it confirms, so a later booking does
     * not confirm the same reservation twice.
     */
    internal var reservationId: ReservationId? = null
    /**
     * Spot picked along with reservationId; when it is null, finishSyreNixBooking confirms the
     * reservation without a spot.
     */
    internal var spotId: SpotId? = null
    /**
     * Refreshed from the selected subscriber client at the start of every loadClass;
     * hasSubscriberClient reads it.
     */
    internal var subscriberClientId: SubscriberClientId? = null
    /**
     * Stays null until the app store links flow succeeds; buildClassDetail then turns it into an
     * invite link.
     */
    internal var appStoreLinks: AppStoreLinks? = null

    /**
     * Single source of truth for the loaded class; most mediators below observe it, so every load
     * recomputes the whole screen.
     */
    internal val classEntity = MutableLiveData<ClassEntity>()
    /**
     * Starts with default settings so settings-driven mediators have a value before the settings
     * flow emits.
     */
    internal val norvoRa = MutableLiveData(NorvoRa.getDefault())
    /**
     * Last reservation fetched by getSpotReservation; it is null when the fetch failed or nothing
     * is reserved.
     */
    internal val spotReservation = MutableLiveData<SpotReservation?>()
    /**
     * Written synchronously by loadClass and read when any later reload passes the same enrollment
     * mode along.
     */
    internal val enrolling = MutableLiveData(false)
    /**
     * Fed only by setSyreNixSelected and observed only by _calendarEnabled.
     */
    private val syreNixSelected = MutableLiveData<Boolean>()
    /**
     * One-shot channel for navigation and result events; the screen observes the read-only events
     * view.
     */
    internal val _events = OneShotMutableLiveData<ClassDetailEvent>()
    val events: LiveData<ClassDetailEvent> = _events
    /**
     * Carries the required-info result when booking is blocked by missing profile fields, billing
     * info or client id.
     */
    private val _pendingOperations = OneShotMutableLiveData<SubscriberClientRequiredInfoResult>()
    val pendingOperations: LiveData<SubscriberClientRequiredInfoResult> = _pendingOperations
    internal val _visitCancellationState = OneShotMutableLiveData<ClassEntity>()
    val visitCancellationState: LiveData<ClassEntity> = _visitCancellationState
    /**
     * Passed to analyticsOrigin when breadcrumbs are logged; the screen sets it.
     */
    var screenName: String = ""
    /**
     * Starts true and is set false after the first trackScreenView, so the screen view is logged
     * once per instance unless reset.
     */
    var screenViewTracked = true

    /**
     * The two AtomicReferences are shared by the observers of norvoRa and syreNixSelected, so each
     * observer can combine its own new value with the other source's latest one; isBothEnabled in
     * the companion reads such a pair and is true only when both are true.
     */
    private val _calendarEnabled: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val settingsEnabled = AtomicReference<Boolean?>(false)
        val spotSelected = AtomicReference<Boolean?>(false)
        addSource(
            norvoRa,
            Observer(ClassDetailViewModelCalendarEnabledClosure1x1(settingsEnabled, this, spotSelected))
        )
        addSource(
            syreNixSelected,
            Observer(ClassDetailViewModelCalendarEnabledClosure1x2(spotSelected, this, settingsEnabled))
        )
    }

    /**
     * Spot availability for the loaded class; each new class builds a configuration and launches a
     * coroutine, so the state arrives asynchronously and later than the class itself.
     */
    private val availableSpots: MediatorLiveData<SyreNixState> = MediatorLiveData<SyreNixState>().apply {
        addSource(classEntity) { entity ->
            val configuration = entity.toClassConfiguration(false, false)
            viewModelScope.launch(
                block = ClassDetailViewModelIsSyreNixClosure1x1x1(
                    this,
                    this@ClassDetailViewModel,
                    configuration,
                    entity
                )
            )
        }
    }

    /**
     * Holders hold the last booking status, check-in flag, window, minutes until start and open
     * flag collected from norvoRa and classEntity; checkSpotInRange in the companion shows how
     * such holders combine into a check-in decision.
     */
    private val _canCheckIn: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val isBooked = AtomicReference<Boolean?>(false)
        val alreadyCheckedIn = AtomicReference<Boolean?>(false)
        val checkInWindow = AtomicReference<Int?>(0)
        // Minus one starts the minutes outside the range that checkSpotInRange accepts, so
        // check-in is not offered before a class has been seen.
        val minutesUntilStart = AtomicReference<Int?>(-1)
        val isCheckInOpen = AtomicReference<Boolean?>(false)
        addSource(
            norvoRa,
            Observer(
                ClassDetailViewModelCanCheckInClosure1x1(
                    checkInWindow, this, alreadyCheckedIn, isBooked, minutesUntilStart, isCheckInOpen
                )
            )
        )
        addSource(
            classEntity,
            Observer(
                ClassDetailViewModelCanCheckInClosure1x2(
                    isBooked, alreadyCheckedIn, minutesUntilStart, isCheckInOpen, this, checkInWindow
                )
            )
        )
    }

    /**
     * The header gets the calendar-enabled mediator itself, not a copy, so it follows later
     * changes; it also receives settings and enrollment mode from init and loadClass.
     */
    val header = ClassHeaderViewModel(
        _calendarEnabled,
        getUserCalendars,
        addClassesToCalendar,
        hasRelatedUsers,
        getIdentityUserFirstName
    )
    val user = ClassUserViewModel()
    val staff = ClassStaffViewModel()
    val location = ClassLocationViewModel()
    val booking = ClassSpotReservationViewModel()
    val description = ClassDescriptionViewModel()
    val emptyScreen = EmptyScreenViewModel()
    val dialog = MutableLiveData<ClassDetailDialog>()

    /** The class, each time it was loaded (the waitlist consent message reads it). */
    val reloadClass = MutableLiveData<ClassEntity>()

    /** Whether the user's client was added to the class: the screen loads it again. */
    val addClientState = AddClientState()

    class AddClientState {
        val addClientToClass = OneShotMutableLiveData<Boolean>()
    }

    /**
     * Booking message resource id recomputed from enrolling, norvoRa and classEntity; the holders
     * are shared across the three observers, and resolveBookingMessageResIdFor shows the rule:
     * class_no_booking_online when online booking is off, otherwise a message for the loaded
     * class, or empty_message when no class is loaded.
     */
    val messageResId: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        val enrollmentSet = AtomicReference<Boolean?>(false)
        val onlineBookingAllowed = AtomicReference<Boolean?>(false)
        val loadedClass = AtomicReference<ClassEntity?>(null)
        val enrollment = AtomicReference<Boolean?>(false)
        addSource(
            enrolling,
            Observer(
                ClassDetailViewModelMessageClosure1x1(
                    enrollmentSet, this, onlineBookingAllowed, loadedClass, this@ClassDetailViewModel, enrollment
                )
            )
        )
        addSource(
            norvoRa,
            Observer(
                ClassDetailViewModelMessageClosure1x2(
                    onlineBookingAllowed, enrollmentSet, enrollment, this, loadedClass, this@ClassDetailViewModel
                )
            )
        )
        addSource(
            classEntity,
            Observer(
                ClassDetailViewModelMessageClosure1x3(
                    loadedClass, this, onlineBookingAllowed, this@ClassDetailViewModel, enrollment
                )
            )
        )
    }

    /**
     * Label of the primary button, starting at empty_message; primaryAction dispatches on this
     * value, so a label that matches none of the checked ids makes the button do nothing.
     */
    val primaryActionTextResId: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        val loadedClass = AtomicReference<ClassEntity?>(null)
        val isSyreNix = AtomicReference<Boolean?>(false)
        val canCheckIn = AtomicReference<Boolean?>(false)
        val onlineBookingAllowed = AtomicReference<Boolean?>(false)
        // Initial value keeps the label non-null until the first class arrives.
        value = R.string.empty_message
        addSource(
            classEntity,
            Observer(
                ClassDetailViewModelPrimaryActionTextClosure1x1(
                    loadedClass, this, this@ClassDetailViewModel, isSyreNix, canCheckIn, onlineBookingAllowed
                )
            )
        )
        addSource(
            availableSpots,
            Observer(
                ClassDetailViewModelPrimaryActionTextClosure1x2(
                    isSyreNix, this@ClassDetailViewModel, this, loadedClass, canCheckIn, onlineBookingAllowed
                )
            )
        )
        addSource(
            _canCheckIn,
            Observer(
                ClassDetailViewModelPrimaryActionTextClosure1x3(
                    canCheckIn, this, loadedClass, this@ClassDetailViewModel, isSyreNix, onlineBookingAllowed
                )
            )
        )
        addSource(
            norvoRa,
            Observer(
                ClassDetailViewModelPrimaryActionTextClosure1x4(
                    onlineBookingAllowed, this, loadedClass, this@ClassDetailViewModel, isSyreNix, canCheckIn
                )
            )
        )
    }

    /**
     * Starts null and is recomputed only from the primary label, so the icon always follows the
     * label.
     */
    @SuppressLint("NullSafeMutableLiveData")
    val primaryActionIconResId: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        value = null
        addSource(primaryActionTextResId, Observer(ClassDetailViewModelPrimaryActionIconClosure1x1(this)))
    }

    /**
     * Label of the secondary button from the class and spot availability;
     * updateSecondaryActionText falls back to empty_message while no class is loaded.
     */
    val secondaryActionTextResId: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        val loadedClass = AtomicReference<ClassEntity?>(null)
        val isSyreNix = AtomicReference<Boolean?>(false)
        value = R.string.empty_message
        addSource(
            classEntity,
            Observer(
                ClassDetailViewModelSecondaryActionTextClosure1x1(
                    loadedClass, this, this@ClassDetailViewModel, isSyreNix
                )
            )
        )
        addSource(
            availableSpots,
            Observer(
                ClassDetailViewModelSecondaryActionTextClosure1x2(
                    isSyreNix, this@ClassDetailViewModel, this, loadedClass
                )
            )
        )
    }

    /**
     * Reset to false at the start of every loadClass so staff stays hidden while a class loads.
     */
    val staffVisibleSource = MutableLiveData(false)

    /**
     * Staff visibility from classEntity and norvoRa; isNotEnrolled is true only when staff exists
     * and is not hidden, so a null hidden flag counts as shown.
     */
    val shouldShowStaff: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val hasStaff = AtomicReference<Boolean?>(false)
        val staffHidden = AtomicReference<Boolean?>(false)
        addSource(classEntity, Observer(ClassDetailViewModelShouldShowStaffClosure1x1(hasStaff, this, staffHidden)))
        addSource(norvoRa, Observer(ClassDetailViewModelShouldShowStaffClosure1x2(staffHidden, this, hasStaff)))
    }

    /**
     * Written by the location-mode flow in init: shown unless the app runs in single-location
     * mode.
     */
    val shouldShowLocation = MutableLiveData(false)

    /**
     * Spot reservation section; spotReservationVisible needs a booked class, available spots and a
     * non-null reservation flag, so the section stays hidden until spotReservation has emitted at
     * least once.
     */
    val shouldShowSpotReservation: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val isBooked = AtomicReference<Boolean?>(false)
        val isSyreNix = AtomicReference<Boolean?>(false)
        val hasReservation = AtomicReference<Boolean?>(null)
        addSource(
            classEntity,
            Observer(ClassDetailViewModelShouldShowSpotReservationClosure1x1(isBooked, this, isSyreNix, hasReservation))
        )
        addSource(
            availableSpots,
            Observer(ClassDetailViewModelShouldShowSpotReservationClosure1x2(isSyreNix, this, isBooked, hasReservation))
        )
        addSource(
            spotReservation,
            Observer(ClassDetailViewModelShouldShowSpotReservationClosure1x3(hasReservation, this, isBooked, isSyreNix))
        )
    }

    /**
     * map only runs on emitted values, so this stays unset until the first class is loaded and is
     * true for every loaded class.
     */
    val shouldShowDescription: LiveData<Boolean> = classEntity.map {
        it != null
    }

    /**
     * Whether the action area shows, combined from four sources through shared holders; the class
     * observer also receives the view model so it can check for a subscriber client.
     */
    val shouldShowActions: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val settingsLoaded = AtomicReference<Boolean?>(false)
        val onlineBookingAllowed = AtomicReference<Boolean?>(false)
        val classLoaded = AtomicReference<Boolean?>(false)
        val isEnrollment = AtomicReference<Boolean?>(false)
        val isSyreNix = AtomicReference<Boolean?>(false)
        val hasSubscriberClient = AtomicReference<Boolean?>(false)
        addSource(
            enrolling,
            Observer(
                ClassDetailViewModelShouldShowActionsClosure1x1(
                    isEnrollment, this, isSyreNix, onlineBookingAllowed, settingsLoaded, classLoaded
                )
            )
        )
        addSource(
            classEntity,
            Observer(
                ClassDetailViewModelShouldShowActionsClosure1x2(
                    classLoaded, this@ClassDetailViewModel, hasSubscriberClient, this, isSyreNix,
                    isEnrollment, onlineBookingAllowed, settingsLoaded
                )
            )
        )
        addSource(
            norvoRa,
            Observer(
                ClassDetailViewModelShouldShowActionsClosure1x3(
                    settingsLoaded, onlineBookingAllowed, hasSubscriberClient, this, isSyreNix,
                    isEnrollment, classLoaded
                )
            )
        )
        addSource(
            availableSpots,
            Observer(
                ClassDetailViewModelShouldShowActionsClosure1x4(
                    isSyreNix, this, isEnrollment, onlineBookingAllowed, settingsLoaded, classLoaded
                )
            )
        )
    }

    /**
     * Derived only from the primary label, so it changes exactly when that label does.
     */
    val shouldShowPrimaryAction: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(primaryActionTextResId, Observer(ClassDetailViewModelShouldShowPrimaryActionClosure1x1(this)))
    }

    /**
     * Secondary button visibility from four sources; isWaitlistAvailable in the companion shows
     * the condition over such holders.
     */
    val shouldShowSecondaryAction: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val settingsLoaded = AtomicReference<Boolean?>(false)
        val onlineBookingAllowed = AtomicReference<Boolean?>(false)
        val classLoaded = AtomicReference<Boolean?>(false)
        val isBooked = AtomicReference<Boolean?>(false)
        val isEnrollment = AtomicReference<Boolean?>(false)
        val isSyreNix = AtomicReference<Boolean?>(false)
        addSource(
            norvoRa,
            Observer(
                ClassDetailViewModelShouldShowSecondaryActionClosure1x1(
                    settingsLoaded, onlineBookingAllowed, isEnrollment, this, classLoaded,
                    isSyreNix, this@ClassDetailViewModel, isBooked
                )
            )
        )
        addSource(
            classEntity,
            Observer(
                ClassDetailViewModelShouldShowSecondaryActionClosure1x2(
                    classLoaded, isBooked, this, onlineBookingAllowed, settingsLoaded,
                    isSyreNix, this@ClassDetailViewModel
                )
            )
        )
        addSource(
            enrolling,
            Observer(
                ClassDetailViewModelShouldShowSecondaryActionClosure1x3(
                    isEnrollment, this, onlineBookingAllowed, classLoaded, settingsLoaded,
                    isSyreNix, this@ClassDetailViewModel, isBooked
                )
            )
        )
        addSource(
            availableSpots,
            Observer(
                ClassDetailViewModelShouldShowSecondaryActionClosure1x4(
                    isSyreNix, this, onlineBookingAllowed, classLoaded, settingsLoaded,
                    this@ClassDetailViewModel, isBooked
                )
            )
        )
    }

    /**
     * Starts false and is updated on each class emission.
     */
    val isInitialized: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(classEntity, Observer(ClassDetailViewModelIsInitializedClosure1x1(this, this@ClassDetailViewModel)))
    }

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    /**
     * Counts operations started through markLoadingStarted and not yet finished, because nested
     * and parallel operations share one loading flag.
     */
    private val pendingOperationsCounter = AtomicInteger(0)

    /**
     * Fitmetrix button visibility; isBothSelected requires both the settings flag and the class
     * flag to be true.
     */
    val fitmetrixEnabled: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val settingsEnabled = AtomicReference<Boolean?>(false)
        val classEnabled = AtomicReference<Boolean?>(false)
        addSource(
            norvoRa,
            Observer(ClassDetailViewModelFitmetrixEnabledClosure1x1(settingsEnabled, this, classEnabled))
        )
        addSource(
            classEntity,
            Observer(ClassDetailViewModelFitmetrixEnabledClosure1x2(classEnabled, this, settingsEnabled))
        )
    }

    /**
     * An empty label when the settings are not the Enabled variant or the field is missing.
     */
    val fitmetrixButtonLabel: LiveData<String> = norvoRa.map { (it.fitmetrixSettings as? FitmetrixSettings.Enabled)?.buttonLabel ?: "" }

    init {
        // Location mode is collected for the whole view model lifetime; an error is logged and
        // treated as multi-location, which shows the location section.
        getLocationMode().asComposeResult().onEach { result ->
            val isSingleLocation = when (result) {
                is Resource2.Success -> result.data.isSingleLocation
                is Resource2.Error -> {
                    Logger.error(result.error, "Error fetching location mode.")
                    false
                }
            }
            // postValue because the flow may emit off the main thread.
            shouldShowLocation.postValue(!isSingleLocation)
        }.launchIn(viewModelScope)

        // Settings are pushed to the header and staff sections before norvoRa itself, so those
        // sections have the settings when the mediators observing norvoRa recompute; on error the
        // defaults are used so the screen still works.
        getNorvoRa().asComposeResult().onEach { result ->
            val settings = when (result) {
                is Resource2.Success -> result.data
                is Resource2.Error -> {
                    Logger.error(result.error, "Error fetching class settings. Emitting default values ")
                    NorvoRa.getDefault()
                }
            }
            header.setNorvoRa(settings)
            staff.postNorvoRa(settings)
            norvoRa.postValue(settings)
        }.launchIn(viewModelScope)

        // Errors are ignored here and appStoreLinks stays null, which only drops the invite link
        // from buildClassDetail.
        getAppStoreLinks().asComposeResult().onEach { result ->
            if (result is Resource2.Success) {
                appStoreLinks = result.data
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each call must be paired with one finishLoading; the flag turns true on every start.
     */
    internal fun markLoadingStarted() {
        pendingOperationsCounter.incrementAndGet()
        _loading.postValue(true)
    }

    /**
     * The flag goes false only when the count drops below one. For example, two operations start
     * (count 2), the first ends (1, still loading) and the second ends (0, loading false).
     */
    internal fun finishLoading() {
        if (pendingOperationsCounter.decrementAndGet() < 1) {
            _loading.postValue(false)
        }
    }

    /**
     * True once a loadClass has found a selected subscriber client.
     */
    internal fun hasSubscriberClient(): Boolean = subscriberClientId != null

    /**
     * A null state, any state other than Available, or an Available state with a spot count of
     * zero all count as no spots.
     */
    internal fun SyreNixState?.hasAvailableSpots(): Boolean =
        this != null && this is SyreNixState.Available && spotCount > 0

    /**
     * Reloads the class and then continues booking according to its current state.
     */
    internal fun updateAndBook(fromSyreNix: Boolean = false) {
        // Without a loaded class there is nothing to reload, and the call returns quietly.
        val value = classEntity.value ?: return
        val siteId = value.location.siteId.toLong()
        // The booking continues only in the onLoaded callback, so the decision uses fresh state
        // from the server rather than the state shown on screen.
        loadClass(value.id, siteId, enrolling.value.orFalse()) {
            // Waitlistable states book with the waitlist flag, reservable states without it,
            // already booked or waitlisted visits stop, and every other state goes through the
            // full handleBooking path.
            when (it.classType) {
                is VisitState.Waitlistable,
                is VisitState.WaitlistableWithPurchase -> postBooking(it, true, fromSyreNix)
                is VisitState.ReservableWithPurchase,
                is VisitState.Reservable -> postBooking(it, false, fromSyreNix)
                is VisitState.Booked,
                is VisitState.Waitlisted -> Unit
                else -> handleBooking(it)
            }
        }
    }

    /**
     * Builds the event that opens spot picking; a missing client id is sent as an empty string,
     * otherwise the id's toString result.
     */
    internal suspend fun getSyreNixAction(
        className: String,
        classConfiguration: ClassConfiguration
    ): ClassDetailEvent.SyreNix.Open {
        val clientId = getSelectedSubscriberClientId()
        return ClassDetailEvent.SyreNix.Open(classConfiguration, (clientId ?: "").toString(), className)
    }

    /**
     * Fetches the spot reservation for a visit and pushes it to the reservation holder and the
     * booking section.
     */
    internal fun getSpotReservation(visitId: VisitId, classConfiguration: ClassConfiguration) {
        viewModelScope.launch {
            // Any exception is swallowed and treated as having no reservation.
            val reservation = try {
                getReservation(visitId, classConfiguration.classLocation)
            } catch (e: Exception) {
                null
            }
            val newSpotId = reservation?.spotId
            val currentSpotId = spotReservation.value?.spotId
            // A spot-change event is posted only when an old and a new spot both exist and differ,
            // so the first fetch never reports a change.
            if (newSpotId != null && currentSpotId != null && currentSpotId != newSpotId) {
                _events.postValue(ClassDetailEvent.SyreNix.SpotChanged(newSpotId))
            }
            spotReservation.postValue(reservation)
            // The section gets the reservation state, an open-spot-picking action when a class is
            // loaded, and the raw visit id.
            booking.update(
                reservation.toSpotState(),
                classEntity.value?.let { getSyreNixAction(it.name, classConfiguration) },
                visitId.value
            )
        }
    }

    /**
     * Wraps handleBookingAction in its own coroutine and loading bracket for callers that are not
     * suspending.
     */
    internal fun handleBooking(classEntity: ClassEntity) {
        viewModelScope.launch {
            markLoadingStarted()
            handleBookingAction(classEntity)
            finishLoading()
        }
    }

    /**
     * Decides what booking means for this class. It first checks the client's required info, then
     * routes to spot picking, direct booking, waitlisting, another event, or a request for the
     * missing details.
     */
    internal suspend fun handleBookingAction(classEntity: ClassEntity) {
        markLoadingStarted()
        // A failed required-info lookup stops booking and shows the add-client-failed dialog.
        when (val requiredInfoResult = SuspendComposeResult.of { getSubscriberClientHasRequiredInfo() }) {
            is Resource2.Error -> {
                logAction(ActionStatus.failed, "Book class error - Get subscriber client has required info error")
                dialog.postValue(ClassDetailDialog.AddClientFailed)
            }
            is Resource2.Success -> {
                val requiredInfo = requiredInfoResult.data
                val clientId = getSelectedSubscriberClientId()
                // Spot picking comes first only when no reservation is pending, spots are
                // available and the class is in an Available or AvailableWithPurchase state. For
                // example, an Available class with three free spots and no reservationId opens the
                // picker, while the same class after a reservation books directly.
                val syreNixAction = reservationId == null &&
                    availableSpots.value.hasAvailableSpots() &&
                    (classEntity.classType is VisitState.Available ||
                        classEntity.classType is VisitState.AvailableWithPurchase)
                if (syreNixAction) {
                    // Spot picking needs the required fields and a client id, but not billing
                    // info, unlike the direct booking branch below.
                    if (!requiredInfo.hasRequiredFields || clientId == null) {
                        logAction(ActionStatus.failed, "Book class error - Missing requirements")
                        _pendingOperations.postValue(requiredInfo)
                    } else {
                        _events.postValue(
                            getSyreNixAction(classEntity.name, classEntity.toClassConfiguration(false, false))
                        )
                    }
                } else if (requiredInfo.hasBillingInfo && requiredInfo.hasRequiredFields && clientId != null) {
                    // A null action, from missing settings or a missing check-in id, ends the
                    // attempt without any message.
                    val action = getBookingAction(clientId, classEntity)
                    if (action != null) {
                        val siteId = classEntity.location.siteId.toLong()
                        when (action) {
                            is ClassDetailEvent.Action.Book -> bookClass(classEntity, siteId)
                            is ClassDetailEvent.Action.Waitlist -> requestWaitList(classEntity, siteId)
                            is ClassDetailEvent.Action.PricingOptions,
                            is ClassDetailEvent.Action.OpenFitmetrix -> _events.postValue(action)
                            else -> Logger.debug("Primary action triggered with nothing to do")
                        }
                    }
                } else {
                    logAction(ActionStatus.failed, "Book class error - Missing requirements")
                    _pendingOperations.postValue(requiredInfo)
                }
            }
        }
        finishLoading()
    }

    /**
     * After a spot reservation, booking continues as a spot-picking event that carries the current
     * reservationId; otherwise it runs the normal booking path.
     */
    internal fun postBooking(classEntity: ClassEntity, waitlistable: Boolean, fromSyreNix: Boolean) {
        if (fromSyreNix) {
            if (waitlistable) {
                _events.postValue(ClassDetailEvent.SyreNix.Waitlist(reservationId, null))
            } else {
                _events.postValue(ClassDetailEvent.SyreNix.Book(reservationId, null))
            }
        } else {
            handleBooking(classEntity)
        }
    }

    /**
     * Builds the join link with a nonce before handing it to the screen.
     */
    internal fun joinLivestream(livestreamUri: Uri) {
        viewModelScope.launch {
            markLoadingStarted()
            val uri = Uri.parse(buildUriWithNonce(livestreamUri.toString()))
            _events.postValue(ClassDetailEvent.Join.JoinLink(uri))
            finishLoading()
        }
    }

    /**
     * Adds the client to the class. On success it finishes the booking and signals the screen to
     * reload; on failure it shows a dialog and reloads the class so the screen shows the server's
     * state.
     */
    internal suspend fun bookClass(data: ClassEntity, siteId: Long) {
        markLoadingStarted()
        when (val result = SuspendComposeResult.of { addClientToClass(AddClientToClassParam(data.id)) }) {
            is Resource2.Success -> {
                logAction(ActionStatus.completed)
                AnalyticsTracker.getInstance().trackEventWithParams(
                    "CrossRegionalAddClientsToClasses",
                    mapOf("classID" to data.id.toString())
                )
                // Runs before the added signal is posted, so any spot confirmation has been
                // attempted first.
                finishClassBooking(data)
                addClientState.addClientToClass.postValue(true)
            }
            is Resource2.Error -> {
                logAction(ActionStatus.failed, "Book class error - ${result.error.message}")
                AnalyticsTracker.getInstance().trackEventWithParams(
                    "CrossRegionalAddClientsToClasses",
                    mapOf(
                        "classID" to data.id.toString(),
                        "errorMessage" to result.error.message.toString(),
                        "isWaitList" to (data.classType is VisitState.Waitlistable).toString()
                    )
                )
                dialog.postValue(ClassDetailDialog.AddClientFailed)
                // The reload keeps the current enrollment mode.
                loadClass(data.id, siteId, enrolling.value.orFalse())
            }
        }
        finishLoading()
    }

    /**
     * The event carries the current calendar-enabled value, false when unset, and the spot id when
     * one was confirmed.
     */
    private fun postBooked(classEntity: ClassEntity, spotId: SpotId? = null) {
        _events.postValue(
            ClassDetailEvent.Action.Booked(classEntity, _calendarEnabled.value.orFalse(), spotId?.value)
        )
    }

    /**
     * Reports that the reserved spot could not be confirmed, with an action to open spot picking
     * again.
     */
    internal suspend fun postSpotNotAvailable(classEntity: ClassEntity, classConfiguration: ClassConfiguration) {
        val action = getSyreNixAction(classEntity.name, classConfiguration)
        _events.postValue(
            ClassDetailEvent.SyreNix.SpotNotAvailable(action, classEntity, _calendarEnabled.value.orFalse())
        )
    }

    /**
     * Uses the given class or falls back to the loaded one; with neither, nothing is logged or
     * started.
     */
    private fun executeBookingAction(classEntity: ClassEntity? = null) {
        val safeClassEntity = classEntity ?: this.classEntity.value ?: return
        logAction(ActionStatus.started)
        viewModelScope.launch {
            markLoadingStarted()
            handleBookingAction(safeClassEntity)
            finishLoading()
        }
    }

    /**
     * Checks the client in to a booked visit, then reloads the class so the check-in shows; any
     * other state sends visit id 0.
     */
    private fun executeCheckingInAction() {
        val data = classEntity.value ?: return
        val siteId = data.location.siteId
        val status = classEntity.value?.classType
        val visitId = if (status is VisitState.Booked) status.visitId else 0L
        logCheckInAction(ActionStatus.started)
        viewModelScope.launch {
            markLoadingStarted()
            // The closure receives the site id and visit id; its result picks the branch below.
            val result = SuspendComposeResult.of(
                ClassDetailViewModelExecuteCheckingInActionResultClosure1x1(this@ClassDetailViewModel, siteId, visitId)
            )
            // Loading ends before the result is handled, so the reload started on success brackets
            // its own loading.
            finishLoading()
            when (result) {
                is Resource2.Success -> {
                    logCheckInAction(ActionStatus.completed)
                    loadClass(data.id, siteId.toLong(), enrolling.value.orFalse())
                }
                is Resource2.Error -> {
                    logCheckInAction(ActionStatus.failed, "Class checkin error - ${result.error.message}")
                    dialog.postValue(ClassDetailDialog.Error(result.error))
                }
            }
        }
    }

    /**
     * Same flow as bookClass, but with the waitlist flag and a Waitlisted event instead of the
     * booking finish.
     */
    internal suspend fun requestWaitList(data: ClassEntity, siteId: Long) {
        markLoadingStarted()
        when (val result = SuspendComposeResult.of { addClientToClass(AddClientToClassParam(data.id, true)) }) {
            is Resource2.Success -> {
                logAction(ActionStatus.completed)
                AnalyticsTracker.getInstance().trackEventWithParams(
                    "CrossRegionalWaitlistClientsToClasses",
                    mapOf("classID" to data.id.toString())
                )
                _events.postValue(ClassDetailEvent.Action.Waitlisted(data))
            }
            is Resource2.Error -> {
                logAction(ActionStatus.failed, "Book waitlist error - ${result.error.message}")
                AnalyticsTracker.getInstance().trackEventWithParams(
                    "CrossRegionalAddClientsToClasses",
                    mapOf(
                        "classID" to data.id.toString(),
                        "errorMessage" to result.error.message.toString(),
                        "isWaitList" to (data.classType is VisitState.Waitlistable).toString()
                    )
                )
                dialog.postValue(ClassDetailDialog.AddClientFailed)
                loadClass(data.id, siteId, enrolling.value.orFalse())
            }
        }
        finishLoading()
    }

    private fun executeLivestreamAction() {
        // Asks resolveJoinAction what joining means: a link is joined through joinLivestream,
        // unavailable and closed results go to the screen, and anything else is dropped.
        val safeClassEntity = classEntity.value ?: return
        viewModelScope.launch {
            markLoadingStarted()
            val action = resolveJoinAction(safeClassEntity)
            if (action is ClassDetailEvent.Join.JoinLink) {
                joinLivestream(action.uri)
            } else if (action == ClassDetailEvent.Join.JoinUnavailable ||
                action == ClassDetailEvent.Join.JoinClosed
            ) {
                _events.postValue(action)
            }
            finishLoading()
        }
    }

    /** After a booking: reloads the class (a few tries while a spot is to be confirmed), then confirms the spot. */
    internal suspend fun finishClassBooking(classEntity: ClassEntity, reloadsLeft: Int = RELOADS_AFTER_BOOKING) {
        // The class is reloaded so the Booked state and its visit id are current before any
        // confirmation.
        markLoadingStarted()
        val classResult = SuspendComposeResult.of {
            getClassDetails(GetClassDetailsParam(classEntity.id, classEntity.location.siteId.toLong()))
        }
        when (classResult) {
            is Resource2.Success -> {
                // A pending reservation means a spot must still be confirmed; otherwise the
                // booking is just reported.
                if (reservationId != null) {
                    finishSyreNixBooking(classResult.data)
                } else {
                    postBooked(classResult.data)
                }
            }
            is Resource2.Error -> {
                // Only a pending reservation retries. With RELOADS_AFTER_BOOKING at 2, failed
                // reloads run with 2, then 1, then 0 reloads left, three tries in all, before the
                // booking is reported with the class as it was first passed in.
                if (reservationId != null && reloadsLeft > 0) {
                    finishClassBooking(classEntity, reloadsLeft - 1)
                } else {
                    postBooked(classEntity)
                }
            }
        }
        finishLoading()
    }

    /**
     * Confirms the picked spot for a freshly booked class and clears the pending reservation.
     */
    internal suspend fun finishSyreNixBooking(classEntity: ClassEntity) {
        // Every early return calls finishLoading so the loading counter stays balanced.
        markLoadingStarted()
        val status = classEntity.classType
        // Confirmation needs the visit id that only the Booked state carries.
        if (status !is VisitState.Booked) {
            finishLoading()
            return
        }
        val classConfiguration = classEntity.toClassConfiguration(false, false)
        // Read before confirming: when the spot section is already visible, the booked event is
        // skipped because the section itself shows the result.
        val showBookedConfirmation = !shouldShowSpotReservation.value.orFalse()
        val currentReservationId = reservationId
        val currentSpotId = spotId
        // Both fields are cleared before the suspending confirm, so a booking that starts during
        // confirmation does not reuse this reservation.
        reservationId = null
        spotId = null
        if (currentReservationId == null) {
            finishLoading()
            return
        }
        val visitId = VisitId(status.visitId.toString())
        val confirmResult = SuspendComposeResult.of {
            val clientId = getSelectedSubscriberClientId()?.value.orEmpty()
            // With a spot id the spot-level confirm runs with the class instance, location, client
            // and visit; without one only the reservation is confirmed.
            currentSpotId?.let { spot ->
                confirmReservation.confirmSpot(
                    currentReservationId,
                    spot,
                    classConfiguration.classInstanceId,
                    classConfiguration.classLocation,
                    clientId,
                    visitId
                )
            } ?: confirmReservation.confirm(currentReservationId, classConfiguration.classLocation, visitId)
        }
        when (confirmResult) {
            is Resource2.Success -> {
                // Refreshes the reservation shown for the visit after a successful confirm.
                getSpotReservation(visitId, classConfiguration)
                if (showBookedConfirmation) {
                    postBooked(classEntity, currentSpotId)
                }
            }
            is Resource2.Error -> {
                // On failure only the reservation id is restored, not the spot, so a later booking
                // goes through postBooking's spot-picking path with that reservation.
                reservationId = currentReservationId
                postSpotNotAvailable(classEntity, classConfiguration)
            }
        }
        finishLoading()
    }

    /**
     * Logs a booking breadcrumb with the current class, enrollment, spot and related-user context;
     * the category is waitlist only when the class type equals VisitState.Waitlistable.
     */
    private fun logAction(status: BreadcrumbStatus, errorMessage: String? = null) {
        val event = BreadcrumbEvents.classBooking
        val type = NewRelicLog.BreadcrumbType.FEATURE
        val category = if (classEntity.value?.classType == VisitState.Waitlistable) {
            BreadcrumbCategories.waitlist
        } else {
            BreadcrumbCategories.classes
        }
        val origin = analyticsOrigin(screenName)
        val screen = Screens.classDetail
        val action = BookingActions.book
        val programId = classEntity.value?.programId
        val isLivestream = classEntity.value?.contentFormat is ContentFormat.Livestream
        val isSyreNix = availableSpots.value is SyreNixState.Available
        val isEnrollment = enrolling.value.orFalse()
        val hasRelatedUser = getSelectedRelatedUserIdentityInfo() != null
        val capacity = classEntity.value?.capacity?.remaining
        BreadcrumbLogger.log(
            event, type, category, origin, screen, action, status, programId,
            isLivestream, isSyreNix, isEnrollment, capacity, errorMessage, hasRelatedUser
        )
    }

    /**
     * Cancel breadcrumb with the same context as logAction; late cancels are logged with a
     * separate action, and the caller chooses the waitlist category.
     */
    private fun logCancelAction(
        status: BreadcrumbStatus,
        isLate: Boolean = false,
        isWaitlist: Boolean = false,
        errorMessage: String? = null
    ) {
        val event = BreadcrumbEvents.classCancel
        val type = NewRelicLog.BreadcrumbType.FEATURE
        val category = if (isWaitlist) BreadcrumbCategories.waitlist else BreadcrumbCategories.classes
        val origin = analyticsOrigin(screenName)
        val screen = Screens.classDetail
        val action = if (isLate) BookingActions.lateCancel else BookingActions.cancel
        val programId = classEntity.value?.programId
        val isLivestream = classEntity.value?.contentFormat is ContentFormat.Livestream
        val isSyreNix = availableSpots.value is SyreNixState.Available
        val isEnrollment = enrolling.value.orFalse()
        val hasRelatedUser = getSelectedRelatedUserIdentityInfo() != null
        val capacity = classEntity.value?.capacity?.remaining
        BreadcrumbLogger.log(
            event, type, category, origin, screen, action, status, programId,
            isLivestream, isSyreNix, isEnrollment, capacity, errorMessage, hasRelatedUser
        )
    }

    /**
     * Missing settings give no action. Settings other than Enabled resolve without a check-in id;
     * Enabled settings need the client's check-in id, and a null id gives no action.
     */
    internal suspend fun getBookingAction(clientId: SubscriberClientId, classEntity: ClassEntity): ClassDetailEvent? {
        val settings = norvoRa.value ?: return null
        if (settings.fitmetrixSettings !is FitmetrixSettings.Enabled) {
            return resolveBookingAction(classEntity, settings.fitmetrixSettings)
        }
        val checkInId: SubscriberClientCheckInId? = getSubscriberClientCheckInId(SubscriberClientIdParams(clientId))
        return checkInId?.let { resolveBookingAction(classEntity, settings.fitmetrixSettings, it) }
    }

    /**
     * Check-in breadcrumb; it always uses the class details origin rather than screenName and
     * omits program and related-user fields.
     */
    internal fun logCheckInAction(status: BreadcrumbStatus, errorMessage: String? = null) {
        val event = BreadcrumbEvents.classCheckIn
        val type = NewRelicLog.BreadcrumbType.FEATURE
        val category = BreadcrumbCategories.classes
        val origin = Origins.classDetails
        val screen = Screens.classDetail
        val action = CheckInActions.checkIn
        val isLivestream = classEntity.value?.contentFormat is ContentFormat.Livestream
        val isSyreNix = availableSpots.value is SyreNixState.Available
        val isEnrollment = enrolling.value.orFalse()
        val capacity = classEntity.value?.capacity?.remaining
        BreadcrumbLogger.log(
            event, type, category, origin, screen, action, status,
            isLivestream = isLivestream,
            isSyreNix = isSyreNix,
            isEnrollment = isEnrollment,
            capacity = capacity,
            errorMessage = errorMessage
        )
    }

    /**
     * Takes the spot picker's result. A reservation stores its ids, a full class clears them, and
     * both continue booking from the spot picker; any other result only toggles loading.
     */
    fun handleSyreNixResult(result: ReservationResult) {
        viewModelScope.launch {
            markLoadingStarted()
            if (result is ReservationResult.Reserved || result is ReservationResult.Full) {
                if (result is ReservationResult.Reserved) {
                    reservationId = ReservationId(result.reservationId)
                    spotId = SpotId(result.spotId)
                } else {
                    reservationId = null
                    spotId = null
                }
                updateAndBook(true)
            }
            finishLoading()
        }
    }

    /**
     * Only a waitlisted visit can be left; any other state returns without side effects.
     */
    fun leaveWaitlist() {
        val data = classEntity.value ?: return
        val siteId = data.location.siteId.toLong()
        val status = data.classType
        if ((status as? VisitState.Waitlisted) != null) {
            logCancelAction(ActionStatus.started, isWaitlist = true)
            markLoadingStarted()
            // The trailing true marks the cancel as a waitlist removal and passes the waitlist
            // entry id instead of a visit id.
            cancelClass.invoke(CancelClassParam(siteId.toString(), status.waitlistEntryId, true))
                .asComposeResult()
                .onEach { result ->
                    when (result) {
                        is Resource2.Success -> {
                            logCancelAction(ActionStatus.completed, isWaitlist = true)
                            AnalyticsTracker.getInstance().trackEventWithParams(
                                "RemoveWaitlist",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "waitlistEntryID" to status.waitlistEntryId.toString()
                                )
                            )
                            _events.postValue(ClassDetailEvent.Action.LeftWaitlist)
                        }
                        is Resource2.Error -> {
                            logCancelAction(
                                ActionStatus.failed,
                                isWaitlist = true,
                                errorMessage = "Cancel waitlist error - ${result.error.message}"
                            )
                            AnalyticsTracker.getInstance().trackEventWithParams(
                                "RemoveWaitlist",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "waitlistEntryID" to status.waitlistEntryId.toString(),
                                    "errorMessage" to result.error.message.toString()
                                )
                            )
                            dialog.postValue(ClassDetailDialog.CancelFailed)
                        }
                    }
                    // Runs after either result, balancing the markLoadingStarted above.
                    finishLoading()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Loads one class and, once it arrives, optionally runs onLoaded, which updateAndBook and
     * postSignIn use to chain actions after a fresh load.
     */
    fun loadClass(
        id: Long,
        siteId: Long,
        isEnrollment: Boolean,
        onLoaded: ((ClassEntity) -> Unit)? = null
    ) {
        // Set with value, not postValue, so enrollment mode is in place before the coroutine
        // starts; that requires a main-thread caller, as LiveData's setValue does.
        enrolling.value = isEnrollment
        header.setEnrolling(isEnrollment)
        viewModelScope.launch {
            markLoadingStarted()
            staffVisibleSource.postValue(false)
            // The selected client is read on every load because the user may have switched between
            // related accounts.
            subscriberClientId = getSelectedSubscriberClientId()
            // The flow is collected in the launched coroutine, so it is cancelled with the view
            // model; the collector receives onLoaded.
            getClassDetailsState.invoke(GetClassDetailsStateParam(id, siteId))
                .asComposeResult()
                .onEach(ClassDetailViewModelLoadClassClosure1x1(this@ClassDetailViewModel, onLoaded))
                .launchIn(this)
        }
    }

    /**
     * Only a booked visit can be cancelled; isLate changes only the breadcrumb action and the
     * analytics field.
     */
    fun cancelClass(isLate: Boolean) {
        val data = classEntity.value ?: return
        val siteId = data.location.siteId.toLong()
        val status = data.classType
        if ((status as? VisitState.Booked) != null) {
            markLoadingStarted()
            logCancelAction(ActionStatus.started, isLate)
            cancelClass.invoke(CancelClassParam(siteId.toString(), status.visitId))
                .asComposeResult()
                .onEach { result ->
                    when (result) {
                        is Resource2.Success -> {
                            logCancelAction(ActionStatus.completed, isLate)
                            AnalyticsTracker.getInstance().trackEventWithParams(
                                "RemoveClientsFromClasses",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "isLateCancel" to isLate.toString()
                                )
                            )
                            _events.postValue(ClassDetailEvent.Action.CancelSuccess)
                        }
                        is Resource2.Error -> {
                            logCancelAction(
                                ActionStatus.failed,
                                isLate,
                                errorMessage = "Cancel class error - ${result.error.message}"
                            )
                            AnalyticsTracker.getInstance().trackEventWithParams(
                                "RemoveClientsFromClasses",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "isLateCancel" to isLate.toString(),
                                    "errorMessage" to result.error.message.toString()
                                )
                            )
                            dialog.postValue(ClassDetailDialog.CancelFailed)
                        }
                    }
                    finishLoading()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * After sign-in the class is reloaded for the new user, then the primary action runs on the
     * fresh labels.
     */
    fun postSignIn() {
        val value = classEntity.value ?: return
        val siteId = value.location.siteId.toLong()
        loadClass(value.id, siteId, enrolling.value.orFalse()) {
            primaryAction()
        }
    }

    /**
     * Continues a booking, for example after missing details were supplied; it reloads first
     * through updateAndBook.
     */
    fun continueBooking() {
        viewModelScope.launch {
            markLoadingStarted()
            updateAndBook()
            finishLoading()
        }
    }

    /**
     * Dispatches on the current primary label: book, waitlist and book-your-spot all take the
     * booking path; other labels do nothing; a logged-out user is asked to sign in.
     */
    fun primaryAction() {
        if (getUserLoginStatus.isLoggedIn()) {
            when (primaryActionTextResId.value) {
                R.string.action_book_now,
                R.string.class_waitlist_button,
                R.string.action_book_your_spot -> executeBookingAction()
                R.string.action_join_live_stream -> executeLivestreamAction()
                R.string.class_check_in -> executeCheckingInAction()
            }
        } else {
            _events.postValue(ClassDetailEvent.Action.SignInRequired)
        }
    }

    /**
     * Dispatches on the visit state: available shows details, booked checks whether and how it can
     * be cancelled, waitlisted asks to leave the waitlist, and any other state only logs.
     */
    fun secondaryAction() {
        val value = classEntity.value ?: return
        if (getUserLoginStatus.isLoggedIn()) {
            when (value.classType) {
                is VisitState.Available,
                is VisitState.AvailableWithPurchase -> _events.postValue(ClassDetailEvent.Action.Details(value))
                is VisitState.Booked -> viewModelScope.launch {
                    markLoadingStarted()
                    // The closure receives this class; its result is mapped to a cancel, a late
                    // cancel, or a dialog.
                    val cancellationStateResult = SuspendComposeResult.of(
                        ClassDetailViewModelSecondaryActionCancellationStateResultClosure1x1(
                            this@ClassDetailViewModel,
                            value
                        )
                    )
                    when (cancellationStateResult) {
                        is Resource2.Success -> when (cancellationStateResult.data) {
                            VisitCancellationState.EARLY_CANCELLABLE ->
                                _events.postValue(ClassDetailEvent.Action.Cancel)
                            VisitCancellationState.LATE_CANCELLABLE ->
                                _events.postValue(ClassDetailEvent.Action.LateCancel)
                            else -> dialog.postValue(ClassDetailDialog.CannotCancel(value.location.phoneNumber))
                        }
                        is Resource2.Error -> dialog.postValue(ClassDetailDialog.CancelFailed)
                    }
                    finishLoading()
                }
                is VisitState.Waitlisted -> _events.postValue(ClassDetailEvent.Action.LeaveWaitlist)
                else -> Logger.debug("Secondary Action triggered with nothing to do")
            }
        } else {
            _events.postValue(ClassDetailEvent.Action.SignInRequired)
        }
    }

    /**
     * Logs one screen view with the current class context, then turns the flag off.
     */
    fun trackScreenView() {
        if (screenViewTracked) {
            BreadcrumbLogger.log(
                Screens.classDetail.name,
                NewRelicLog.BreadcrumbType.SCREEN_VIEW,
                BreadcrumbCategories.classes,
                analyticsOrigin(screenName),
                Screens.classDetail,
                programId = classEntity.value?.programId,
                isLivestream = classEntity.value?.contentFormat is ContentFormat.Livestream,
                isSyreNix = availableSpots.value is SyreNixState.Available,
                isEnrollment = enrolling.value.orFalse(),
                capacity = classEntity.value?.capacity?.remaining
            )
            screenViewTracked = false
        }
    }

    /**
     * Forwarded to the header, which owns calendar handling.
     */
    fun setCalendarPermissionGranted(granted: Boolean) {
        header.setCalendarPermissionGranted(granted)
    }

    /**
     * postValue makes this callable from any thread; the calendar flag updates on the next
     * main-thread pass.
     */
    fun setSyreNixSelected(value: Boolean) {
        syreNixSelected.postValue(value)
    }

    /**
     * Share info for the loaded class, or null when none is loaded. The deep link flag takes
     * priority over the invite flag; with neither flag, the link is null.
     */
    fun buildClassDetail(): ScheduledVisit? {
        val value = classEntity.value ?: return null
        val link = if (DevelopmentFlags.DEEP_LINKS_V1.isEnabled()) {
            deepLinkRepository.buildLink().toString()
        } else if (DevelopmentFlags.INVITE_A_FRIEND.isEnabled()) {
            appStoreLinks?.toInviteLink()
        } else {
            null
        }
        return value.toShareInfo(link)
    }

    /**
     * Pure helpers over the AtomicReference holders; a null holder value counts as false in every
     * check.
     */
    companion object {
        /** How often the class is reloaded after booking when the reload fails and a spot waits to be confirmed. */
        internal const val RELOADS_AFTER_BOOKING = 2

        /**
         * True only when both holders are exactly true.
         */
        internal fun isBothEnabled(
            settingsEnabled: AtomicReference<Boolean?>,
            spotSelected: AtomicReference<Boolean?>
        ): Boolean = settingsEnabled.get() == true && spotSelected.get() == true

        /**
         * Check-in is offered only to a booked visit that is not yet checked in, when the minutes
         * until start lie within zero and the window or check-in is open. For example, 10 minutes
         * with a 15-minute window gives true, 20 minutes gives false unless check-in is open, and
         * null minutes count as 0.
         */
        internal fun checkSpotInRange(
            alreadyCheckedIn: AtomicReference<Boolean?>,
            isBooked: AtomicReference<Boolean?>,
            minutesUntilStart: AtomicReference<Int?>,
            checkInWindow: AtomicReference<Int?>,
            isCheckInOpen: AtomicReference<Boolean?>
        ): Boolean {
            if (alreadyCheckedIn.get() != true && isBooked.get() == true) {
                val minutes = minutesUntilStart.get() ?: 0
                // && binds before ||, so an open check-in bypasses the time window but not the
                // booked and not-checked-in conditions above.
                if (minutes >= 0 && minutes <= (checkInWindow.get() ?: 0) || isCheckInOpen.get() == true) {
                    return true
                }
            }
            return false
        }

        /**
         * Same rule as isBothEnabled, applied to the settings and class flags.
         */
        internal fun isBothSelected(
            settingsEnabled: AtomicReference<Boolean?>,
            classEnabled: AtomicReference<Boolean?>
        ): Boolean = settingsEnabled.get() == true && classEnabled.get() == true

        @StringRes
        internal fun resolveBookingMessageResIdFor(
            onlineBookingAllowed: AtomicReference<Boolean?>,
            loadedClass: AtomicReference<ClassEntity?>,
            model: ClassDetailViewModel,
            enrollment: AtomicReference<Boolean?>
        ): Int = if (onlineBookingAllowed.get() == true) {
            // A loaded class selects the message through getBookingMessage using login, enrollment
            // and related-user state.
            loadedClass.get()?.let {
                getBookingMessage(
                    it,
                    model.getUserLoginStatus.isLoggedIn(),
                    enrollment.get() == true,
                    model.getSelectedRelatedUserIdentityInfo() != null
                )
            } ?: R.string.empty_message
        } else {
            R.string.class_no_booking_online
        }

        /**
         * Writes the primary label; it uses setValue, so it must run on the main thread.
         */
        internal fun setPrimaryActionText(
            data: MediatorLiveData<Int?>,
            loadedClass: AtomicReference<ClassEntity?>,
            model: ClassDetailViewModel,
            isSyreNix: AtomicReference<Boolean?>,
            canCheckIn: AtomicReference<Boolean?>,
            onlineBookingAllowed: AtomicReference<Boolean?>
        ) {
            data.value = loadedClass.get()?.let {
                getPrimaryButtonText(
                    it,
                    model.getUserLoginStatus.isLoggedIn(),
                    isSyreNix.get() == true,
                    canCheckIn.get() == true,
                    onlineBookingAllowed.get() == true,
                    model.getSelectedRelatedUserIdentityInfo() != null
                )
            } ?: R.string.empty_message
        }

        /**
         * Writes the secondary label from the class, login, spot and selected related identity.
         */
        internal fun updateSecondaryActionText(
            data: MediatorLiveData<Int?>,
            loadedClass: AtomicReference<ClassEntity?>,
            model: ClassDetailViewModel,
            isSyreNix: AtomicReference<Boolean?>
        ) {
            data.value = loadedClass.get()?.let {
                getSecondaryButtonText(
                    it,
                    model.getUserLoginStatus.isLoggedIn(),
                    isSyreNix.get() == true,
                    model.getSelectedRelatedIdentityUserId() != null
                )
            } ?: R.string.empty_message
        }

        /**
         * With a loaded class, enrollment mode uses enrollmentAllowed and class mode uses
         * classAllowed, and classes with spot picking are always excluded. For example, enrollment
         * true with enrollmentAllowed true and no spot picking gives true.
         */
        internal fun isBookingEnabled(
            classLoaded: AtomicReference<Boolean?>,
            isEnrollment: AtomicReference<Boolean?>,
            enrollmentAllowed: AtomicReference<Boolean?>,
            classAllowed: AtomicReference<Boolean?>,
            isSyreNix: AtomicReference<Boolean?>
        ): Boolean {
            if (classLoaded.get() == true) {
                val enrollment = isEnrollment.get() == true
                if ((enrollment && enrollmentAllowed.get() == true || !enrollment && classAllowed.get() == true) &&
                    isSyreNix.get() != true
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * && binds before ||, so a booked class gives true on its own; otherwise settings and
         * class must be loaded, with no enrollment, no spot picking and no selected related
         * identity.
         */
        internal fun isWaitlistAvailable(
            settingsLoaded: AtomicReference<Boolean?>,
            classLoaded: AtomicReference<Boolean?>,
            isEnrollment: AtomicReference<Boolean?>,
            isSyreNix: AtomicReference<Boolean?>,
            model: ClassDetailViewModel,
            isBooked: AtomicReference<Boolean?>
        ): Boolean = settingsLoaded.get() == true && classLoaded.get() == true && isEnrollment.get() != true &&
            isSyreNix.get() != true && model.getSelectedRelatedIdentityUserId() == null || isBooked.get() == true

        /**
         * A reservation holder that is still null, meaning no reservation has been seen yet, keeps
         * the section hidden even for a booked class with spots.
         */
        internal fun spotReservationVisible(
            isBooked: AtomicReference<Boolean?>,
            isSyreNix: AtomicReference<Boolean?>,
            hasReservation: AtomicReference<Boolean?>
        ): Boolean = isBooked.get() == true && isSyreNix.get() == true && hasReservation.get() != null

        /**
         * True only when staff exists and the hidden flag is not true.
         */
        internal fun isNotEnrolled(
            hasStaff: AtomicReference<Boolean?>,
            staffHidden: AtomicReference<Boolean?>
        ): Boolean = hasStaff.get() == true && staffHidden.get() != true
    }
}
