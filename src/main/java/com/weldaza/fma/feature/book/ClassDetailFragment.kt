/*
 * Shows one class's details and drives booking from that screen. onViewCreated asks
 * ClassDetailViewModel to load the class and subscribes to its LiveData; the view model decides
 * what happens and the fragment renders it as Compose cards, dialogs, snackbars or navigation.
 * Results come back through four activity-result launchers, three fragment-result listeners and a
 * GateKeeper permission channel, and these lead back into view-model calls such as
 * continueBooking, postSignIn, handleSyreNixResult and setCalendarPermissionGranted. Booking
 * outcomes arrive as ClassDetailEvent values in handleEvent, and failures arrive as
 * ClassDetailDialog values in handleDialog. After a booking change the screen either reloads the
 * class or, when EXIT_CLASS_DETAILS_POST_BOOKING is on, leaves through popBackStackOrRefresh.
 */
package com.weldaza.fma.feature.book

import analytics.AnalyticsAction
import analytics.EventTracker
import analytics.ScreenNames
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import branding.branded
import app.client.profile.AllowCreateSubscriberClientProfileResult
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.di.DevelopmentFlags
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.presentation.ClassDetailDialog
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent.Action as BookingAction
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent.Join as LivestreamAction
import com.weldaza.fma.feature.book.presentation.ClassDetailEvent.SyreNix as SyreNixAction
import com.weldaza.fma.feature.book.presentation.ClassDetailPermission
import com.weldaza.fma.feature.book.presentation.ClassDetailSms
import com.weldaza.fma.feature.book.presentation.ClassDetailWaitlist
import com.weldaza.fma.feature.book.presentation.ClassDetailWarn
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.common.navigation.setupNavigation
import com.weldaza.fma.feature.common.navigation.setupWithCloseButton
import com.weldaza.fma.feature.common.view.setupViewMore
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showBookingConfirmation
import com.weldaza.fma.feature.navigation.NavigationHelper
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.util.PermissionUtils
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.infinitefitnesspeninsula.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.syrenix.ui.SyreNixFragment
import com.mindbodyonline.syrenix.ui.param.toAndroid
import databinding.FragmentClassDetailBinding
import app.model.ClassEntity
import entity.DeviceCalendar
import entity.SpotSelectionState
import app.model.VisitState
import extensions.safeLet
import html.HtmlUtils
import logging.AppLogger as Logger
import mapper.toParcelableClass
import app.mapper2.toClassTypeObject
import com.weldaza.fma.views.fragments.ClassSignupFragmentArgs
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.MapEntries
import reporting.ErrorReporter
import app.state.SubscriberClientRequiredInfoResult
import app.ui.util.createClassShareIntent
import tracking.UserSelectionSource

/**
 * Fragment for the class-detail screen; it also listens to its own toolbar menu, which is why it
 * implements OnMenuItemClickListener and passes itself to the toolbar in onCreateView.
 */
