/*
 * Shows one appointment's details and drives booking and cancelling it. A state-saving view model
 * publishes available times, actions, status, progress, a banner and an action button, and
 * onViewCreated observes them all on the view lifecycle. User choices arrive here as actions,
 * which this fragment hands to an AppointmentBookingPresenter. The presenter answers through the
 * AppointmentBookingView callbacks, which clear loading, log analytics, schedule or cancel review
 * alarms, edit the device calendar and show dialogs. Activity-result launchers and fragment-result
 * listeners route login, profile, billing and purchase flows back in by reloading or by setting
 * checkout pending. The presenter is built in onCreate, and onResume and onPause depend on it.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import app.binding.AppointmentDetailBinding;
import app.booking.AppointmentBookingPresenter;
import app.client.profile.AllowCreateSubscriberClientProfileResult;
import app.time.DateFormatters;
import app.ui.util.ShareIntentsKt;

import analytics.EventTracker;

import logging.AppLogger;

import state.BannerState;

import banner.BannerView;

import reflection.ClassReferences;

import credentials.CredentialsManager;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.functional.Resource2;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationArgs;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.presentation.AppointmentAction;
import com.weldaza.fma.feature.book.presentation.AppointmentActionButton;
import com.weldaza.fma.feature.book.presentation.CalendarDay;
import com.weldaza.fma.feature.book.presentation.MetricsSettings;
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy;
import com.weldaza.fma.feature.common.navigation.NavigationUtils;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.navigation.NavigationHelper;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.fma.model.Time;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.util.AlarmScheduler;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CheckoutDialogs;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.NavigationActivityHelper;
import com.weldaza.fma.util.PermissionUtils;
import com.weldaza.fma.util.ViewUtils;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.fma.views.fragments.adapters.TimeAdapter;
import com.weldaza.fma.views.fragments.dialogs.NotesDialog;
import com.weldaza.fma.views.fragments.dialogs.TimePickerDialog;
import com.weldaza.infinitefitnesspeninsula.R;
import com.mindbodyonline.domain.VisitCancelStatus;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityStateVMKt;
import org.koin.androidx.viewmodel.ext.android.FragmentStateVMKt;
import org.koin.androidx.viewmodel.scope.ScopeExtKt;

/**
 * Legacy fragment for appointment details.
 */
