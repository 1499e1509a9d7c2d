/*
 * Shows one scheduled enrollment and lets the user book it, add it to the device calendar, set a
 * location reminder or share it. onCreate takes the ClassSchedule from saved state or navigation
 * arguments, puts it in a fragment-scoped view model and builds an EnrollmentPresenter. onResume
 * reattaches that presenter, refreshes the views, and then either shows the progress dialog again
 * or books once if the retryEnrollment flag is set. bookEnrollment sends logged-out users to
 * login; otherwise it calls the presenter, which answers through the EnrollmentView callbacks.
 * Those callbacks show dialogs or launch profile, card or purchase screens, and a successful
 * return from the profile or card screen sets retryEnrollment so the next resume books again.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentKt;

import app.binding.FragmentEnrollmentDetailBinding;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.ScheduleEnrollmentDetailDirections;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationArgs;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.common.text.StringUtils;
import com.weldaza.fma.feature.common.view.ViewMoreTextViewBindingKt;
import com.weldaza.fma.feature.familyaccounts.presentation.FamilyAccountSelection;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.navigation.NavigationHelper;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.fma.imaging.ImageLoaderKt;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.ClassCalendarHelper;
import com.weldaza.fma.util.CheckoutDialogs;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.NavigationActivityHelper;
import com.weldaza.fma.util.PermissionUtils;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.infinitefitnesspeninsula.R;
import com.mindbodyonline.data.services.DataService;

import analytics.BookingProperties;
import analytics.EventTracker;

import app.booking.EnrollmentPresenter;
import app.breadcrumbs2.BreadcrumbKey;
import app.client.profile.AllowCreateSubscriberClientProfileResult;
import app.model.BookEnrollmentResult;
import app.ui.util.ShareIntentsKt;

import images.ImageOptions;

import credentials.CredentialsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;

import reflection.ClassReferences;

import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.FragmentSharedStateVMKt;
import org.koin.androidx.viewmodel.ext.android.FragmentStateVMKt;
import org.koin.androidx.viewmodel.scope.ScopeExtKt;
import org.koin.java.KoinJavaComponent;

/**
 * Acts as the presenter's EnrollmentView so booking outcomes come back here, and as the toolbar's
 * menu listener for the share item.
 */
public class ScheduleEnrollmentDetailFragment extends BaseFragment implements EnrollmentPresenter.EnrollmentView, Toolbar.OnMenuItemClickListener {

    /**
     * Bundle key for the schedule written in onSaveInstanceState; in onCreate it overrides the
     * navigation argument when present.
     */
    private static final String SAVED_ENROLLMENT = "ScheduleEnrollmentDetail.SAVED_ENROLLMENT";

    /**
     * Used both to look up the purchase-complete dialog in the child fragment manager and to show
     * it under that tag.
     */
    private static final String CHECKOUT_SUCCESS_TAG = "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG";

    /**
     * Matched in onRequestPermissionsResult to resume adding the stashed event; the location
     * request uses the literal 171 instead of a constant.
     */
    private static final int PERMISSION_CAL_REQUEST_CODE = 273;
    /**
     * Key in the fragment arguments where the event waits while the calendar permission prompt is
     * open, so the result handler can pick it up again.
     */
    private static final String SAVED_PERMISSION_OBJECT = "CalendarHelper.SAVED_PERMISSION_OBJECT";

    /**
     * Request keys that link the complete-profile dialogs to the listeners set in
     * registerResultListeners; the dialog must publish its result under the same key on the parent
     * fragment manager.
     */
    private static final String DIALOG_UPDATE_PROFILE_KEY = "book.info.dialog.update.profile";
    private static final String DIALOG_UPDATE_BILLING_INFO_KEY = "book.info.dialog.update.billing.info";