class ClassDetailFragment : BaseFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Navigation arguments. classInstanceId, siteId and isEnrollment are passed to every loadClass
     * call, isModal picks the toolbar style, and siteId is also passed on when navigating to spot
     * reservation.
     */
    private val navArgs: LocationInfo by navArgs()
    /**
     * Set only after the custom-tabs service connects in onViewCreated. Until then it stays null,
     * and openFitmetrix builds its intent without a session.
     */
    private var customTabsSession: CustomTabsSession? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Every later access uses a safe call,
     * so callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentClassDetailBinding? = null
    private val viewModel: ClassDetailViewModel by viewModel()
    /**
     * Scoped to the host activity, not this fragment, so the selected user and the refresh flag
     * are shared with the other screens of the same activity.
     */
    private val sharedViewModel: UserViewModel by sharedViewModel()
    /**
     * Starts true and is set to false in just one place: dismissing the spot-not-available dialog.
     * After that, every later Booked event for this fragment instance skips the confirmation sheet
     * and takes the refresh branch in handleEvent.
     */
    private var showConfirmation = true

    /**
     * The Activity Result API needs launchers registered before the fragment is started, and
     * property initializers meet that rule. Only result code 555 from the buy-services screen
     * resumes booking; any other code, including RESULT_OK, is ignored here.
     */
    private val buyServicesLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result ->
            if (result.resultCode == 555) {
                viewModel.continueBooking()
            }
        }
    )

    /**
     * Started by signIn. A RESULT_OK from the authentication screen lets the view model continue
     * with the now signed-in user; a cancelled sign-in changes nothing.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.postSignIn()
            }
        }
    )

    /**
     * Started from onProfileUpdateResult once the user accepts the missing-profile prompt. Booking
     * resumes only if the profile editor reports RESULT_OK.
     */
    private val editProfileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.continueBooking()
            }
        }
    )

    /**
     * Started from onBillingInfoResult once the user accepts the missing-billing prompt. Booking
     * resumes only if a card was added and RESULT_OK came back.
     */
    private val addPaymentCardLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.continueBooking()
            }
        }
    )

    /**
     * Fragment-result listeners are registered here rather than in onViewCreated, so each fragment
     * instance registers once. Because they are tied to this fragment's lifecycle, results are
     * only delivered while it is at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListeners()
        registerSyreNixResultListener()
    }

    /**
     * Inflates the data-binding layout and wires its toolbar. Binding the view model, the shared
     * view model and the view lifecycle owner lets layout expressions observe LiveData only while
     * the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentClassDetailBinding.inflate(inflater).apply {
            vm = viewModel
            sharedVm = sharedViewModel
            lifecycleOwner = viewLifecycleOwner
            with(toolbarContainer.toolbar) {
                // A modal entry gets a close button, while a normal push gets the standard up
                // navigation from setupNavigation.
                if (navArgs.isModal) {
                    setupWithCloseButton(this, findNavController(), activity)
                } else {
                    setupNavigation(this, findNavController(), activity)
                }
                inflateMenu(R.menu.menu_class_detail)
                setOnMenuItemClickListener(this@ClassDetailFragment)
            }
            // Both the description and the prerequisite notes get the collapsible view-more
            // behaviour, tied to the view lifecycle so it stops with the view.
            setupViewMore(classDescription.descriptionText, viewLifecycleOwner)
            setupViewMore(classDescription.prerequisiteNotes, viewLifecycleOwner)
        }
        // binding was assigned on the line above and nothing clears it before this return, so the
        // non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // instance stays in the back stack.
        binding = null
    }

    /**
     * Returns false for every item, including the share item it handles, so the click is reported
     * as not consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share -> {
                // The share item is logged as the calendar analytics step, and openCalendarApp
                // then opens the class share intent.
                EventTracker.logBookingStep(ScreenNames.classDetail, AnalyticsAction.calendar)

                openCalendarApp()
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, so after the first resume the view model always sees the screen
        // view as already tracked.
        viewModel.screenViewTracked = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides whatever title setupNavigation or setupWithCloseButton may have put on the
        // toolbar.
        binding?.toolbarContainer?.toolbar?.title = context?.getString(R.string.book_class)
        // Tells the view model the current calendar permission before the class loads, so calendar
        // actions start from the real grant state.
        syncCalendarPermission()
        // The SyreNix selection flag is handed over before loadClass is called, so the load runs
        // with it already set.
        viewModel.setSyreNixSelected(navArgs.isSyreNixSelected)
        // This first load is repeated by reloadClass, the add-client retry dialog and the
        // addClientToClass observer, always with the same three navigation arguments.
        viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)
        // warm up the browser's custom tabs (FitMetrix) when a browser offers them
        if (CustomTabsClient.getPackageName(requireContext(), listOf("com.android.chrome"), true) != null) CustomTabsClient.bindCustomTabsService(
            requireContext(),
            "com.android.chrome",
            object : CustomTabsServiceConnection() {
                // Disconnection is ignored, so customTabsSession keeps whatever session was made
                // last.
                override fun onServiceDisconnected(name: ComponentName) {}

                override fun onCustomTabsServiceConnected(
                    name: ComponentName,
                    client: CustomTabsClient
                ) {
                    // Warming up and opening a session let openFitmetrix launch faster. The
                    // session is stored only once the service calls back, so an early tap on the
                    // FitMetrix banner launches without it.
                    client.warmup(0L)
                    customTabsSession = client.newSession(object : CustomTabsCallback() {})
                }
            })

        // Each emission asks GateKeeper for WRITE_CALENDAR. The rationale text has the app name
        // put into the calendar request string, and the outcome comes back through the
        // permission-result observer registered below.
        viewModel.header.calendarPermissionRequest.observe(viewLifecycleOwner) {
            GateKeeper.requestPermission(
                this,
                MapEntries.of(
                    Manifest.permission.WRITE_CALENDAR,
                    getString(
                        R.string.permissions_request_calendar,
                        getString(R.string.bma_app_name)
                    )
                )
            )
        }
        // A null value leaves the primary card showing its previous Compose content; only a
        // non-null value replaces it with the waitlist card.
        viewModel.header.reloadClassLive.observe(viewLifecycleOwner) { content ->
            if (content != null) {
                binding?.classInfo?.primaryInfoCard?.setContent {
                    ClassDetailWaitlist(content)
                }
            }
        }

        // Same null rule as the primary card: only non-null content replaces the secondary card.
        viewModel.header.classInfoLive.observe(viewLifecycleOwner) { content ->
            if (content != null) {
                binding?.classInfo?.secondaryInfoCard?.setContent {
                    ClassDetailPermission(content)
                }
            }
        }

        // The banner is shown and given fresh Compose content each time the data is enabled, and
        // hidden with GONE otherwise, so it takes no layout space when FitMetrix is off.
        viewModel.header.fitmetrixEnabled.observe(viewLifecycleOwner) { fitmetrixData ->
            if (fitmetrixData.isEnabled) {
                binding?.classInfo?.fitmetrixBanner?.let { banner ->
                    banner.visibility = View.VISIBLE
                    banner.setContent { ClassDetailSms(fitmetrixData, viewModel) }
                }
            } else {
                binding?.classInfo?.fitmetrixBanner?.visibility = View.GONE
            }
        }

        // The set of calendar permissions whose grant should trigger a re-sync below.
        val calendarPermissions = PermissionUtils.getCalendarPermissions()
        activity?.let {
            // GateKeeper launchers are keyed by this class's simple name, so the registration here
            // and the result lookup below must use the same key.
            GateKeeper.registerLauncher(it, this::class.java.simpleName, this, this)
        }

        activity?.let { activity: FragmentActivity ->
            val key: String = this::class.java.simpleName
            GateKeeper.registerResultLauncher(activity, key, this)
            // Observed with the fragment, not the view lifecycle owner, as owner. If any calendar
            // permission in the result map is true, the grant state is re-read and pushed to the
            // view model; a result where all are denied or missing changes nothing.
            GateKeeper.getPermissionResults()[key]?.observe(this) { result: Map<String, Boolean>? ->
                if (calendarPermissions.any { result?.get(it) == true }) {
                    syncCalendarPermission()
                }
            }
        }

        // The shared view model asks for user selection. The fragment navigates to the
        // user-selection screen with this screen's name as the source and logs the event as a
        // booking-driven selection.
        sharedViewModel.showDialog.observe(viewLifecycleOwner) {
            findNavController().navigate(SpotReservationView.actionToUserSelection(ScreenNames.classDetail.value))
            sharedViewModel.trackUserEvent(ScreenNames.classDetail, UserSelectionSource.booking)
        }

        // The emitted value is ignored; the current selection is read on each emission instead.
        // Selected and Reserved both open spot reservation for that spot's id with the site id as
        // a string, and any other state does nothing.
        viewModel.booking.norvoRaLive.observe(viewLifecycleOwner) {
            when (val state = viewModel.booking.selection.value) {
                is SpotSelectionState.Selected -> {
                    val visit = state.spot
                    findNavController().navigate(
                        SpotReservationView.actionToSpotReservation(
                            visit.id,
                            navArgs.siteId.toString(),
                            ScreenNames.classDetail.value
                        )
                    )
                }

                is SpotSelectionState.Reserved -> {
                    val visit = state.spot
                    findNavController().navigate(
                        SpotReservationView.actionToSpotReservation(
                            visit.id,
                            navArgs.siteId.toString(),
                            ScreenNames.classDetail.value
                        )
                    )
                }

                else -> {}
            }
        }

        // Reuses the same navigation as a SyreNix Open event from handleEvent.
        viewModel.booking.spotReservationLive.observe(viewLifecycleOwner) { model: SyreNixAction.Open ->
            openSyreNix(model)
        }

        // Single entry point for booking, livestream and SyreNix events; see handleEvent for how
        // each is routed.
        viewModel.events.observe(viewLifecycleOwner, this@ClassDetailFragment::handleEvent)

        // Required profile fields are checked before billing. Example: hasRequiredFields false and
        // hasBillingInfo false shows only the profile prompt; the billing prompt appears only once
        // the required fields are present.
        viewModel.pendingOperations.observe(viewLifecycleOwner) { requirements: SubscriberClientRequiredInfoResult ->
            if (!requirements.hasRequiredFields) {
                showMissingProfileInfo(requirements.canCreateProfile)
            } else if (!requirements.hasBillingInfo) {
                showMissingBillingInfo()
            }
        }

        // Failures the view model wants shown as dialogs are routed through handleDialog.
        viewModel.dialog.observe(viewLifecycleOwner, this@ClassDetailFragment::handleDialog)

        // Only a true value reloads the class with the original navigation arguments; false is
        // ignored.
        viewModel.addClientState.addClientToClass.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)
            }
        }

        // Each booking-state change recomposes the spot-selection warning and re-reads
        // isSelectable, so the button stays clickable only while the view model allows selection.
        viewModel.booking.state.observe(viewLifecycleOwner) {
            binding?.spotSelection?.spotSelectionContent?.setContent {
                ClassDetailWarn(viewModel)
            }
            binding?.spotSelection?.spotSelectionButton?.isClickable =
                viewModel.booking.isSelectable
        }

        // The flag is read once when the view is created. If it is off, no observer is added and
        // the waitlist message view keeps its layout default.
        if (DevelopmentFlags.WAITLIST_CONSENT.isEnabled()) {
            // Only a visit in the Waitlist state shows the message; any other visit state hides it
            // with GONE.
            viewModel.reloadClass.observe(viewLifecycleOwner) { classEntityInfo: ClassEntity ->
                binding?.waitlistInfo?.let { messageTextView ->
                    if (classEntityInfo.visitState is VisitState.Waitlist) {
                        messageTextView.visibility = View.VISIBLE
                        // Joins the localized waitlist text, which includes the location name, an
                        // HTML link to the SMS terms and a trailing string. The "%s" format with
                        // one argument returns that text unchanged.
                        val messageText =
                            String.format(
                                "%s",
                                getString(
                                    R.string.waitlist_additional_info,
                                    classEntityInfo.location.name
                                ) +
                                    HtmlUtils.createLink(
                                        "https://terms.example/legal/sms-texting-terms",
                                        getString(R.string.sms_texting_terms)
                                    ) +
                                    getString(R.string.sms_texting_terms_apply)
                            )

                        // Parsed as HTML so the link becomes a span, and LinkMovementMethod is
                        // needed for a tap on that span to open the link.
                        messageTextView.text = Html.fromHtml(messageText)
                        messageTextView.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        messageTextView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Object events (SignInRequired, Cancel, LateCancel, LeaveWaitlist, CancelSuccess,
     * LeftWaitlist and the livestream Join objects) are matched with ==, and events that carry
     * data are matched with is. A null or unknown event falls through to a debug log.
     */
    private fun handleEvent(action: ClassDetailEvent?) {
        when {
            action == BookingAction.SignInRequired -> signIn()
            action is BookingAction.PricingOptions -> openPricingOptions(action.classEntity)
            action is BookingAction.Details -> openClassSignup(action.classEntity)
            action is BookingAction.BuyServices -> openBuyServices(action.classEntity)
            action is BookingAction.OpenFitmetrix -> openFitmetrix(action.fitmetrixData)
            action == BookingAction.Cancel -> showCancelBookingDialog()
            action == BookingAction.LateCancel -> showLateCancelDialog()
            action == BookingAction.LeaveWaitlist -> showLeaveWaitlistDialog()
            action is BookingAction.Booked -> {
                // With confirmation still enabled, the confirmation flow does the refresh itself.
                // Otherwise the shared screens are told to refresh and the screen either exits or
                // reloads in place, depending on EXIT_CLASS_DETAILS_POST_BOOKING.
                if (showConfirmation) {
                    showBookingConfirmation(action.classEntity, action.showCalendar, action)
                } else {
                    sharedViewModel.setShouldRefresh(true)
                    if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        popBackStackOrRefresh(action)
                    } else {
                        reloadClass()
                    }
                    // Runs only on the no-confirmation branch. Example: a Booked event with
                    // spotNumber "12" ends with a snackbar announcing spot 12.
                    action.spotNumber?.let { showSpotChanged(it) }
                }
            }

            // With the exit flag on, the waitlist snackbar is shown by finishBookingFlow instead
            // of here, and only if the screen pops rather than navigating to a home or profile
            // origin.
            action is BookingAction.Waitlisted -> {
                sharedViewModel.setShouldRefresh(true)
                if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                    popBackStackOrRefresh(BookingAction.Waitlisted(action.visit))
                } else {
                    showSnackbar(
                        getString(
                            R.string.booking_you_are_on_waitlist,
                            action.visit.waitlistPosition
                        )
                    )
                    reloadClass()
                }
            }

            // Same split as Waitlisted: in place it shows a snackbar and reloads, and with the
            // exit flag on it hands the message over to finishBookingFlow.
            action == BookingAction.CancelSuccess -> {
                sharedViewModel.setShouldRefresh(true)
                if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                    popBackStackOrRefresh(BookingAction.CancelSuccess)
                } else {
                    showSnackbar(getString(R.string.booking_cancel_success))
                    reloadClass()
                }
            }

            action == BookingAction.LeftWaitlist -> {
                sharedViewModel.setShouldRefresh(true)
                if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                    popBackStackOrRefresh(BookingAction.LeftWaitlist)
                } else {
                    showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    reloadClass()
                }
            }

            // JoinUnavailable and JoinClosed only show an informational alert, while JoinLink
            // opens the stream URI in a custom tab.
            action == LivestreamAction.JoinUnavailable -> showAlertDialog(getString(R.string.live_stream_too_early))
            action is LivestreamAction.JoinLink -> openLivestream(action.uri)
            action == LivestreamAction.JoinClosed -> showAlertDialog(getString(R.string.live_stream_ended))
            action is SyreNixAction.Open -> openSyreNix(action)
            // Carries the original Open action so the dialog's try-again button can reopen spot
            // reservation with the same class configuration.
            action is SyreNixAction.SpotNotAvailable ->
                showSpotNotAvailableDialog(action.syreNix, action.classEntity, action.showCalendar)

            action is SyreNixAction.SpotChanged -> showSpotChanged(action.spotId.value)
            // A Book or Waitlist event with a null spotId does nothing here; only a requested spot
            // makes the fragment show a dialog.
            action is SyreNixAction.Book -> {
                if (action.spotId != null) {
                    showSpotUnavailableDialog()
                }
            }

            action is SyreNixAction.Waitlist -> {
                if (action.spotId != null) {
                    showWaitlistSpotDialog()
                }
            }

            else -> Logger.debug("Nothing to do here.")
        }
    }

    /**
     * A null dialog, or one that matches no branch, shows nothing, because this when has no else.
     */
    private fun handleDialog(dialog: ClassDetailDialog?) {
        when {
            dialog == ClassDetailDialog.AddClientRetry -> showAddClientRetryDialog()
            dialog == ClassDetailDialog.AddClientFailed -> showAddClientFailed()
            dialog == ClassDetailDialog.CancelFailed -> showCancelError()
            dialog is ClassDetailDialog.CannotCancel -> showCannotCancelDialog(dialog.phoneNumber)
            dialog is ClassDetailDialog.Error -> {
                // Check-in failures are split in order: an OutsideSignInWindowException gets the
                // outside-window message, any other ApplicationException gets the generic
                // failed-check-in message, and everything else goes to showError.
                when (dialog.error) {
                    is OutsideSignInWindowException ->
                        showAlertDialog(getString(R.string.check_in_error_outside_window))

                    is ApplicationException -> showAlertDialog(getString(R.string.failed_check_in))
                    else -> showError(dialog.error)
                }
            }
        }
    }

    /**
     * Either a read or a write grant counts as granted, so a user who allowed only READ_CALENDAR
     * is still reported as having calendar permission.
     */
    private fun syncCalendarPermission() {
        viewModel.setCalendarPermissionGranted(
            GateKeeper.isPermissionGranted(this, Manifest.permission.WRITE_CALENDAR) ||
                GateKeeper.isPermissionGranted(this, Manifest.permission.READ_CALENDAR)
        )
    }

    /**
     * Uses the shared error tag, which showError(Throwable) checks so that error dialogs do not
     * stack.
     */
    private fun showError(dialogFragment: DialogFragment) {
        showDialogFragment(dialogFragment, ERROR_DIALOG_TAG)
    }

    /**
     * The view model adds the class to the chosen calendar and reports back. Only
     * BookingStatus.Success shows the added message; any other status shows
     * calendar-not-available.
     */
    private fun addClassToCalendar(calendarId: Long) {
        viewModel.header.addToCalendar(calendarId) {
            val messageRes = when (it) {
                is BookingStatus.Success -> R.string.calendar_added_success
                else -> R.string.calendar_not_available
            }
            showSnackbar(getString(messageRes))
        }
    }

    /**
     * Does nothing while a dialog with the error tag is already shown. Network failures
     * (NoNetworkException or VolleyError) get the network dialog, an ApplicationException shows
     * its own message (empty when it has none), and anything else gets the generic error dialog.
     */
    private fun showError(error: Throwable) {
        val activity = activity
        val existingFragment = activity?.supportFragmentManager?.findFragmentByTag(
            ERROR_DIALOG_TAG
        ) as? DialogFragment

        if (existingFragment == null) {
            when (error) {
                is NoNetworkException -> showError(NetworkErrorDialogFragment())
                is VolleyError -> showError(NetworkErrorDialogFragment())
                is ApplicationException -> showAlertDialog(error.message.orEmpty())
                else -> showError(ErrorDialogFragment())
            }
        }
    }

    /**
     * Builds a share intent from the view model's current class detail. requireContext throws if
     * the fragment is detached, so this must only run while it is attached.
     */
    private fun openCalendarApp() {
        val context: Context = requireContext()
        startActivity(
            createClassShareIntent(
                context,
                viewModel.buildClassDetail()
            )
        )
    }

    /**
     * Pressing OK reloads the class with the original arguments, which gives the add-client step
     * another try.
     */
    private fun showAddClientRetryDialog() {
        showAlertDialog(getString(R.string.add_client_to_class_failed)) { _, _ ->
            viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)
        }
    }

    private fun showAddClientFailed() {
        showAlertDialog(getString(R.string.add_client_to_class_failed))
    }

    /**
     * lorrenorId is the selected user's identity id only when a user is selected and is not a
     * Connect user; otherwise it is null. Example: no selected user gives a confirmation without
     * an id.
     */
    private fun showBookingConfirmation(
        classEntity: ClassEntity,
        showCalendar: Boolean,
        bookingAction: BookingAction? = null
    ) {
        val selectedUser = sharedViewModel.selectedUser.value
        val lorrenorId = if (selectedUser != null && !selectedUser.isConnectUser) selectedUser.identityUserId.value else null
        // The bottom-sheet path refreshes the shared screens and reloads the class before showing
        // the sheet. The flag-off path does neither and only puts the sheet into the
        // bookingConfirmation view.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            sharedViewModel.setShouldRefresh(true)
            reloadClass()
            // This is the BookingSuccessBottomSheetState overload, not this method. The second
            // argument is the inverse of showCalendar, and the three lambdas are the sheet's
            // callbacks: open the share intent, open upcoming visits, and, with the exit flag on,
            // leave the screen.
            showBookingConfirmation(
                BookingSuccessBottomSheetState(
                    BookingStatus2.Confirmed(classEntity, lorrenorId),
                    !showCalendar
                ),
                {
                    EventTracker.logBookingStep(ScreenNames.classDetail, AnalyticsAction.bookConfirmedView)
                    openCalendarApp()
                },
                {
                    EventTracker.logScreenView(AnalyticsAction.bookConfirmedView, ScreenNames.classDetail)
                    viewModel.header.openUpcoming()
                },
                {
                    if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        popBackStackOrRefresh(bookingAction)
                    }
                }
            )
        } else {
            BookingConfirmationSheet().apply {
                val status = BookingStatus2.Confirmed(classEntity, lorrenorId)
                update(status, !showCalendar)
                // The sheet object itself is invoked as the Compose content once update has stored
                // the confirmed status.
                binding?.bookingConfirmation?.setContent { this() }
            }
        }
    }

    /**
     * The -1 checked index means no calendar is preselected. Picking row n adds the class to
     * calendars[n] and closes the dialog.
     */
    private fun showCalendarPicker(calendars: List<DeviceCalendar>) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setSingleChoiceItems(
                    calendars.map { calendar -> calendar.name }.toTypedArray<CharSequence>(),
                    -1
                ) { dialog, which ->
                    addClassToCalendar(calendars[which].id)
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun showCancelError() {
        showAlertDialog(getString(R.string.cancel_error_message))
    }

    /**
     * The regular cancel path passes false to cancelClass. Any failure comes back as a
     * CancelFailed dialog.
     */
    private fun showCancelBookingDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.cancel_class_confirmation_message)
                .setPositiveButton(R.string.cancel_booking_button_text) { _: DialogInterface?, _: Int -> viewModel.cancelClass(false) }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Same dialog shape as a regular cancel, but with the late-cancel message, and it passes true
     * so the view model performs a late cancellation.
     */
    private fun showLateCancelDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.class_late_cancel_message)
                .setPositiveButton(R.string.late_cancel_booking_button_text) { _: DialogInterface?, _: Int -> viewModel.cancelClass(true) }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showLeaveWaitlistDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist_button_text) { _: DialogInterface?, _: Int -> viewModel.leaveWaitlist() }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in; the user still has
     * to place the call.
     */
    private fun showCannotCancelDialog(phoneNumber: String) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(getString(R.string.cannot_cancel_message, phoneNumber))
                .setPositiveButton(R.string.call_menu_title) { _: DialogInterface?, _: Int ->
                    val intent = Intent()
                    intent.action = Intent.ACTION_DIAL
                    intent.data = Uri.parse("tel:$phoneNumber")
                    startActivity(intent)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Not cancelable, so the user must choose. View schedule leaves through popBackStackOrRefresh
     * with no action, which pops without a snackbar or reloads when there is nothing to pop.
     */
    private fun showSpotUnavailableDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.spot_not_available_full_class_message)
                .setPositiveButton(R.string.view_schedule) { _, _ -> popBackStackOrRefresh() }
                .setNegativeButton(R.string.dismiss, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Also not cancelable. Accepting continues the booking onto the waitlist through the view
     * model.
     */
    private fun showWaitlistSpotDialog() {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.spot_not_available_waitlist_class_message)
                .setPositiveButton(R.string.action_waitlist_class) { _, _ -> viewModel.continueBooking() }
                .setNegativeButton(R.string.dismiss, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * The booking has gone through but the requested spot could not be held. Try again reopens
     * spot reservation with the same configuration. Dismiss turns off confirmation for later
     * Booked events and shows this booking's confirmation now.
     */
    private fun showSpotNotAvailableDialog(
        syreNix: SyreNixAction.Open,
        classEntity: ClassEntity,
        showCalendar: Boolean
    ) {
        context?.let {
            // Reports the localized message text, so the reported string follows the device
            // language.
            ErrorReporter.report(getString(R.string.spot_not_available))
            MaterialAlertDialogBuilder(it)
                .setTitle(R.string.something_went_wrong)
                .setMessage(R.string.spot_not_available)
                .setPositiveButton(R.string.try_again) { dialog, _ ->
                    dialog.dismiss()
                    openSyreNix(syreNix)
                }
                .setNegativeButton(R.string.dismiss) { dialog, _ ->
                    dialog.dismiss()
                    showConfirmation = false
                    showBookingConfirmation(classEntity, showCalendar)
                }
                .show()
        }
    }

    /**
     * Anchored to the bottom bar so the snackbar appears above it rather than over it. Does
     * nothing once the view is destroyed.
     */
    private fun showSnackbar(
        message: String
    ) {
        binding?.let { binding ->
            Snackbar
                .make(binding.coordinatorLayout, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(binding.bottomBar)
                .show()
        }
    }

    /**
     * A single OK button; the optional listener runs on OK, as the add-client retry does. Does
     * nothing when the fragment has no context.
     */
    private fun showAlertDialog(
        message: String,
        listener: DialogInterface.OnClickListener? = null
    ) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show()
        }
    }

    private fun showSpotChanged(spotNumber: String) {
        showSnackbar(getString(R.string.spot_changed, spotNumber))
    }

    /**
     * The user's answer comes back as a fragment result under BILLING_INFO_DIALOG_REQUEST_KEY and
     * is handled by onBillingInfoResult.
     */
    private fun showMissingBillingInfo() {
        NavigationHelper.showUpdateInfoDialog(
            findNavController(),
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            BILLING_INFO_DIALOG_REQUEST_KEY
        )
    }

    /**
     * Missing required fields lead to the update-profile dialog, whose answer comes back under
     * PROFILE_DIALOG_REQUEST_KEY. Otherwise the user is sent to the call-to-complete screen with
     * the raw and display phone numbers for a booking.
     */
    private fun showMissingProfileInfo(allowCreateSubscriberClientProfileResult: AllowCreateSubscriberClientProfileResult) {
        if (allowCreateSubscriberClientProfileResult.isMissingRequiredFields) {
            NavigationHelper.showUpdateInfoDialog(
                findNavController(),
                getString(R.string.profile_missing_required_fields_title),
                getString(R.string.profile_missing_required_fields),
                getString(R.string.profile_missing_required_fields_button),
                getString(R.string.not_now),
                PROFILE_DIALOG_REQUEST_KEY
            )
        } else {
            NavigationHelper.showCallToCompleteProfile(
                findNavController(),
                allowCreateSubscriberClientProfileResult.rawPhone,
                allowCreateSubscriberClientProfileResult.displayPhone,
                CallToCompleteProfileFragment.Action.BOOK
            )
        }
    }

    /**
     * The class is passed as a parcelable together with navArgs.isEnrollment, and this screen's
     * name is passed as the region. The screen is started through buyServicesLauncher so that its
     * result code 555 resumes booking.
     */
    private fun openBuyServices(classEntity: ClassEntity) {
        val intent = Intent(requireContext(), BuyServicesActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("posServicesFragment_ARG_CLASS", toParcelableClass(classEntity, navArgs.isEnrollment))
        bundle.putString("posServicesFragment_ARG_REGION", ScreenNames.classDetail.value)
        intent.putExtras(bundle)
        buyServicesLauncher.launch(intent)
    }

    /**
     * Unlike openBuyServices, the parcel is always built with the enrollment flag false.
     */
    private fun openPricingOptions(classEntity: ClassEntity) {
        findNavController().navigate(
            SpotReservationView.actionToPricingOptions(toParcelableClass(classEntity, false))
        )
    }

    /** Book multiple: the recurring sign-up for the class's schedule. */
    private fun openClassSignup(classEntity: ClassEntity) {
        findNavController().navigate(
            R.id.action_classDetail_to_classSignupFragment,
            ClassSignupFragmentArgs(classEntity.toClassTypeObject(isEnrollment = false)).toBundle(),
        )
    }

    /**
     * Reuses the warmed-up session when it exists; with a null session the builder still produces
     * a plain custom tab. The branded extension styles the tab.
     */
    private fun openFitmetrix(fitmetrixData: FitmetrixData) {
        context?.let {
            val intent = CustomTabsIntent.Builder(customTabsSession).branded(it).build()
            intent.launchUrl(it, fitmetrixData.uri)
        }
    }

    /**
     * Livestreams never use the warmed-up session, so they always open a plain branded custom tab.
     */
    private fun openLivestream(livestreamUri: Uri) {
        context?.let {
            val intent = CustomTabsIntent.Builder().branded(it).build()
            intent.launchUrl(it, livestreamUri)
        }
    }

    /**
     * The destination gets the action's simple class name, not the action. Example: CancelSuccess
     * gives the string "CancelSuccess".
     */
    private fun navigateToOrigin(origin: String, bookingAction: BookingAction) {
        findNavController().navigate(
            SpotReservationView.actionToOrigin(origin, bookingAction::class.java.simpleName)
        )
    }

    /**
     * The class configuration is converted to its Android form, and its instance and site ids are
     * unwrapped to raw values for the navigation arguments.
     */
    private fun openSyreNix(syreNix: SyreNixAction.Open) {
        findNavController().navigate(
            SpotReservationView.actionToSyreNix(
                syreNix.classConfiguration.toAndroid(),
                syreNix.classConfiguration.classInstanceId.value,
                syreNix.classConfiguration.classLocation.siteId.value
            )
        )
    }

    /**
     * Always opens authentication in LOGIN mode; the outcome is handled by signInLauncher.
     */
    private fun signIn() {
        val intent = Intent(context, AuthenticationActivity::class.java)
        intent.putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        signInLauncher.launch(intent)
    }

    /**
     * The region comes from the current back-stack entry's arguments under the key held in the
     * nav_key_region string. Example: region "home" with CancelSuccess navigates back to home;
     * region "search" or no action goes through finishBookingFlow.
     */
    private fun popBackStackOrRefresh(bookingAction: BookingAction? = null) {
        val region = findNavController().currentBackStackEntry?.arguments
            ?.getString(getString(R.string.nav_key_region))
        // Runs only when both the region and the action are present
        safeLet(region, bookingAction) { safeRegion, safeBookingAction ->
            if (safeRegion == "home" || safeRegion == "profile") {
                navigateToOrigin(safeRegion, safeBookingAction)
            } else {
                finishBookingFlow(bookingAction)
            }
        } ?: finishBookingFlow(bookingAction)
    }

    /**
     * Reloads with the same three navigation arguments as the first load in onViewCreated.
     */
    private fun reloadClass() {
        viewModel.loadClass(navArgs.classInstanceId, navArgs.siteId, navArgs.isEnrollment)
    }

    /**
     * Converts the bundle with SyreNixFragment's own parser before handing it to the view model.
     */
    private fun onSyreNixResult(requestKey: String, bundle: Bundle) {
        viewModel.handleSyreNixResult(SyreNixFragment.resultFromBundle(bundle))
    }

    /**
     * Only the primary-action code opens the profile editor; any other code, such as dismissing,
     * is ignored.
     */
    private fun onProfileUpdateResult(requestKey: String, bundle: Bundle) {
        when (bundle.getInt(RESULT_DIALOG_ACTION)) {
            RESULT_DIALOG_PRIMARY_ACTION -> {
                activity?.let { editProfileLauncher.launch(Intent(it, EditProfileActivity::class.java)) }
            }
        }
    }

    /**
     * As with profile results, only the primary action acts. It opens the add-card screen through
     * addPaymentCardLauncher, whose RESULT_OK resumes booking.
     */
    private fun onBillingInfoResult(requestKey: String, bundle: Bundle) {
        when (bundle.getInt(RESULT_DIALOG_ACTION)) {
            RESULT_DIALOG_PRIMARY_ACTION -> {
                val intent =
                    AddPaymentCardActivity.newIntent(requireContext(), null, true)
                addPaymentCardLauncher.launch(intent)
            }
        }
    }

    /**
     * Returns silently when the fragment is not attached to an activity, so no dialog is shown in
     * that case.
     */
    private fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        val fragmentActivity = activity ?: return
        val fragmentManager = fragmentActivity.supportFragmentManager ?: return
        dialogFragment.show(fragmentManager, tag)
    }

    /**
     * Both keys match those given to NavigationHelper.showUpdateInfoDialog, which is how each
     * dialog's answer reaches the right handler.
     */
    private fun registerResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            PROFILE_DIALOG_REQUEST_KEY,
            this,
            this::onProfileUpdateResult
        )
        parentFragmentManager.setFragmentResultListener(
            BILLING_INFO_DIALOG_REQUEST_KEY,
            this,
            this::onBillingInfoResult
        )
    }

    /**
     * Registered in onCreate like the other listeners, so a spot-reservation result is delivered
     * when this fragment is started again.
     */
    private fun registerSyreNixResultListener() {
        parentFragmentManager.setFragmentResultListener(
            RESERVATION_RESULT_REQUEST_KEY,
            this,
            this::onSyreNixResult
        )
    }

    /**
     * With the exit flag on, a snackbar for the action is shown before leaving; any other action
     * or none shows nothing. The screen then pops, and if there is nothing to pop the class
     * reloads in place.
     */
    private fun finishBookingFlow(bookingAction: BookingAction? = null) {
        if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
            when (bookingAction) {
                BookingAction.CancelSuccess -> {
                    showSnackbar(getString(R.string.booking_cancel_success))
                }

                BookingAction.LeftWaitlist -> {
                    showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                }

                is BookingAction.Waitlisted -> {
                    showSnackbar(
                        getString(
                            R.string.booking_you_are_on_waitlist,
                            bookingAction.visit.waitlistPosition
                        )
                    )
                }

                else -> Unit
            }
        }
        if (!findNavController().popBackStack()) {
            reloadClass()
        }
    }

    companion object {
        /**
         * The same tag is used to show error dialogs and to look them up, and that is how
         * duplicate error dialogs are suppressed.
         */
        private const val ERROR_DIALOG_TAG = "error dialog tag"
        /**
         * Must match the key the spot-reservation screen uses when it sets its fragment result.
         */
        private const val RESERVATION_RESULT_REQUEST_KEY = "reservation_result_request_key"
        private const val PROFILE_DIALOG_REQUEST_KEY = "book.info.dialog.update.profile"
        private const val BILLING_INFO_DIALOG_REQUEST_KEY = "book.info.dialog.update.billing.info"
        private const val RESULT_DIALOG_ACTION = "book.info.dialog.result.action"
        /**
         * Compared with the integer stored under RESULT_DIALOG_ACTION in the update-info dialog's
         * result bundle.
         */
        private const val RESULT_DIALOG_PRIMARY_ACTION = 3
    }
}