public class ScheduleAppointmentDetailFragmentLegacy extends BaseFragment implements
    AdapterView.OnItemClickListener,
    AppointmentBookingPresenter.AppointmentBookingView, Toolbar.OnMenuItemClickListener {

    // The activity's (its store and its saved state): Koin's sharedStateViewModel kept the model in this fragment's store
    // but its saved state in the activity's, so the next detail registered the same key again
    private final Lazy<UserViewModel> userViewModel = LazyKt.lazy(() -> ActivityStateVMKt.getStateViewModel(
        requireActivity(), null, ScopeExtKt.emptyState(), ClassReferences.toKClass(UserViewModel.class), null));
    /**
     * Fragment-scoped appointment view model whose saved state is seeded from this fragment's
     * arguments. It is created lazily on the first getValue, which always goes through
     * getAppointmentViewModel or viewModelOf.
     */
    private final Lazy<AppointmentDetailViewModelLegacy> viewModelLazy = FragmentStateVMKt.stateViewModel(
        this,
        null,
        ClassReferences.toKClass(AppointmentDetailViewModelLegacy.class),
        () -> getArguments(),
        () -> ViewModelOwner.Companion.from(this, this),
        null
    );
    /**
     * Short time pattern used to turn each picker start time, and the preselected one, into the
     * strings shown by the time picker dialog.
     */
    private final DateTimeFormatter timeFormatter = DateFormatters.getShortTime();
    /**
     * Every launcher is registered as a field initializer because AndroidX requires
     * registerForActivityResult before the fragment is created. Each one routes its result to one
     * handler below.
     */
    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onEditProfileResult
    );
    /**
     * Kept in a field so each NotesDialog created here receives the same listener, which saves
     * notes through the view model.
     */
    private final NotesDialog.NotesListener notesListener = this::onNotesSaved;
    /**
     * Forwards only the picked offset in minutes to the view model; the picker widget and the
     * display string are not read.
     */
    private final TimePickerDialog.PickerListener pickerListener = new TimePickerDialog.PickerListener() {
        @Override
        public void onTimeSelected(NumberPicker timePicker, String selectedTime, int selectedTimeMinutes) {
            // Goes through the static accessor because inside this anonymous class "this" is the
            // listener, not the fragment.
            viewModelOf(ScheduleAppointmentDetailFragmentLegacy.this).selectTime(selectedTimeMinutes);
        }
    };
    /**
     * Result lands in onLoginResult, which reloads the appointment on RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onLoginResult
    );
    /**
     * Opened by onPaymentRequired; its result is handled by onServicesResult.
     */
    private final ActivityResultLauncher<Intent> servicesLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onServicesResult
    );
    /**
     * Opened from the billing dialog; its result sets or clears checkout pending.
     */
    private final ActivityResultLauncher<Intent> paymentCardLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onPaymentCardResult
    );
    /**
     * Created for the first list of times and refilled in place afterwards, so the time list keeps
     * a single adapter.
     */
    private TimeAdapter adapter;
    /**
     * Assigned in onViewCreated. Its isEnabled and getReminderMinutes decide whether, and how
     * early, review alarms are scheduled after booking or cancelled after cancelling.
     */
    private CredentialsManager calendarSettings;
    /**
     * Built once, on the first tap of position 3, and reused with refreshed notes on later taps.
     */
    private NotesDialog notesDialog;
    /**
     * Replaced each time the view model publishes a start-time selection. Until then it is null,
     * so tapping position 1 shows nothing.
     */
    private TimePickerDialog timePickerDialog;

    /**
     * The null check keeps an existing presenter if onCreate runs again on the same instance.
     */
    private AppointmentBookingPresenter bookingPresenter;
    /**
     * Set to true on a successful booking and passed as the flag to the share intent builder in
     * openShare.
     */
    private Boolean showShare = false;
    /**
     * Built over the inflated view in onViewCreated and used only by showBanner.
     */
    private BannerView appointmentView;

    /**
     * Hands the layout resource to BaseFragment.
     */
    public ScheduleAppointmentDetailFragmentLegacy() {
        super(R.layout.fragment_appointment_detail_legacy);
    }

    /**
     * Receives the billing-info dialog result under the key registered in registerResultListeners.
     * Only action 3 opens the add-card screen, whose result then goes to onPaymentCardResult.
     */
    private void onBillingUpdateRequested(String requestKey, Bundle result) {
        int action = result.getInt("book.info.dialog.result.action");
        if (action == 3) {
            Intent intent = AddPaymentCardActivity.createIntent(requireContext(), null, Boolean.TRUE);
            paymentCardLauncher.launch(intent);
        }
    }

    /**
     * Receives the profile dialog result. Action 3 opens profile editing, but only while an
     * activity is attached, and a RESULT_OK from it marks checkout pending.
     */
    private void onProfileUpdateRequested(String requestKey, Bundle result) {
        int action = result.getInt("book.info.dialog.result.action");
        if (action == 3) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Returns false for every item, the share item included, after handling it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            openShare();
        }
        return false;
    }

    /**
     * Handles the booking-success dialog. The positive button adds to the calendar, possibly
     * asking for permission first, and the neutral button navigates up. Any other button does
     * nothing here.
     */
    private void onBookSuccessClick(Appointment appointment, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                addToCalendar(appointment);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                NavController navController = FragmentKt.findNavController(this);
                NavigationUtils.navigateUp(navController, getActivity());
                break;
        }
    }

    /**
     * Only the positive button starts the cancel. It shows progress, logs "started" with the late
     * or early action, and asks the presenter to cancel the action's visit. The outcome returns
     * through onCancelSuccess, onCancelError, onCancelWarning or onCancelFailed.
     */
    private void onCancelConfirm(boolean isLateCancel, AppointmentAction.CancelAction action, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                getAppointmentViewModel().setProgress(true, R.string.progress_dialog_processing_message);
                logCancel(isLateCancel, CANCEL_STARTED);
                bookingPresenter.cancel(action.getVisit(), isLateCancel);
                break;
        }
    }

    /**
     * Confirmation shown by onCancelWarning. The positive button retries the cancel with the late
     * flag fixed to true and, unlike onCancelConfirm, logs nothing.
     */
    private void onCancelConfirmed(AppointmentDetailViewModelLegacy viewModel, Visit visit, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                viewModel.setProgress(true, R.string.progress_dialog_processing_message);
                bookingPresenter.cancel(visit, true);
                break;
        }
    }

    /**
     * The pair holds whether progress is visible and the message string resource. Both are unboxed
     * by cast, so a pair holding other types throws ClassCastException.
     */
    private void toggleProgress(Pair progress) {
        if ((boolean) progress.getFirst()) {
            getDialogHelper().showProgress((int) progress.getSecond());
        } else {
            getDialogHelper().hideProgress();
        }
    }

    protected static final String CLASS_TAG = "AppointmentDetails";
    /**
     * Argument key under which addToCalendar parks the appointment while the calendar permission
     * request is outstanding.
     */
    private static final String PERMISSION_CALENDAR_TAG = "CalendarHelper.SAVED_PERMISSION_OBJECT";
    private static final String CHECKOUT_SUCCESS_TAG = "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG";
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others, which go to
     * super.
     */
    private static final int CALENDAR_PERMISSIONS_REQUEST_CODE = 273;

    /**
     * Category and region are shared by booking and cancel events. Label, action and status vary
     * per event.
     */
    private static final String ANALYTICS_CATEGORY = "schedule";
    private static final String ANALYTICS_REGION = "appointment-booking";
    private static final String ANALYTICS_BOOK_APPOINTMENT_LABEL = "Book Appointment";
    private static final String ANALYTICS_ACTION_STARTED_BOOKING = "started";
    private static final String ANALYTICS_ACTION_COMPLETED_BOOKING = "completed";
    private static final String ANALYTICS_ACTION_FAILED_BOOKING = "failed";
    private static final String ANALYTICS_CANCEL_APPOINTMENT_LABEL = "Cancel Appointment";
    private static final String ANALYTICS_LATE_CANCEL_ACTION = "late-cancel";
    private static final String ANALYTICS_EARLY_CANCEL_ACTION = "early-cancel";
    /**
     * Status used for the cancel "started" event; completed and failed reuse the booking status
     * strings.
     */
    private static final String CANCEL_STARTED = "started";

    /**
     * Each booking event uses "add" as its action, and only the status changes: started, completed
     * or failed.
     */
    private void logBooking(String status) {
        EventTracker.logFeatureAction(ANALYTICS_BOOK_APPOINTMENT_LABEL, ANALYTICS_CATEGORY, ANALYTICS_REGION, "add", status);
    }

    /**
     * For example, a completed late cancel logs ("Cancel Appointment", "schedule",
     * "appointment-booking", "late-cancel", "completed").
     */
    private void logCancel(boolean isLateCancel, String status) {
        String action = isLateCancel ? ANALYTICS_LATE_CANCEL_ACTION : ANALYTICS_EARLY_CANCEL_ACTION;
        EventTracker.logFeatureAction(ANALYTICS_CANCEL_APPOINTMENT_LABEL, ANALYTICS_CATEGORY, ANALYTICS_REGION, action, status);
    }

    /**
     * Called after a successful login and when the purchase-complete dialog is dismissed.
     */
    protected void reloadAppointment() {
        getAppointmentViewModel().reload();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Registers the result listeners here so they are in place before any dialog result is
     * delivered. The presenter receives this fragment twice, the credentials manager and the view
     * model.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerResultListeners();
        if (bookingPresenter == null) {
            bookingPresenter = new AppointmentBookingPresenter(
                this,
                getFMAApplication().getCredentialsManager(),
                this,
                getAppointmentViewModel()
            );
        }
    }

    /**
     * The listeners live as long as this fragment. Their keys match the request keys passed to
     * showCompleteProfileDialog in onProfileIncomplete and onBillingInfoMissing.
     */
    private void registerResultListeners() {
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.setFragmentResultListener("book.info.dialog.update.profile", this, this::onProfileUpdateRequested);
        fragmentManager.setFragmentResultListener("book.info.dialog.update.billing.info", this, this::onBillingUpdateRequested);
    }

    /**
     * Maps a tapped list position to a dialog: 1 gives the current time picker, which may be null,
     * and 3 gives the notes dialog. Any other position gives null, and nothing is shown.
     */
    private DialogFragment createDialogForTab(int which) {
        DialogFragment dialogFragment = null;
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();

        switch (which) {
            case 1:
                dialogFragment = timePickerDialog;
                break;

            case 3:
                String notes = viewModel.getNotes();
                if (notesDialog == null) {
                    notesDialog = NotesDialog.newInstance(R.string.appointment_notes, notes, notesListener);
                }
                // Called on reuse too, so reopening shows the view model's current notes rather
                // than the notes given at creation.
                notesDialog.setNotes(notes);
                dialogFragment = notesDialog;
                break;
        }

        return dialogFragment;
    }

    private void onNotesSaved(String notes) {
        getAppointmentViewModel().saveNotes(notes);
    }

    /**
     * Needs a loaded schedule item. Without one, a share tap is silently ignored.
     */
    private void openShare() {
        ScheduleItem item = getAppointmentViewModel().getScheduleItem();
        if (item != null) {
            Intent intent = ShareIntentsKt.createAppointmentShareIntent(requireContext(), item, showShare);
            startActivity(intent);
        }
    }

    /**
     * Without calendar permission, parks the appointment in the arguments, creating them if
     * absent. It then shows a rationale dialog whose action requests permission, or requests it
     * directly, and returns without adding. With permission, or with no activity attached, it
     * builds one event and hands it to CalendarHelper, whose dialog callback navigates up.
     */
    private void addToCalendar(Appointment appointment) {
        // Check for permission
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PermissionUtils.PermissionChecker permission = PermissionUtils.CALENDAR_CHECKER;
            if (!permission.isGranted(activity)) {
                Bundle arguments = getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                    setArguments(arguments);
                }
                // Stored as a parcelable so onRequestPermissionsResult can read it back and call
                // this method again once permission is granted.
                arguments.putParcelable(PERMISSION_CALENDAR_TAG, appointment);

                // The platform returns true only after an earlier denial, so the explanation
                // dialog is shown before asking again.
                if (shouldShowRequestPermissionRationale(permission.getPermission())) {
                    String permissionTitle = getString(R.string.permissions_request_title);
                    String permissionMessage = getString(R.string.permissions_request_calendar,
                        getString(R.string.bma_app_name));

                    getDialogHelper().showIconDialog(
                        permissionTitle,
                        permissionMessage,
                        R.drawable.ic_calendar,
                        R.color.primaryAction,
                        this::requestCalendarPermission
                    );
                } else {
                    requestPermissions(permission.getPermissions(), CALENDAR_PERMISSIONS_REQUEST_CODE);
                }

                // Returns now; the event is added only after a later grant, in a fresh call.
                return;
            }
        }

        // using Android Calendar permission
        CalendarHelper.CalendarEvent event = new CalendarHelper.CalendarEvent();
        event.setTitle(getAppointmentViewModel().getTitle());
        // Joins both address lines, e.g. "12 Main St, Suite 4". A null second line is printed as
        // "null" by String.format.
        event.setLocation(String.format("%s, %s", appointment.getLocation().getAddress(),
            appointment.getLocation().getAddress2()));
        event.setStartDate(appointment.getStartDateTime());
        event.setEndDate(appointment.getEndDateTime());

        List<CalendarHelper.CalendarEvent> events = new ArrayList<>();
        events.add(event);

        // Passes the activity fetched again here; CalendarHelper's dialog callback navigates up
        // afterwards.
        CalendarHelper.addEventsToCalendar(
            events, this::navigateBackOnClick, getActivity()
        );
    }

    /**
     * Reached from the rationale dialog; uses the same request code as the direct request.
     */
    private void requestCalendarPermission(@SuppressWarnings("unused") DialogInterface dialog) {
        requestPermissions(PermissionUtils.CALENDAR_CHECKER.getPermissions(), CALENDAR_PERMISSIONS_REQUEST_CODE);
    }

    private void navigateBackOnClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        NavController navController = FragmentKt.findNavController(this);
        NavigationUtils.navigateUp(navController, getActivity());
    }

    /**
     * Only the first grant result is checked. A denial or an empty result, as when the request is
     * interrupted, adds nothing. On a grant, the parked appointment is re-read, and addToCalendar
     * checks the permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CALENDAR_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    Appointment appointment = arguments.getParcelable(PERMISSION_CALENDAR_TAG);
                    addToCalendar(appointment);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds both view models to the layout and subscribes every observer to the view lifecycle, so
     * they are dropped with the view. It chooses the modal or standard toolbar from the "isModal"
     * argument, which defaults to false, and sets up the banner and share menu.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppointmentDetailBinding binding = AppointmentDetailBinding.bind(view);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        UserViewModel userViewModelInstance = userViewModel.getValue();
        binding.setUserViewModel(userViewModelInstance);
        binding.setAppointmentViewModel(viewModel);

        // The string array of detail row labels is handed to the view model before the observers
        // start.
        viewModel.setDetailItems(getResources().getStringArray(R.array.appointment_detail_items));
        viewModel.getActions().observe(getViewLifecycleOwner(), this::handleAction);
        viewModel.getStatus().observe(getViewLifecycleOwner(), resource -> handleStatus(viewModel, resource));
        viewModel.getProgress().observe(getViewLifecycleOwner(), this::toggleProgress);
        viewModel.getStartTimeSelection().observe(getViewLifecycleOwner(), this::showStartTimePicker);
        // Opens user selection each time the user view model emits on its show-dialog data.
        userViewModelInstance.getShowDialog().observe(getViewLifecycleOwner(), launch -> launchUserSelection(userViewModelInstance, view, launch));

        // Wires the time list before the action button so item taps reach onItemClick.
        bindTimeList(binding);
        viewModel.getActionButton().observe(getViewLifecycleOwner(), action -> bindActionButton(binding, viewModel, action));

        Toolbar toolbar = binding.appBar.toolbar;
        NavController navController = FragmentKt.findNavController(this);
        if (getArguments() != null && getArguments().getBoolean("isModal", false)) {
            ToolbarKt.setupModalToolbar(toolbar, navController, getActivity());
        } else {
            ToolbarKt.setupToolbar(toolbar, navController, getActivity());
        }

        // Created before the banner observer is added, since LiveData may deliver a current value
        // at once and showBanner reads this field.
        appointmentView = new BannerView(view);
        viewModel.getBanner().observe(getViewLifecycleOwner(), this::showBanner);

        // Assigned here but read only by later presenter callbacks, so those callbacks rely on the
        // view having been created.
        calendarSettings = getFMAApplication().getCredentialsManager();
        toolbar.inflateMenu(R.menu.menu_appointment_detail);
        toolbar.setOnMenuItemClickListener(this);
    }

    private void bindTimeList(AppointmentDetailBinding binding) {
        ListView timeList = binding.timeList;
        timeList.setOnItemClickListener(this);
        getAppointmentViewModel().getAvailableTimes().observe(getViewLifecycleOwner(), times -> updateTimeAdapter(timeList, times));
    }

    /**
     * A null button hides the action button and removes its listener. Otherwise it sets the text,
     * tints with the resolved colour, shows the button, and makes a click reload the appointment.
     * Being static, the listener holds only the view model.
     */
    private static void bindActionButton(@NonNull AppointmentDetailBinding binding, @NonNull AppointmentDetailViewModelLegacy viewModel, AppointmentActionButton button) {
        Button actionButton = binding.actionButton;
        if (button == null) {
            actionButton.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);
            return;
        }
        actionButton.setText(button.getText());
        ViewUtils.tintButton(actionButton, ContextCompat.getColor(actionButton.getContext(), button.getColorRes()));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(v -> onActionClick(viewModel, v));
    }

    private static void onActionClick(@NonNull AppointmentDetailViewModelLegacy viewModel, @SuppressWarnings("unused") @NonNull View view) {
        viewModel.reload();
    }

    /**
     * The first list creates the adapter and attaches it. Later lists clear it, add all the new
     * times and notify the list.
     */
    private void updateTimeAdapter(@NonNull ListView timeList, List<Time> availableTimes) {
        if (adapter == null) {
            timeList.setAdapter(adapter = new TimeAdapter(getActivity(), availableTimes));
        } else {
            adapter.clear();
            adapter.addAll(availableTimes);
            adapter.notifyDataSetChanged();
        }
    }

    private void showBanner(BannerState bannerState) {
        appointmentView.show(bannerState.getTitle(), bannerState.getMessage(), bannerState.getStyle());
    }

    /**
     * While checkout is pending, every status update is ignored. Any non-Success resource is cast
     * to Error, and its error dialog navigates up when answered.
     */
    private void handleStatus(AppointmentDetailViewModelLegacy viewModel, Resource2<CalendarDay> resource) {
        if (!viewModel.isCheckoutPending()) {
            if (resource instanceof Resource2.Success) {
                handleBookingResult(((Resource2.Success<CalendarDay>) resource).getData());
            } else {
                Resource2.Error error = (Resource2.Error) resource;
                getDialogHelper().showErrorDialog(error.getError(), (dialog, which) -> navigateBackOnDialog(dialog, which));
            }
        }
    }

    /**
     * Only an Available day starts loading times; the presenter answers in onTimesLoaded. Other
     * day kinds change nothing here.
     */
    private void handleBookingResult(CalendarDay calendarDay) {
        if (calendarDay instanceof CalendarDay.Available) {
            getAppointmentViewModel().setLoading(true);
            bookingPresenter.loadTimes(calendarDay.getDate());
        }
    }

    private void navigateBackOnDialog(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        NavController navController = FragmentKt.findNavController(this);
        NavigationUtils.navigateUp(navController, getActivity());
    }

    /**
     * Login, book and cancel actions each start their own flow. Anything else is only logged as a
     * warning.
     */
    private void handleAction(AppointmentAction action) {
        if (action instanceof AppointmentAction.LoginRequired) {
            launchLogin();
        } else if (action instanceof AppointmentAction.BookAction) {
            bookAppointment((AppointmentAction.BookAction) action);
        } else if (action instanceof AppointmentAction.CancelAction) {
            confirmCancel((AppointmentAction.CancelAction) action);
        } else {
            AppLogger.Companion.tag(CLASS_TAG).warn("Unhandled appointment action: %s", action);
        }
    }

    /**
     * Shows progress and logs "started" before asking the presenter to book with the chosen start
     * time and notes. The outcome returns through the view callbacks below.
     */
    private void bookAppointment(AppointmentAction.BookAction action) {
        getAppointmentViewModel().setProgress(true, R.string.progress_dialog_processing_message);
        logBooking(ANALYTICS_ACTION_STARTED_BOOKING);
        bookingPresenter.book(action.getAppointment(), action.getStartTime(), action.getNotes());
    }

    /**
     * The late flag chooses between the late-cancel warning and the plain confirmation, and both
     * are formatted with the action's message argument.
     */
    private void confirmCancel(AppointmentAction.CancelAction action) {
        String title = Application.getInstance().getString(R.string.dialog_attention_title);
        boolean isLateCancel = action.isLateCancel();
        String message = getString(
            isLateCancel ? R.string.appointment_late_cancel_warning_msg
                : R.string.appointment_cancel_confirmation_message,
            action.getMessageArgument()
        );
        getDialogHelper().showConfirmDialog(title, message, (dialog, which) -> onCancelConfirm(isLateCancel, action, dialog, which));
    }

    /**
     * Formats every start time and builds a new picker that preselects the formatted selected
     * time. The dialog is only shown later, when position 1 of the list is tapped.
     */
    private void showStartTimePicker(MetricsSettings selection) {
        List<String> times = new ArrayList<>();
        for (LocalDateTime time : selection.getStartTimes()) {
            times.add(timeFormatter.format(time));
        }
        timePickerDialog = TimePickerDialog.newInstance(
            R.string.appointment_start_time_selector_title,
            times,
            timeFormatter.format(selection.getSelectedStartTime()),
            pickerListener
        );
    }

    /**
     * Sets loading and tracks a "started" status event before opening the user selection screen.
     * It is started as a plain activity, so no result comes back here.
     */
    private void launchUserSelection(@NonNull UserViewModel userViewModelInstance, @NonNull View view, Boolean launch) {
        userViewModelInstance.setLoading(true);
        userViewModelInstance.trackStatusEvent("appointment-detail", "started");
        Intent intent = new Intent(view.getContext(), UserSelectionActivity.class);
        intent.putExtra("title_res_id", R.string.who_are_you_booking_for);
        intent.putExtra("region", "appointment-detail");
        startActivity(intent);
    }

    /**
     * Only result code 555 shows the purchase-complete dialog. The product name and first name
     * come from the result's extras, and both are null when the result has no data. Dismissing the
     * dialog reloads the appointment.
     */
    private void onServicesResult(ActivityResult result) {
        if (result.getResultCode() == 555) {
            String productPurchased = result.getData() != null
                ? result.getData().getStringExtra("ShoppingCart.ARG_PRODUCT_NAME")
                : null;
            String firstName = result.getData() != null
                ? result.getData().getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME")
                : null;
            CheckoutDialogs.getPurchaseCompleteDialog(requireContext(),
                getChildFragmentManager(),
                CHECKOUT_SUCCESS_TAG,
                this::onCheckoutDismissed,
                productPurchased,
                firstName)
                .show(getChildFragmentManager(), CHECKOUT_SUCCESS_TAG);
        }
    }

    /**
     * A RESULT_OK from the card screen sets checkout pending; any other result clears it.
     */
    private void onPaymentCardResult(ActivityResult result) {
        getAppointmentViewModel().setCheckoutPending(result.getResultCode() == Activity.RESULT_OK);
    }

    private void onCheckoutDismissed(@SuppressWarnings("unused") DialogInterface dialog) {
        reloadAppointment();
    }

    /**
     * Only RESULT_OK sets checkout pending. Any other result leaves the flag as it was.
     */
    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            getAppointmentViewModel().setCheckoutPending(true);
        }
    }

    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            reloadAppointment();
        }
    }

    /**
     * Opens authentication in LOGIN mode; the result goes to onLoginResult.
     */
    private void launchLogin() {
        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
        intent.putExtras(new AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle());
        loginLauncher.launch(intent);
    }

    private AppointmentDetailViewModelLegacy getAppointmentViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Static access for the picker listener, which cannot reach the private getter through its own
     * this.
     */
    static AppointmentDetailViewModelLegacy viewModelOf(ScheduleAppointmentDetailFragmentLegacy fragment) {
        return fragment.getAppointmentViewModel();
    }

    /**
     * Position comes from the time list; a dialog is shown only when one exists for that position
     * and an activity is attached.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, @SuppressWarnings("unused") View view, int position, @SuppressWarnings("unused") long id) {
        DialogFragment dialogFragment = createDialogForTab(position);
        if (dialogFragment != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                DialogHelper.showDialog(activity, dialogFragment);
            }
        }
    }

    /**
     * Resumes the presenter and reattaches this view on every resume. The appointment is loaded
     * only while the presenter reports nothing loaded. This relies on onCreate having built the
     * presenter.
     */
    @Override
    public void onResume() {
        super.onResume();

        bookingPresenter.resume();
        bookingPresenter.attachView(this);

        boolean isLoaded = bookingPresenter.isLoaded();
        if (!isLoaded) {
            getAppointmentViewModel().loadAppointment();
        }
    }

    /**
     * Guarded, unlike onResume, so a pause is handled even with no presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bookingPresenter != null) {
            bookingPresenter.pause();
        }
    }

    /**
     * Logs the completed cancel as late when the cancel status is CANCELLABLE_LATE, and clears
     * loading. With a visit, it builds a calendar event from the visit times and, if reminders are
     * enabled, cancels that appointment's review alarm. With calendar permission, it removes the
     * event and then shows the success dialog; otherwise it shows the success dialog directly.
     * Both dialogs navigate up.
     */
    @Override
    public void onCancelSuccess(Appointment appointment) {
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        VisitCancelStatus cancelStatus = viewModel.getCancelStatus();
        Visit visit = viewModel.getVisit();
        logCancel(cancelStatus == VisitCancelStatus.CANCELLABLE_LATE, ANALYTICS_ACTION_COMPLETED_BOOKING);
        viewModel.setLoading(false);
        IdentityUserId userId = userViewModel.getValue().getSelectedUserIdentityId();

        List<CalendarHelper.CalendarEvent> events = new ArrayList<>();

        if (visit != null) {
            Date dtStart = visit.getStartDateTime();
            Date dtEnd = visit.getEndDateTime();

            CalendarHelper.CalendarEvent event = new CalendarHelper.CalendarEvent();
            event.setTitle(viewModel.getTitle());
            event.setStartDate(dtStart);
            event.setEndDate(dtEnd);
            events.add(event);
            if (calendarSettings.isEnabled()) {
                // Falls back to the app name when no current gym is set.
                String mGymName = getFMAApplication().getCurrentGym() != null ?
                    getFMAApplication().getCurrentGym().getName() :
                    getString(R.string.bma_app_name);
                // A null id becomes 0, and a non-null id is narrowed with intValue, e.g. 42 stays
                // 42.
                int appointmentId = appointment.getAppointmentID() != null ?
                    appointment.getAppointmentID().intValue() : 0;

                AlarmScheduler.cancelAppointmentReviewAlarm(getContext(), appointmentId,
                    calendarSettings.getReminderMinutes(),
                    mGymName,
                    dtEnd,
                    userId);
            }
        }

        // The events list is empty when there was no visit, yet it is still passed to removal when
        // permission is granted.
        FragmentActivity activity = getActivity();
        if (activity != null &&
            (PermissionUtils.CALENDAR_CHECKER.isGranted(activity))) {
            CalendarHelper.removeEventsFromCalendar(events, getActivity(), (dlg, w) -> showCancelSuccessDialog(dlg, w));
        } else {
            getDialogHelper().showSuccessDialog(R.string.dialog_success_title,
                R.string.dialog_appointment_has_been_canceled_message, (dialog, which) -> navigateBackAfterError(dialog, which));
        }
    }

    private void navigateBackAfterCancel(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        NavController navController = FragmentKt.findNavController(this);
        NavigationUtils.navigateUp(navController, getActivity());
    }

    private void showCancelSuccessDialog(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        getDialogHelper().showSuccessDialog(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message,
            (dlg, w) -> navigateBackAfterCancel(dlg, w));
    }

    private void navigateBackAfterError(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        NavController navController = FragmentKt.findNavController(this);
        NavigationUtils.navigateUp(navController, getActivity());
    }

    /**
     * Logs "failed" with the same late or early rule as onCancelSuccess, clears loading and shows
     * the exception's error.
     */
    @Override
    public void onCancelError(Exception exception) {
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        VisitCancelStatus cancelStatus = viewModel.getCancelStatus();
        logCancel(cancelStatus == VisitCancelStatus.CANCELLABLE_LATE, ANALYTICS_ACTION_FAILED_BOOKING);

        viewModel.setLoading(false);

        getDialogHelper().showError(exception);
    }

    /**
     * Formats the warning with the appointment title and clears loading. A confirm dialog appears
     * only when a visit exists; otherwise nothing is shown. Confirming goes to onCancelConfirmed,
     * which retries as a late cancel.
     */
    @Override
    public void onCancelWarning(@StringRes int errorMessage) {
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        String message = getString(errorMessage, viewModel.getTitle());
        Visit visit = viewModel.getVisit();
        viewModel.setLoading(false);
        String title = Application.getInstance().getString(R.string.dialog_attention_title);
        if (visit != null) {
            getDialogHelper().showConfirmDialog(title, message, (dialog, which) -> onCancelConfirmed(viewModel, visit, dialog, which));
        }
    }

    /**
     * The exception is not read; a generic error is shown instead.
     */
    @Override
    public void onCancelFailed(@SuppressWarnings("unused") Exception exception) {
        getAppointmentViewModel().setLoading(false);
        getDialogHelper().showGenericError();
    }

    /**
     * If creating a profile is allowed, shows the complete-profile dialog under the profile
     * request key, and its result reaches onProfileUpdateRequested. Otherwise it navigates to the
     * call-to-complete screen with both phone forms, in BOOK mode.
     */
    @Override
    public void onProfileIncomplete(AllowCreateSubscriberClientProfileResult result) {
        getAppointmentViewModel().setLoading(false);
        if (result.getAllowCreateSubscriberClientProfile()) {
            NavigationHelper.showCompleteProfileDialog(
                this,
                getString(R.string.profile_missing_required_fields_title),
                getString(R.string.profile_missing_required_fields),
                getString(R.string.profile_missing_required_fields_button),
                getString(R.string.not_now),
                "book.info.dialog.update.profile"
            );
        } else {
            NavigationHelper.navigateToCallToCompleteProfile(this, result.getRawPhone(), result.getDisplayPhone(), CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    /**
     * Uses the billing request key, so the dialog result reaches onBillingUpdateRequested.
     */
    @Override
    public void onBillingInfoMissing() {
        getAppointmentViewModel().setLoading(false);
        NavigationHelper.showCompleteProfileDialog(
            this,
            getString(R.string.profile_missing_billing_info_title),
            getString(R.string.profile_missing_billing_info),
            getString(R.string.profile_missing_billing_info_button),
            getString(R.string.not_now),
            "book.info.dialog.update.billing.info"
        );
    }

    /**
     * Reads gym settings safely when no gym info exists. The services purchase screen opens only
     * when buying services is enabled and no checkout is pending. Otherwise an error names the
     * session type.
     */
    @Override
    public void onPaymentRequired(Appointment appointment) {
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        viewModel.setLoading(false);
        // The gym info is fetched twice, once for the null check and once for its settings.
        GymSettings settings = CredentialsManager.getInstance(Application.getInstance()).getGymInfo() != null ?
            CredentialsManager.getInstance(Application.getInstance()).getGymInfo().getSettings() : null;

        boolean isBuyServicesEnabled = settings != null && settings.getEnableBuyServicesTab();
        boolean isCheckoutPending = viewModel.isCheckoutPending();

        if (isBuyServicesEnabled && !isCheckoutPending) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("posServicesFragment_ARG_APPOINTMENT", appointment);
            bundle.putString("posServicesFragment_ARG_REGION", "appointment-detail");
            Intent intent = NavigationActivityHelper.createIntent(getContext(), bundle);
            servicesLauncher.launch(intent);
        } else {
            String message = Application.getInstance().getString(R.string.appointment_no_payment,
                appointment.getSessionType().getName());

            getDialogHelper().showError(new ApplicationException(message));
        }
    }

    /**
     * Both branches log "failed" and clear loading. A VolleyError shows a generic error; any other
     * exception shows its own error.
     */
    @Override
    public void onBookError(Exception exception) {
        logBooking(ANALYTICS_ACTION_FAILED_BOOKING);
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        if (exception instanceof VolleyError) {
            viewModel.setLoading(false);
            getDialogHelper().showGenericError();
        } else {
            viewModel.setLoading(false);
            getDialogHelper().showError(exception);
        }
    }

    /**
     * Sets showShare first so any later share includes the booked state. Logs "completed" and
     * clears loading, and with reminders enabled schedules a review alarm at the appointment end.
     * It then shows the success dialog, whose buttons add a reminder or close and whose last
     * listener opens share.
     */
    @Override
    public void onBookSuccess(Appointment appointment) {
        showShare = true;
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        // A non-null name, meaning a related user is selected, switches to the message that names
        // who the booking is for.
        String delegatedUserName = userViewModel.getValue().getSelectedUserFirstNameIfHasRelatedUsers().getValue();
        logBooking(ANALYTICS_ACTION_COMPLETED_BOOKING);

        viewModel.setLoading(false);
        String appointmentTitle = viewModel.getTitle();
        String message =
            delegatedUserName == null
            ? getString(R.string.appointment_book_success, appointmentTitle)
            : getString(R.string.appointment_for_user_book_success, delegatedUserName, appointmentTitle);

        CharSequence addToCalendar = getString(R.string.booking_add_reminder);
        // The third button is null, so the dialog has only add-reminder and close.
        SparseArray<CharSequence> buttons = DialogHelper.createButtons(
            addToCalendar,
            getString(R.string.close),
            null
        );

        String title = getString(R.string.dialog_success_title);
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> onBookSuccessClick(appointment, dialog, which);

        if (calendarSettings.isEnabled()) {
            String mGymName = getFMAApplication().getCurrentGym() != null ?
                getFMAApplication().getCurrentGym().getName() :
                getString(R.string.bma_app_name);
            int appointmentId = appointment.getAppointmentID() != null ?
                appointment.getAppointmentID().intValue() : 0;

            // The alarm is tied to the currently selected user, which may be a related user rather
            // than the account owner.
            IdentityUserId id = userViewModel.getValue().getSelectedUserIdentityId();

            AlarmScheduler.scheduleAppointmentReviewAlarm(getContext(), appointmentId,
                calendarSettings.getReminderMinutes(),
                mGymName,
                appointment.getEndDateTime(),
                id);
        }

        getDialogHelper().showDialogWithButtons(
            title,
            message,
            buttons,
            onClickListener,
            this::onShareClick
        );
    }

    private void onShareClick(@SuppressWarnings("unused") DialogInterface dialog) {
        openShare();
    }

    /**
     * Pushes the times to the view model, whose available-times data feeds updateTimeAdapter, and
     * then clears loading.
     */
    @Override
    public void onTimesLoaded(List<Time> selectedTime) {
        AppointmentDetailViewModelLegacy viewModel = getAppointmentViewModel();
        viewModel.setTimes(selectedTime);
        viewModel.setLoading(false);
    }
}