    /**
     * Assigned in onCreateView and read by updateViews, updateActionButton and onStaffClick, so it
     * is only usable while the fragment has a view.
     */
    private FragmentEnrollmentDetailBinding binding;
    private CredentialsManager siteSession;
    /**
     * Created in onCreate only when still null; onPause and onResume call it without a null check,
     * so they depend on onCreate having run first.
     */
    private EnrollmentPresenter presenter;
    private final Lazy<DataService> dataService = KoinJavaComponent.inject(DataService.class);
    /**
     * Shared view model owned by the host activity, so other screens in the same activity see the
     * same selected user; the owner lambda defers requireActivity until the value is first read.
     */
    private final Lazy<UserViewModel> userViewModel = FragmentSharedStateVMKt.sharedStateViewModel(this, null,
            ScopeExtKt.emptyState(), () -> ViewModelOwner.Companion.from(requireActivity(), requireActivity()),
            ClassReferences.toKClass(UserViewModel.class), null);
    /**
     * Scoped to this fragment, with its saved-state handle seeded from getArguments so the
     * navigation arguments reach the view model.
     */
    private final Lazy<ScheduleEnrollmentDetailViewModel> viewModel = FragmentStateVMKt.stateViewModel(this, null,
            ClassReferences.toKClass(ScheduleEnrollmentDetailViewModel.class), () -> getArguments(),
            () -> ViewModelOwner.Companion.from(this, this), null);
    /**
     * Set by a RESULT_OK from the edit-profile or add-card screen, or by the auto sign-up argument
     * on first creation; onResume consumes it by booking once and clearing it.
     */
    private boolean retryEnrollment = false;

    /**
     * Launchers are registered in field initializers, which meets the AndroidX rule that
     * registerForActivityResult be called before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onEditProfileResult);

    private final ActivityResultLauncher<Intent> addPaymentCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onAddPaymentCardResult);

    private final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);

    /**
     * Opens the services purchase flow when an enrollment needs payment; its result goes to
     * onPosServicesResult.
     */
    private final ActivityResultLauncher<Intent> posServicesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPosServicesResult);

    /**
     * Adds the event right away when the calendar permission is held. Otherwise it stashes the
     * event and asks for the permission, and onRequestPermissionsResult calls back into this
     * method once the permission is granted.
     */
    private void addToCalendarWithPermission(ClassSchedule event) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Without the permission, nothing is added now; the method returns after starting the
            // request, with or without a rationale dialog first.
            if (!PermissionUtils.CALENDAR_CHECKER.isGranted(activity)) {
                // Persist the event so we can auto-add after the permission dialog completes.
                Bundle arguments = getArguments();
                // Creates an arguments bundle when the fragment has none, so the stash has
                // somewhere to go.
                if (arguments == null) {
                    arguments = new Bundle();
                    setArguments(arguments);
                }
                arguments.putParcelable(SAVED_PERMISSION_OBJECT, event);
                // Returns true when the user has denied the permission before. In that case the
                // explanation dialog comes first, and its confirm callback makes the actual
                // request.
                if (shouldShowRequestPermissionRationale(PermissionUtils.CALENDAR_CHECKER.getPermission())) {
                    String title = getString(R.string.permissions_request_title);
                    String message = getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name));
                    getDialogHelper().showIconDialog(title, message, R.drawable.ic_calendar,
                            R.color.primaryAction, this::onCalendarRationaleConfirmed);
                } else {
                    requestPermissions(PermissionUtils.INSTANCE.getCalendarPermissions(), PERMISSION_CAL_REQUEST_CODE);
                }
                return;
            }
        }
        // Reached when the permission is granted or when the fragment has no activity. The
        // callback closes this screen after the event is added.
        ClassCalendarHelper.addScheduleToCalendar(getActivity(), event, this::onCalendarEventAdded);
    }

    private void onCalendarRationaleConfirmed(DialogInterface dialog) {
        requestPermissions(PermissionUtils.INSTANCE.getCalendarPermissions(), PERMISSION_CAL_REQUEST_CODE);
    }

    /**
     * Pops this fragment off the navigation back stack once the calendar event has been added.
     */
    private void onCalendarEventAdded(DialogInterface dialog, int which) {
        FragmentKt.findNavController(this).popBackStack();
    }

    /**
     * The positive button adds the event to the calendar, and the neutral button registers a
     * geofence reminder. Any other button does nothing.
     */
    private void onReminderDialogClick(ClassSchedule event, DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_NEUTRAL) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                addToCalendar(event);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Same permission pattern as the calendar, but with request code 171 and no
                // stashed data, because the geofence registration needs no event.
                if (!PermissionUtils.isLocationPermissionGranted(activity)) {
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        String title = getString(R.string.permissions_request_title);
                        String message = getString(R.string.permissions_request_location,
                                getString(R.string.bma_app_name));
                        getDialogHelper().showIconDialog(title, message, R.drawable.ic_location,
                                R.color.primaryAction, this::onLocationRationaleConfirmed);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 171);
                    }
                    return;
                }
            }
            // Runs when location permission is already held or when no activity is attached;
            // registerGeofence itself skips the broadcast if detached.
            registerGeofence();
        }
    }

    /**
     * Passed as the extra callback to showDialogWithButtons on the booking-success dialog.
     */
    private void onSuccessShare(DialogInterface dialog) {
        shareClass();
    }

    private void onLocationRationaleConfirmed(DialogInterface dialog) {
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 171);
    }

    /**
     * Does not book here: it only sets the flag, and onResume books once this screen is back in
     * front.
     */
    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            retryEnrollment = true;
        }
    }

    private void onAddPaymentCardResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            retryEnrollment = true;
        }
    }

    /**
     * Login success books immediately, because bookEnrollment now sees a logged-in user.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            bookEnrollment();
        }
    }

    /**
     * Retry callback of the purchase-complete dialog; it books the class again after the purchase.
     */
    private void onCheckoutRetry(DialogInterface dialog) {
        bookEnrollment();
    }

    /**
     * Only result code 555 is handled. Both extras are read null-safely, so a missing data intent
     * passes nulls to the dialog.
     */
    private void onPosServicesResult(ActivityResult result) {
        if (result.getResultCode() == 555) {
            String productName = result.getData() != null
                    ? result.getData().getStringExtra("ShoppingCart.ARG_PRODUCT_NAME") : null;
            String user = result.getData() != null
                    ? result.getData().getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME") : null;
            CheckoutDialogs.getPurchaseCompleteDialog(requireContext(), getChildFragmentManager(), CHECKOUT_SUCCESS_TAG,
                    this::onCheckoutRetry, productName, user)
                    .show(getChildFragmentManager(), CHECKOUT_SUCCESS_TAG);
        }
    }

    /**
     * Marks the shared user model as loading before starting the user-selection activity, which is
     * titled with the booking-for prompt.
     */
    private void onShowUserSelection(View view, Boolean shouldShow) {
        userViewModel.getValue().setLoading(true);
        Intent intent = new Intent(view.getContext(), UserSelectionActivity.class);
        intent.putExtra("title_res_id", R.string.who_are_you_booking_for);
        startActivity(intent);
    }

    /**
     * Expects the staff LiveData to hold a value, because it is dereferenced without a check. The
     * site id is passed as a string, together with the region label "enrollment-detail".
     */
    private void onStaffClick(View view) {
        Navigation.findNavController(binding.staffContainer)
                .navigate(ScheduleEnrollmentDetailDirections.Companion.actionToStaff(
                        viewModel.getValue().getStaff().getValue().getId(),
                        String.valueOf(CredentialsManager.getInstance(binding.staffContainer.getContext()).getGymInfo().getSiteId()),
                        "enrollment-detail"));
    }

    /**
     * Only an action value of 3 opens the edit-profile screen. Any other action, or a detached
     * fragment, does nothing.
     */
    private void onUpdateProfileResult(String requestKey, Bundle result) {
        if (result.getInt("book.info.dialog.result.action") == 3) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                editProfileLauncher.launch(new Intent(activity, EditProfileActivity.class));
            }
        }
    }

    /**
     * Only an action value of 3 opens the add-card screen; its RESULT_OK then triggers a rebook on
     * resume.
     */
    private void onUpdateBillingInfoResult(String requestKey, Bundle result) {
        if (result.getInt("book.info.dialog.result.action") == 3) {
            addPaymentCardLauncher.launch(AddPaymentCardActivity.Companion.newIntent(requireContext(), null, Boolean.TRUE));
        }
    }

    private void onBookClick(View view) {
        bookEnrollment();
    }

    private void onAddToCalendarClick(View view) {
        addToCalendar(viewModel.getValue().getClassSchedule().getValue());
    }

    /**
     * Starts authentication in login mode; a successful result comes back to onLoginResult, which
     * books.
     */
    private void launchLogin() {
        Intent exitIntent = new Intent(getContext(), AuthenticationActivity.class);
        exitIntent.putExtras(new AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle());
        loginLauncher.launch(exitIntent);
    }

    /**
     * Sends an explicit broadcast to the geofence receiver with the register action, only while an
     * activity is attached.
     */
    private void registerGeofence() {
        Intent intent = new Intent(getContext(), GeofenceRegistrationReceiver.class);
        intent.setAction(GeofenceRegistrationReceiver.ACTION_REGISTER);
        Context activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Listens on the parent fragment manager with this fragment as lifecycle owner, so the
     * listeners go away with it. It is called from onCreate, before any dialog can publish a
     * result.
     */
    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener(DIALOG_UPDATE_PROFILE_KEY, this,
                this::onUpdateProfileResult);
        getParentFragmentManager().setFragmentResultListener(DIALOG_UPDATE_BILLING_INFO_KEY, this,
                this::onUpdateBillingInfoResult);
    }

    /**
     * Throws if the view model has no schedule; otherwise it starts the share intent built from
     * the schedule.
     */
    private void shareClass() {
        Context context = requireContext();
        ClassSchedule classSchedule = viewModel.getValue().getClassSchedule().getValue();
        Objects.requireNonNull(classSchedule);
        startActivity(ShareIntentsKt.createClassScheduleShareIntent(context, classSchedule));
    }

    /**
     * Picks one role for the action button. Workshop sign-up turns it into Book; otherwise it adds
     * to the calendar unless that is disabled; otherwise the button is hidden. A null settings
     * object or null flags count as false, so missing settings give an add-to-calendar button.
     */
    private void updateActionButton() {
        GymSettings gymSettings = CredentialsManager.getInstance(getActivity()).getGymInfo().getSettings();

        boolean allowWorkshopsSignUp = gymSettings != null && gymSettings.getAllowWorkshopsSignUp() != null
                && gymSettings.getAllowWorkshopsSignUp();

        boolean disableAddToCalendarForClasses = gymSettings != null && gymSettings.getDisableAddToCalendar() != null
                && gymSettings.getDisableAddToCalendar();

        ClassSchedule classSchedule = viewModel.getValue().getClassSchedule().getValue();
        Objects.requireNonNull(classSchedule);
        // Enabled state follows the schedule's availability in every case, including when the
        // button is later hidden.
        binding.actionButton.setEnabled(classSchedule.isAvailable());
        binding.actionButton.setVisibility(View.VISIBLE);
        if (allowWorkshopsSignUp) {
            binding.actionButton.setText(R.string.action_book);
            binding.actionButton.setOnClickListener(this::onBookClick);
        } else if (!disableAddToCalendarForClasses) {
            binding.actionButton.setText(R.string.class_add_to_calendar);
            binding.actionButton.setOnClickListener(this::onAddToCalendarClick);
        } else {
            binding.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the staff photo with an initials placeholder when staff is known. The view-more
     * bindings and the action button are refreshed only when a schedule is present.
     */
    private void updateViews() {
        if (viewModel.getValue().getStaff().getValue() != null) {
            ImageLoaderKt.applyInitialsPlaceholder(ImageLoader.INSTANCE.with(binding.staffImage.getContext())
                    .load(viewModel.getValue().getStaff().getValue().getImageUrl()), binding.staffImage.getContext(),
                            StringUtils.formatName(viewModel.getValue().getStaff().getValue().getName()))
                    .apply(ImageOptions.defaultOptions())
                    .into(binding.staffImage);
        }
        if (viewModel.getValue().getClassSchedule().getValue() != null) {
            ViewMoreTextViewBindingKt.bindViewMore(binding.instructionsText, getViewLifecycleOwner());
            ViewMoreTextViewBindingKt.bindViewMore(binding.descriptionText, getViewLifecycleOwner());
            updateActionButton();
        }
    }

    /**
     * Logs the failure and closes the progress dialog. When the result allows creating a profile,
     * it shows the complete-profile dialog whose answer returns under DIALOG_UPDATE_PROFILE_KEY;
     * otherwise it navigates to the call-to-complete screen with the raw and display phone
     * numbers.
     */
    @Override
    public void onMissingRequiredFields(AllowCreateSubscriberClientProfileResult result) {
        logBookingEvent("failed", viewModel.getValue().getBookingCount(), "Missing required fields");
        getDialogHelper().hideProgress();
        if (result.getAllowCreateSubscriberClientProfile()) {
            NavigationHelper.showCompleteProfileDialog(this, getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button), getString(R.string.not_now),
                    DIALOG_UPDATE_PROFILE_KEY);
        } else {
            NavigationHelper.navigateToCallToCompleteProfile(this, result.getRawPhone(), result.getDisplayPhone(),
                    CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    /**
     * Logs the failure, closes the progress dialog and asks for billing details; accepting leads
     * to onUpdateBillingInfoResult.
     */
    @Override
    public void onMissingBillingInfo() {
        logBookingEvent("failed", viewModel.getValue().getBookingCount(), "Missing billing info");
        getDialogHelper().hideProgress();
        NavigationHelper.showCompleteProfileDialog(this, getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button), getString(R.string.not_now),
                DIALOG_UPDATE_BILLING_INFO_KEY);
    }

    /**
     * Network errors from Volley get the generic error dialog, and all other exceptions show their
     * own message; both branches close the progress dialog first.
     */
    @Override
    public void onEnrollmentError(Exception exception) {
        logBookingEvent("failed", viewModel.getValue().getBookingCount(), exception.getMessage());
        if (exception instanceof VolleyError) {
            getDialogHelper().hideProgress();
            getDialogHelper().showGenericError();
        } else {
            getDialogHelper().hideProgress();
            getDialogHelper().showError(exception);
        }
    }

    /**
     * Builds one analytics payload for any outcome. Success shows a confirmation with reminder and
     * share options. A payment-required result either opens the purchase flow or shows an error.
     * Any other result is cast to EnrollmentError and its message is shown.
     */
    @Override
    public void onEnrollmentResult(ClassSchedule event, BookEnrollmentResult result) {
        getDialogHelper().hideProgress();

        IdentityUserId userId = userViewModel.getValue().getSelectedUserIdentityId();
        Map<String, String> enrollmentPayload = new HashMap<>();
        // clientID is null when no user identity is selected.
        enrollmentPayload.put("clientID", userId == null ? null : userId.getValue());
        enrollmentPayload.put("classScheduleID", String.valueOf(event.getId()));
        boolean isSuccess = result instanceof BookEnrollmentResult.EnrollmentSuccess;
        // The status is "Booked" only for EnrollmentSuccess and "Payment Required" for every other
        // result.
        enrollmentPayload.put("API response Status", isSuccess ? "Booked" : "Payment Required");
        if (isSuccess) {
            // Enrollment was successful!
            logBookingEvent("completed", viewModel.getValue().getBookingCount(), null);
            UserViewModel users = userViewModel.getValue();
            Boolean isFamilyAccount = users.getHasRelatedUsers().getValue();
            FamilyAccountSelection selectedClient = users.getSelectedUser().getValue();

            // Uses the family wording, naming the selected person, only when hasRelatedUsers is
            // true and a user is selected; a null flag counts as false.
            String dialogText = isFamilyAccount != null && isFamilyAccount && selectedClient != null
                    ? getString(R.string.enrollment_booked_success_family, event.getClassDescription().getName(),
                    selectedClient.getDisplayName())
                    : getString(R.string.enrollment_booked_success, event.getClassDescription().getName());

            String addReminder = getString(R.string.booking_add_reminder);
            // The lambda binds the booked event so the reminder handler knows which class to add
            // or to watch for.
            SparseArray<CharSequence> buttons = DialogHelper.createButtons(addReminder, getString(R.string.close), null);
            getDialogHelper().showDialogWithButtons(getString(R.string.dialog_success_title), dialogText, buttons,
                    (dialog, which) -> onReminderDialogClick(event, dialog, which), this::onSuccessShare);
        } else {
            // Error occurred during enrollment, show the message
            String errorMessage;
            if (result instanceof BookEnrollmentResult.EnrollmentPaymentRequired) {
                GymSettings gymSettings = null;
                // Guards against missing gym info before reading its settings.
                if (CredentialsManager.getInstance(Application.getInstance()).getGymInfo() != null) {
                    gymSettings = CredentialsManager.getInstance(Application.getInstance()).getGymInfo().getSettings();
                }
                boolean enableBuyServicesTab = gymSettings != null ? gymSettings.getEnableBuyServicesTab() : false;
                // The message is set even when redirecting to the purchase flow, so analytics
                // still records a reason.
                errorMessage = Application.getInstance().getString(R.string.class_error_no_payment_options);
                if (enableBuyServicesTab) {
                    // Redirect to Buy & Service Tab
                    Bundle extras = new Bundle();
                    // Hands the enrollment and the region label to the purchase flow, whose
                    // outcome returns through posServicesLauncher.
                    extras.putParcelable("posServicesFragment_ARG_ENROLLMENT", event);
                    extras.putString("posServicesFragment_ARG_REGION", "enrollment-detail");
                    Intent intent = NavigationActivityHelper.createIntent(getContext(), extras);
                    posServicesLauncher.launch(intent);
                } else {
                    getDialogHelper().showError(new ApplicationException(errorMessage));
                }
            } else {
                String enrollError = ((BookEnrollmentResult.EnrollmentError) result).getErrorMessage();
                // Strips the server prefix. For example, "Error occurred: Class full" becomes
                // "Class full" before it is placed in the sign-up error string; a null message
                // stays null.
                enrollError = enrollError != null ? enrollError.replace("Error occurred: ", "") : enrollError;
                errorMessage = enrollError;
                getDialogHelper().showError(new ApplicationException(getString(R.string.class_signup_error_message,
                        enrollError)));
            }
            enrollmentPayload.put("ErrorMessage", errorMessage);
            logBookingEvent("failed", viewModel.getValue().getBookingCount(), errorMessage);
        }
        // Runs after every branch, so each result is reported once under AddClientsToEnrollments.
        AnalyticsTracker.getInstance().trackEventWithParams("AddClientsToEnrollments", enrollmentPayload);
    }

    /**
     * Shared entry point for the reminder dialog's positive button and the action button.
     */
    protected void addToCalendar(ClassSchedule event) {
        addToCalendarWithPermission(event);
    }

    /**
     * A logged-out user is sent to login, and onLoginResult calls back here. Otherwise it logs the
     * start, shows progress and asks the presenter to enroll; the EnrollmentView callbacks close
     * the progress dialog.
     */
    protected void bookEnrollment() {
        if (!userViewModel.getValue().isLoggedIn()) {
            launchLogin();
        } else {
            logBookingEvent("started", viewModel.getValue().getBookingCount(), null);
            getDialogHelper().showProgress(R.string.progress_dialog_processing_message);
            EnrollmentPresenter presenter = this.presenter;
            ClassSchedule classSchedule = viewModel.getValue().getClassSchedule().getValue();
            Objects.requireNonNull(classSchedule);
            presenter.enroll(classSchedule);
        }
    }

    /**
     * Omits the error message and the day count from the payload when either is null; callers pass
     * the view model's booking count as the day count.
     */
    public void logBookingEvent(String status, @Nullable Integer numberOfDays, @Nullable String errorMessage) {
        HashMap<BreadcrumbKey, Object> payload = new HashMap<>();
        if (errorMessage != null) {
            payload.put(BreadcrumbKey.ErrorMessageKey.INSTANCE, errorMessage);
        }
        if (numberOfDays != null) {
            payload.put(BookingProperties.INSTANCE.getNumberOfDaysFromTodayKey(), numberOfDays);
        }
        EventTracker.logFeatureScreenEvent("Book Enrollment", "enrollment-booking", "schedule", "enrollment-detail",
                "book", status, payload);
    }

    /**
     * Registers the result listeners first, then resolves the schedule, creates the presenter and
     * logs the screen view. When no schedule is found, it shows a toast and pops the back stack,
     * but setup still continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerResultListeners();

        Bundle bundle = getArguments();
        ClassSchedule classSchedule;
        if (bundle != null) {
            ScheduleEnrollmentDetailFragmentArgs args = ScheduleEnrollmentDetailFragmentArgs.fromBundle(bundle);
            classSchedule = args.getClassSchedule();
            // Auto sign-up applies only on first creation. For example, after a rotation
            // savedInstanceState is non-null, so the flag stays false and no second booking
            // starts.
            retryEnrollment = savedInstanceState == null && args.getAutoSignUp();
        } else {
            classSchedule = null;
        }

        if (savedInstanceState != null) {
            // Saved state wins over the navigation argument, keeping the view model's latest
            // schedule across recreation.
            classSchedule = savedInstanceState.getParcelable(SAVED_ENROLLMENT);
        }

        if (classSchedule != null) {
            viewModel.getValue().setClassSchedule(classSchedule);
        } else {
            Toast.makeText(getContext(), R.string.generic_error_message, Toast.LENGTH_SHORT).show();
            FragmentKt.findNavController(this).popBackStack();
        }

        siteSession = getFMAApplication().getCredentialsManager();
        if (presenter == null) {
            presenter = new EnrollmentPresenter(this, siteSession, this, viewModel.getValue());
        }

        HashMap<BreadcrumbKey, Object> payload = new HashMap<>();
        // Screen-view analytics carries the same day count as the booking events.
        payload.put(BookingProperties.INSTANCE.getNumberOfDaysFromTodayKey(), viewModel.getValue().getBookingCount());
        EventTracker.logScreenViewEvent("Enrollment Detail", "enrollment-booking", "schedule", "enrollment-detail",
                payload);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentEnrollmentDetailBinding.inflate(inflater, container, false);
        // Wires the toolbar to the nav controller, inflates the share menu and routes clicks to
        // onMenuItemClick.
        Toolbar toolbar = binding.appBarLayout.toolbar;
        ToolbarKt.setupToolbar(toolbar, FragmentKt.findNavController(this), getActivity());
        toolbar.inflateMenu(R.menu.menu_enrollment_detail);
        toolbar.setOnMenuItemClickListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            shareClass();
        }
        // Returns false in every case, including after handling share.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the progress dialog while the fragment is paused; onResume shows it again if the
        // presenter is still working.
        getDialogHelper().hideProgress();
        presenter.pause();
    }

    /**
     * Only the first grant entry is checked, and empty arrays count as denial. Request 171
     * registers the geofence and then falls through to super. The calendar request re-enters
     * addToCalendarWithPermission with the stashed event and returns without calling super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        boolean accepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (requestCode == 171) {
            if (accepted) {
                registerGeofence();
            }
        } else if (requestCode == PERMISSION_CAL_REQUEST_CODE) {
            if (accepted) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    addToCalendarWithPermission(arguments.getParcelable(SAVED_PERMISSION_OBJECT));
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes credentials, resumes the presenter and reattaches this view before any UI
        // work, so callbacks from an ongoing enrollment reach the current instance.
        siteSession = getFMAApplication().getCredentialsManager();
        presenter.resume();
        presenter.attachView(this);

        updateViews();

        // Show loading dialog if enrollment is still in progress.
        if (presenter.isInProgress()) {
            getDialogHelper().showProgress(R.string.progress_dialog_processing_message);
        } else if (retryEnrollment) {
            bookEnrollment();
            // Cleared after booking so the retry runs only once per trigger.
            retryEnrollment = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before super so onCreate can restore it in preference to the arguments.
        outState.putParcelable(SAVED_ENROLLMENT, viewModel.getValue().getClassSchedule().getValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the view lifecycle owner lets LiveData-backed bindings update and stop with the
        // view.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setUserViewModel(userViewModel.getValue());
        // Each showDialog emission from the shared user model opens the user-selection screen.
        userViewModel.getValue().getShowDialog().observe(getViewLifecycleOwner(),
                shouldShow -> onShowUserSelection(view, shouldShow));
        binding.setViewModel(viewModel.getValue());
        binding.staffContainer.setOnClickListener(this::onStaffClick);
    }
}
