/*
 * Drives a screen for booking a class on a repeating schedule through a five-row list: how often
 * it repeats, which weekdays, start date, end date, and a read-only count of the resulting
 * classes. Picker dialogs change the shared fields everyAmount, everyType, daysOfWeek,
 * selectedDays, startDate and endDate. Each change rewrites its row and recounts occurrences
 * through ClassSignupPresenter.calculateOccurrences, which does nothing until a ClassSchedule is
 * loaded. The order is: onCreate restores or sets defaults, onViewCreated builds the rows,
 * onResume starts the presenter and requests the schedule, and onScheduleLoaded replaces the
 * weekday choices. The book button sends the computed occurrences to the presenter, whose
 * callbacks show the confirmation, the profile or billing prompts, or the errors, and can then add
 * the booked classes to the device calendar.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.android.volley.VolleyError;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.data.remote.model.Status;
import com.weldaza.fma.core.di.DevelopmentFlags;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.BookingStatus;
import com.weldaza.fma.feature.book.BookingSuccessBottomSheetState;
import com.weldaza.fma.feature.book.BookingSuccessDialogKt;
import com.weldaza.fma.feature.book.BookingSuccessDialogState;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.location.util.BottomSheetUtilsKt;
import com.weldaza.fma.feature.navigation.NavigationHelper;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.model.LocationMBOSettings;
import app.site.settings.SiteSettings;
import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.fma.util.AlarmScheduler;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.ClassCalendarHelper;
import com.weldaza.fma.util.DateTimeFormats;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.IdParser;
import com.weldaza.fma.util.PermissionUtils;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.fma.views.fragments.adapters.ReservationAdapter;
import com.weldaza.fma.views.fragments.dialogs.DaysPickerDialogFragment;
import com.weldaza.fma.views.fragments.dialogs.EveryPickerDialogFragment;
import com.weldaza.infinitefitnesspeninsula.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Enrollment;
import com.mindbodyonline.domain.Visit;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import analytics.EventTracker;
import booking.ClassSignupPresenter;
import app.breadcrumbs2.BreadcrumbKey;
import credentials.CredentialsManager;
import app.model.LivestreamInfo;
import app.core.ClassDataMapper;
import pricing.PriceHelper;
import app.client.profile.AllowCreateSubscriberClientProfileResult;

public class ScheduleClassSignupFragment extends BaseFragment implements AdapterView.OnItemClickListener, ClassSignupPresenter.ClassSignupCallback {

    /**
     * DateTimeFormatter.ofPattern uses the default locale. Parsing a lone weekday name gives a
     * TemporalAccessor holding only the day-of-week field, which is all the other weekday
     * formatter needs to render it again, e.g. "Monday" to "Mon" in an English locale.
     */
    private final DateTimeFormatter SHORT_DAY_FORMATTER = DateTimeFormatter.ofPattern("EEE");
    /**
     * The short form fills the visible date rows; the full form is stored as each row's text
     * description.
     */
    private final DateTimeFormatter DAY_MONTH_FORMATTER = DateTimeFormatter.ofPattern("EEEE MMM/d");
    private final DateTimeFormatter FULL_DAY_MONTH_FORMATTER = DateTimeFormatter.ofPattern("EEEE MMMM/d");
    private final DateTimeFormatter FULL_DAY_FORMATTER = DateTimeFormatter.ofPattern("EEEE");

    /**
     * Both bounds are in the site zone; on a fresh start both equal the class start, so the
     * default range holds a single day.
     */
    private ZonedDateTime startDate;
    private ZonedDateTime endDate;
    /**
     * The site time zone from CredentialsManager, or the device default when none is set; used to
     * restore saved instants and to map picked calendar days to midnight.
     */
    private ZoneId zone;
    private ClassTypeObject classTypeObject;
    private ClassSignupPresenter presenter;
    /**
     * Strings taken from the every_amount and every_types resource arrays; they are shown in row 0
     * and passed as-is to calculateOccurrences.
     */
    private String everyAmount;
    private String everyType;
    /**
     * Short weekday names, kept index for index with selectedDays; every reader walks both arrays
     * with the same index.
     */
    private String[] daysOfWeek;
    /**
     * Full weekday names kept parallel to daysOfWeek, given to the days picker as its choices.
     */
    private String[] dayDescriptions;
    private boolean[] selectedDays;
    /**
     * True until a schedule is loaded or restored; onResume reloads from the server only while it
     * is set.
     */
    private boolean shouldLoadClass;
    private Button bookButton;
    private ListView reservationListView;
    private ReservationAdapter reservationAdapter;
    /**
     * Cells at fixed positions, set by setupReservationList: 0 repeat, 1 weekdays, 2 start, 3 end,
     * 4 class count. The listeners and applyDateRange write to these indices directly.
     */
    private List<ReservationCellInfo> reservationItems;
    /**
     * Repeat and weekday pickers are built once and then reused; daysDialog is cleared when a
     * schedule loads so the next open offers that schedule's days.
     */
    private DialogFragment everyDialog;
    private DialogFragment daysDialog;
    private PriceHelper priceHelper;
    /**
     * Null until onScheduleLoaded or restored state provides it; both the occurrence count and
     * booking depend on it.
     */
    private ClassSchedule classSchedule;
    private CredentialsManager appConfig;
    private ComposeView dialogComposeView;

    /**
     * Koin resolves the view model lazily; it is first needed in onClassesAdded to read the
     * selected user's identity.
     */
    private final Lazy<UserViewModel> userViewModel = KoinJavaComponent.inject(UserViewModel.class);

    /**
     * Adds the class-related breadcrumbs only when a class is present, and the error message only
     * when one is given, so a "started" event carries no error key.
     */
    private void trackBookingEvent(String statusName, String errorMessage) {
        Map<BreadcrumbKey, Object> map = new HashMap<>();
        if (classTypeObject != null) {
            map.put(BreadcrumbKey.IsSingleDayEnrollmentKey.INSTANCE, String.valueOf(this.classTypeObject instanceof Enrollment));
            map.put(BreadcrumbKey.IsSyreNixKey.INSTANCE, String.valueOf(false));
            // Only the first content format is checked, against the simple class name of
            // LivestreamInfo.Livestream.
            map.put(BreadcrumbKey.IsLivestreamKey.INSTANCE, String.valueOf(this.classTypeObject.getContentFormats()[0].contains(LivestreamInfo.Livestream.class.getSimpleName())));
            map.put(BreadcrumbKey.BookabilityStatusKey.INSTANCE, EventTracker.bookabilityStatusName(this.classTypeObject.getOriginalBookabilityStatusId()));
        }
        if (errorMessage != null) {
            map.put(BreadcrumbKey.ErrorMessageKey.INSTANCE, errorMessage);
        }

        EventTracker.logFeatureScreenEvent(
                "Book Recurring Class",
                "class-booking",
                "class-detail",
                "class-detail",
                "book-recurring",
                statusName,
                map
        );
    }

    /**
     * Receives full day names and checked flags of equal length. It packs the checked entries to
     * the front of the arrays, with saveIterator counting them. Example:
     * ["Monday","Wednesday","Friday"] with [true,false,true] makes the row read "Mon - Fri" with
     * description "Monday-Friday".
     */
    private final DaysPickerDialogFragment.OnDaysSelectedListener dayPickerListener = new DaysPickerDialogFragment.OnDaysSelectedListener() {
        @Override
        public void onDaysSelected(String[] daysOfWeekFull, boolean[] checkedDays) {
            String[] selectedRecurringDays = new String[daysOfWeekFull.length];
            String[] selectedDescriptions = new String[daysOfWeekFull.length];
            int saveIterator = 0;

            for (int i = 0; i < daysOfWeekFull.length; i++) {
                if (checkedDays[i]) {
                    //save the full name of day
                    selectedDescriptions[saveIterator] = daysOfWeekFull[i];
                    //save the shortened days to show rows
                    try {
                        // When a name fails to parse, its short slot stays null but saveIterator
                        // still advances, so the two arrays stay aligned.
                        selectedRecurringDays[saveIterator] = SHORT_DAY_FORMATTER.format(FULL_DAY_FORMATTER.parse(daysOfWeekFull[i]));
                    } catch (DateTimeException e) {
                        e.printStackTrace();
                    }
                    saveIterator++;
                }
            }

            //copy to appropriate size of array
            selectedRecurringDays = Arrays.copyOf(selectedRecurringDays, saveIterator);

            // The picker's flags become the selection, so they must line up with daysOfWeek, which
            // this listener leaves unchanged.
            selectedDays = checkedDays;

            // Row 1 is the weekday row; both the joined short names and the joined full names are
            // replaced.
            ReservationCellInfo daysCell = reservationItems.get(1);
            daysCell.setText(IdParser.join(selectedRecurringDays, " - "));
            daysCell.setTextDescription(IdParser.join(Arrays.copyOf(selectedDescriptions, saveIterator), "-"));

            // Recount first, then notify, so the redraw shows the new count in row 4 along with
            // the new row 1.
            updateClassCount();
            reservationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Stores the chosen repeat values and formats row 0 from the reservation_weeks_row string with
     * the amount and type as its two arguments, then recounts.
     */
    private final EveryPickerDialogFragment.OnEverySelectedListener everyPickerListener = new EveryPickerDialogFragment.OnEverySelectedListener() {
        @Override
        public void onEverySelected(String everyType, String everyAmount) {
            ScheduleClassSignupFragment.this.everyAmount = everyAmount;
            ScheduleClassSignupFragment.this.everyType = everyType;

            String everyMessage = getString(R.string.reservation_weeks_row, ScheduleClassSignupFragment.this.everyAmount, ScheduleClassSignupFragment.this.everyType);
            ReservationCellInfo weeksCell = reservationItems.get(0);
            weeksCell.setText(everyMessage);
            updateClassCount();
            reservationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Set when the profile editor or add-card screen returns RESULT_OK; onResume clears it and
     * presses the book button again.
     */
    private boolean returnedFromSettings = false;

    /**
     * Launchers must be registered before the fragment is created, which field initialisers
     * guarantee.
     */
    private final ActivityResultLauncher<Intent> editProfileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onProfileEditResult);

    private final ActivityResultLauncher<Intent> addPaymentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPaymentCardResult);

    /**
     * Any result other than RESULT_OK leaves the flag unchanged, so backing out of the editor does
     * not trigger a new booking.
     */
    private void onProfileEditResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            returnedFromSettings = true;
        }
    }

    private void onPaymentCardResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            returnedFromSettings = true;
        }
    }

    /**
     * The keys match those handed to NavigationHelper.showCompleteProfileDialog in the
     * missing-info callbacks. Passing this as lifecycle owner ties delivery to this fragment's
     * lifecycle.
     */
    private void registerResultListeners() {
        getParentFragmentManager().setFragmentResultListener(RESULT_UPDATE_PROFILE, this, this::onUpdateProfileResult);
        getParentFragmentManager().setFragmentResultListener(RESULT_ADD_CARD, this, this::onUpdateBillingResult);
    }

    private void onUpdateProfileResult(String requestKey, Bundle result) {
        // Only an action value of 3 opens the profile editor; any other value, or a missing one
        // read as 0, does nothing.
        int action = result.getInt("book.info.dialog.result.action");
        if (action == 3) {
            FragmentActivity activity = getActivity();
            // The editor opens only while the fragment is attached to an activity.
            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    private void onUpdateBillingResult(String requestKey, Bundle result) {
        // The same action value 3 opens the add-card screen. Its result comes back through
        // onPaymentCardResult and, after RESULT_OK, leads to an automatic rebooking in onResume.
        int action = result.getInt("book.info.dialog.result.action");
        if (action == 3) {
            Intent intent = AddPaymentCardActivity.createIntent(requireContext(), null, true);
            addPaymentLauncher.launch(intent);
        }
    }

    public ScheduleClassSignupFragment() {
        // Required empty public constructor
    }

    /**
     * Listeners are registered first, then the class comes from navigation arguments, and the zone
     * is set before any saved millis are turned into dates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerResultListeners();

        Bundle args = getArguments();
        if (args != null) {
            ClassSignupFragmentArgs signupFragmentArgs = ClassSignupFragmentArgs.fromBundle(args);
            this.classTypeObject = signupFragmentArgs.getClassTypeObject();
        }

        shouldLoadClass = true;

        appConfig = getFMAApplication().getCredentialsManager();
        String timeZone = appConfig.getTimeZone();
        // ZoneId.of throws for an ID it cannot resolve; a null setting falls back to the device
        // zone.
        zone = timeZone != null ? ZoneId.of(timeZone) : ZoneId.systemDefault();

        if (savedInstanceState == null) {
            // setup defaults
            if (classTypeObject != null) {
                // Both bounds start at the class start time. setupReservationList and
                // onSaveInstanceState later read these fields without a null check.
                startDate = classTypeObject.getStartDateTime();
                endDate = classTypeObject.getStartDateTime();
            }
        } else {
            long startMillis = savedInstanceState.getLong(SAVED_START_DATE);
            long endMillis = savedInstanceState.getLong(SAVED_END_DATE);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startMillis);
            // Saved instants are placed in the current site zone, so the restored wall times
            // follow that zone.
            startDate = Instant.ofEpochMilli(startMillis).atZone(zone);
            endDate = Instant.ofEpochMilli(endMillis).atZone(zone);

            everyAmount = savedInstanceState.getString(SAVED_EVERY_AMOUNT_VALUE);
            everyType = savedInstanceState.getString(SAVED_EVERY_TYPE_VALUE);
            daysOfWeek = savedInstanceState.getStringArray(SAVED_DAYS_OF_WEEK);
            selectedDays = savedInstanceState.getBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK);
            classSchedule = savedInstanceState.getParcelable(SAVED_CLASS_SCHEDULE);
            // A restored schedule makes a server round trip unnecessary; without one, the class
            // loads again on resume.
            shouldLoadClass = classSchedule == null;
        }

        // The presenter is created once per fragment instance; onPause and onResume stop and
        // restart it rather than replacing it.
        if (presenter == null) {
            presenter = new ClassSignupPresenter(this, getFMAApplication().getCredentialsManager(), this);
        }

        // After recreation, a picker shown earlier may still be attached. Its listeners are
        // rebound to this instance so its selections update this fragment's fields.
        if (savedInstanceState != null && getActivity() != null) {
            DialogFragment dialog = DialogHelper.findDialog(getActivity());
            if (dialog != null) {
                attachDialogListeners(dialog);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule_class_signup, container, false);
    }

    /**
     * Views are bound before setupReservationList, which needs the list view and the current
     * dates, and before the book button listener that reads the loaded schedule.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarKt.setupToolbar(view.findViewById(R.id.appToolbar), FragmentKt.findNavController(this), getActivity());
        dialogComposeView = view.findViewById(R.id.dialog_view);
        priceHelper = new PriceHelper(view);
        bookButton = view.findViewById(R.id.bookAction);
        reservationListView = view.findViewById(R.id.class_reservation_list);
        setupReservationList();

        bookButton.setOnClickListener(this::onBookClicked);

        updatePriceInfo();
    }

    /**
     * Replaces both bounds together, even when only one row was tapped, because a single range
     * picker serves both rows.
     */
    private void applyDateRange(ZonedDateTime parentStart, ZonedDateTime parentEnd) {
        startDate = parentStart;
        String startDateDescription = String.format("(%s)", DAY_MONTH_FORMATTER.format(startDate));
        ReservationCellInfo startCell = reservationItems.get(2);
        startCell.setText(startDateDescription);
        startCell.setTextDescription(String.format("(%s)", FULL_DAY_MONTH_FORMATTER.format(startDate)));

        endDate = parentEnd;
        String endDateDescription = String.format("(%s)", DAY_MONTH_FORMATTER.format(endDate));
        ReservationCellInfo endCell = reservationItems.get(3);
        endCell.setText(endDateDescription);
        endCell.setTextDescription(String.format("(%s)", FULL_DAY_MONTH_FORMATTER.format(endDate)));

        updateClassCount();
        reservationAdapter.notifyDataSetChanged();
    }



    /**
     * Does nothing until a schedule exists. Row 4 receives the size of the occurrence list
     * computed from the current selection and range. It does not notify the adapter itself.
     */
    private void updateClassCount() {
        if (classSchedule != null) {
            List<Date> occurrences = ClassSignupPresenter.calculateOccurrences(daysOfWeek, everyAmount, selectedDays, everyType, classSchedule, Date.from(startDate.toInstant()), Date.from(endDate.toInstant()));
            reservationItems.get(4).setText(occurrences.size() + "");
        }
    }

    /**
     * Asks server for Class Data
     */
    protected void loadClass() {
        // The progress indicator stays up until onScheduleLoaded hides it.
        getDialogHelper().showProgress(R.string.progress_dialog_processing_message);
        presenter.loadClass(classTypeObject);
    }


    /**
     * Binds prices only when gym settings exist. The substitute-in-red flag stays false when site
     * settings are missing.
     */
    private void updatePriceInfo() {
        GymSettings settings = null;
        if (appConfig.getGymInfo() != null) {
            settings = appConfig.getGymInfo().getSettings();
        }
        SiteSettings mboSettings = appConfig.getSiteSettings();
        boolean localSubsInRed = false;
        if (mboSettings != null)
            localSubsInRed = mboSettings.getSubstituteInRed();
        if (settings != null) {
            priceHelper.bindPrice(classTypeObject, settings, localSubsInRed);
        }
    }

    /**
     * On first display there is no weekday data, so the class's own weekday becomes the only
     * choice, already selected. The repeat values default to the first entry of each resource
     * array.
     */
    private void setupReservationList() {
        Resources res = getResources();

        String[] every_types  = res.getStringArray(R.array.every_types);
        String[] every_amounts = res.getStringArray(R.array.every_amount);

        if (daysOfWeek == null || selectedDays == null) {
            // classTypeObject must be set here; its start weekday gives the single default day.
            String startWeekDay = SHORT_DAY_FORMATTER.format(classTypeObject.getStartDateTime());
            daysOfWeek = new String[]{startWeekDay};
            selectedDays = new boolean[]{true};
        }

        if (everyAmount == null) {
            everyAmount = every_amounts[0];
        }

        if (everyType == null) {
            everyType = every_types[0];
        }

        reservationItems = new ArrayList<>();

        // Each entry in reservation_items becomes one cell. The switch fills positions 0 to 4, and
        // any extra entries show "Error" with no arrow.
        String[] reservationItemDescriptions = getResources().getStringArray(R.array.reservation_items);
        for (int i = 0; i < reservationItemDescriptions.length; i++) {
            ReservationCellInfo info = new ReservationCellInfo();
            info.setTitle(reservationItemDescriptions[i]);
            String text;
            boolean showArrow;
            switch(i) {
                case 0:
                    text = getString(R.string.reservation_weeks_row, everyAmount, everyType);
                    showArrow = true;
                    break;
                case 1:
                    String[] selectedDaysOfTheWeek = new String[daysOfWeek.length];
                    int selectedDaysAmount = 0;

                    // pull selected days of week from available in current class
                    dayDescriptions = new String[daysOfWeek.length];
                    // Like the days picker listener, but the input is short names. dayDescriptions
                    // is also filled so the days picker offers full names.
                    String[] selectedDayDescriptions = new String[daysOfWeek.length];

                    for (int dayIterator = 0; dayIterator < daysOfWeek.length; dayIterator++) {
                        //save the full name of day
                        try {
                            // A name that does not parse leaves a null description, but the short
                            // name is still used if the day is selected.
                            dayDescriptions[dayIterator] = FULL_DAY_FORMATTER.format(SHORT_DAY_FORMATTER.parse(daysOfWeek[dayIterator]));
                        } catch (DateTimeException e) {
                            e.printStackTrace();
                        }
                        if (selectedDays[dayIterator]) {
                            selectedDaysOfTheWeek[selectedDaysAmount] = daysOfWeek[dayIterator];
                            selectedDayDescriptions[selectedDaysAmount] = dayDescriptions[dayIterator];
                            selectedDaysAmount++;
                        }
                    }

                    // resize array in order to display specific amount
                    selectedDaysOfTheWeek = Arrays.copyOf(selectedDaysOfTheWeek, selectedDaysAmount);

                    text = IdParser.join(selectedDaysOfTheWeek, " - ");
                    info.setTextDescription(IdParser.join(Arrays.copyOf(selectedDayDescriptions, selectedDaysAmount), "-"));
                    showArrow = true;
                    break;
                case 2:
                    text = String.format("(%s)", DAY_MONTH_FORMATTER.format(startDate));
                    info.setTextDescription(String.format("(%s)", FULL_DAY_MONTH_FORMATTER.format(startDate)));
                    showArrow = true;
                    break;
                case 3:
                    text = String.format("(%s)", DAY_MONTH_FORMATTER.format(endDate));
                    info.setTextDescription(String.format("(%s)", FULL_DAY_MONTH_FORMATTER.format(endDate)));
                    showArrow = true;
                    break;
                case 4:
                    // A placeholder for the single default occurrence; updateClassCount replaces
                    // it once a schedule exists.
                    text = "1";
                    showArrow = false;
                    break;
                default:
                    text = "Error";
                    showArrow = false;
                    break;
            }
            info.setText(text);
            info.setShowArrow(showArrow);
            reservationItems.add(info);
        }

        // The list item click listener is this fragment; onItemClick turns the position into a
        // dialog.
        reservationAdapter = new ReservationAdapter(getActivity(), reservationItems);
        reservationListView.setAdapter(reservationAdapter);
        reservationListView.setOnItemClickListener(this);
    }

    /**
     * Occurrences are computed again at click time from the current fields, so they match what row
     * 4 shows. classSchedule must be non-null, which onBookClicked checks.
     */
    protected void bookClass(Integer classID) {
        trackBookingEvent("started", null);
        getDialogHelper().showProgress(R.string.progress_dialog_processing_message);
        List<Date> occurrences = ClassSignupPresenter.calculateOccurrences(daysOfWeek, everyAmount, selectedDays, everyType, classSchedule, Date.from(startDate.toInstant()), Date.from(endDate.toInstant()));
        presenter.bookClasses(appConfig, occurrences, Date.from(startDate.toInstant()), Date.from(endDate.toInstant()), classID, classSchedule.getId());
    }

    /**
     * Dialog that allows user to pick the date range
     *
     * @param parentStart initial selected start date
     * @param parentEnd   initial selected end date
     * @return dialog
     */
    protected MaterialDatePicker<Pair<Long, Long>> buildDateRangePicker(ZonedDateTime parentStart, ZonedDateTime parentEnd) {
        // The picker's selection is in UTC milliseconds. withZoneSameLocal keeps the local date
        // and time and relabels them as UTC, so the picker marks the same calendar day shown in
        // the rows. Example: 19:00 in a UTC-5 zone converted by instant would be the next day in
        // UTC, but same-local keeps it on the shown day.
        return MaterialDatePicker.Builder.dateRangePicker()
                .setSelection(new Pair<>(
                        parentStart.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli(),
                        parentEnd.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli()
                )).build();
    }

    /**
     * Rows 0 and 1 reuse cached pickers, so their first-built values are what they open with. Rows
     * 2 and 3 build a new range picker filled with the current range. Row 4 and any other position
     * get null, so no dialog opens.
     */
    protected DialogFragment createDialog(int viewPosition) {
        switch (viewPosition) {
            case 0:
                // "Every" rows dialog
                if (everyDialog == null) {
                    everyDialog = EveryPickerDialogFragment.newInstance(R.string.class_signup_make_this_reservation_every, everyAmount, everyType, everyPickerListener);
                }
                return everyDialog;
            case 1:
                // "Days of Week" dialog
                if (daysDialog == null) {
                    daysDialog = DaysPickerDialogFragment.newInstance(R.string.class_signup_select_day, dayDescriptions, selectedDays, dayPickerListener);
                }
                return daysDialog;
            case 2:
            case 3:
                // Date dialogs
                MaterialDatePicker<Pair<Long, Long>> dialog = buildDateRangePicker(startDate, endDate);
                bindDateRangePicker(dialog);
                return dialog;
            default:
                return null;
        }
    }

    /**
     * Only the positive button is handled; dismissing the picker leaves the range as it was.
     */
    private void bindDateRangePicker(MaterialDatePicker<Pair<Long, Long>> dialog) {
        dialog.addOnPositiveButtonClickListener(pair -> this.onDateRangeSelected(pair));
    }

    /**
     * The reverse of buildDateRangePicker. Each UTC millisecond value is read as a UTC calendar
     * date and then becomes midnight of that date in the site zone, so the end bound is the start
     * of the last chosen day.
     */
    private void onDateRangeSelected(androidx.core.util.Pair<Long, Long> pair) {
        long start = pair.first;
        long end = pair.second;
        ZonedDateTime parentStart = Instant.ofEpochMilli(start).atZone(ZoneId.of("UTC")).toLocalDate().atStartOfDay(zone);
        ZonedDateTime parentEnd = Instant.ofEpochMilli(end).atZone(ZoneId.of("UTC")).toLocalDate().atStartOfDay(zone);
        this.applyDateRange(parentStart, parentEnd);
    }

    /**
     * Matches the three picker types this fragment creates; any other dialog is left alone.
     */
    @SuppressWarnings("unchecked")
    protected void attachDialogListeners(DialogFragment dialog) {
        if (dialog instanceof MaterialDatePicker) {
            bindDateRangePicker((MaterialDatePicker<Pair<Long, Long>>) dialog);
        } else if (dialog instanceof EveryPickerDialogFragment) {
            ((EveryPickerDialogFragment) dialog).setOnEverySelectedListener(everyPickerListener);
        } else if (dialog instanceof DaysPickerDialogFragment) {
            ((DaysPickerDialogFragment) dialog).setOnDaysSelectedListener(dayPickerListener);
        }
    }

    /**
     * Does nothing until the schedule and its description are loaded. The description's id becomes
     * the class id sent to the presenter.
     */
    private void onBookClicked(View view) {
        if (classSchedule != null) {
            ClassDescription description = classSchedule.getClassDescription();
            if (description != null) {
                bookClass(description.getId());
            }
        }
    }

    /**
     * Called when ListItem is pressed
     * @param adapterView ListView
     * @param view View within adapter
     * @param position View position
     * @param id Id within adapter
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows with no dialog, and taps after the fragment has left its activity, are ignored.
        DialogFragment dialog = createDialog(position);
        FragmentActivity activity = getActivity();
        if (dialog != null && activity != null) {
            DialogHelper.showDialog(activity, dialog);
        }
    }

    /**
     * Hides the progress indicator and stops the presenter; onResume restarts it and shows
     * progress again if a booking is still running.
     */
    @Override
    public void onPause() {
        super.onPause();
        getDialogHelper().hideProgress();
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting and attaching come before the branches below, because they ask the presenter
        // whether a booking is still running.
        presenter.start();
        presenter.attach(this);

        // Brings row 4 up to date for a restored schedule; without a schedule this does nothing.
        updateClassCount();

        if (presenter.isBookingInProgress()) {
            // booking is still in progress
            getDialogHelper().showProgress(R.string.progress_dialog_processing_message);
        } else if (returnedFromSettings && classSchedule != null)  {
            // user is returning from settings screen and we already have all needed data to book
            returnedFromSettings = false;
            // The flag is cleared before the click, so a later resume does not book a second time.
            // The click goes through onBookClicked and recomputes occurrences.
            bookButton.performClick();
        } else if (shouldLoadClass) {
            // we don't have data yet, so load from server
            loadClass();
        }
    }

    /**
     * Bundle keys pairing onSaveInstanceState with the restore branch of onCreate.
     */
    private static final String SAVED_START_DATE = "SAVED_START_DATE";
    private static final String SAVED_END_DATE = "SAVED_END_DATE";

    private static final String SAVED_EVERY_AMOUNT_VALUE = "SAVED_EVERY_AMOUNT_VALUE";
    private static final String SAVED_EVERY_TYPE_VALUE = "SAVED_EVERY_TYPE_VALUE";

    private static final String SAVED_DAYS_OF_WEEK = "SAVED_DAYS_OF_WEEK";
    private static final String SAVED_SELECTED_DAYS_OF_WEEK = "SAVED_SELECTED_DAYS_OF_WEEK";

    private static final String SAVED_CLASS_SCHEDULE = "SAVED_CLASS_SCHEDULE";

    /**
     * Request code matched in onRequestPermissionsResult to pick out calendar permission replies.
     */
    private static final int CALENDAR_PERMISSIONS_REQUEST_CODE = 273;

    /**
     * Dates are saved as epoch millis and rebuilt in the site zone. dayDescriptions is not saved
     * because setupReservationList rebuilds it from daysOfWeek. A parcelled schedule lets the
     * restored fragment skip reloading.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVED_START_DATE, startDate.toInstant().toEpochMilli());
        outState.putLong(SAVED_END_DATE, endDate.toInstant().toEpochMilli());
        outState.putString(SAVED_EVERY_AMOUNT_VALUE, everyAmount);
        outState.putString(SAVED_EVERY_TYPE_VALUE, everyType);
        outState.putStringArray(SAVED_DAYS_OF_WEEK, daysOfWeek);
        outState.putBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK, selectedDays);
        outState.putParcelable(SAVED_CLASS_SCHEDULE, classSchedule);
    }

    /**
     * Decline handler that leaves the user on this screen; onCalendarDeclined leaves it instead.
     */
    private static void ignoreCalendarDialog(DialogInterface dialog, int which) {

    }

    private void onCalendarDeclined(DialogInterface dialog, int which) {
        navigateBack();
    }

    /**
     * Without calendar permission, the list is stored in the fragment arguments and a permission
     * request starts, after a rationale dialog when the system calls for one. The method then
     * returns, and onRequestPermissionsResult calls it again with the stored list.
     */
    private void addToCalendar(ArrayList<ClassData> classDataArray) {
        FragmentActivity act = getActivity();

        //Check permissions
        if (
                act != null &&
                !PermissionUtils.CALENDAR_CHECKER.isGranted(act)
        ) {
            // Calendar Permission has not been granted, and will be requested.  Save the data that we'll need to have onRequestPermissionsResult call the method again.
            Bundle args = getArguments();
            // Creates and attaches an arguments bundle when none exists, so the stored list can be
            // read back later.
            if (args == null) {
                args = new Bundle();
                setArguments(args);
            }
            args.putParcelableArrayList("CalendarHelper.SAVED_PERMISSION_OBJECT", classDataArray);

            if (shouldShowRequestPermissionRationale(PermissionUtils.CALENDAR_CHECKER.getPermission())) {
                getDialogHelper().showIconDialog(
                        getString(R.string.permissions_request_title),
                        getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name)),
                        R.drawable.ic_calendar,
                        R.color.primaryAction,
                        this::requestCalendarPermission);
            } else {
                requestPermissions(
                        PermissionUtils.INSTANCE.getCalendarPermissions(),
                        CALENDAR_PERMISSIONS_REQUEST_CODE);
            }
            return;
        }

        // With permission, each booked ClassData becomes a ClassTypeObject through
        // ClassDataMapper.toFavoriteClass before ClassCalendarHelper adds it.
        ArrayList<ClassTypeObject> classTypeData = new ArrayList<>();
        for (ClassData datum : classDataArray) {
            classTypeData.add(ClassDataMapper.toFavoriteClass(datum));
        }

        DialogInterface.OnClickListener declineListener;
        // The EMPTY_CLASS_STATES flag decides whether declining the calendar dialog stays on this
        // screen or pops the back stack.
        if (DevelopmentFlags.EMPTY_CLASS_STATES.isEnabled()) {
            declineListener = ScheduleClassSignupFragment::ignoreCalendarDialog;
        } else {
            declineListener = this::onCalendarDeclined;
        }
        ClassCalendarHelper.addClassTypesToCalendar(act, classTypeData, declineListener);
    }

    private void requestCalendarPermission(DialogInterface dialog) {
        requestPermissions(PermissionUtils.INSTANCE.getCalendarPermissions(), CALENDAR_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Only the first grant result is checked. On a grant, the stored list goes back into
     * addToCalendar, which now passes its check. On a denial, a rationale is shown only when the
     * system asks for one; otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALENDAR_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Bundle args = getArguments();
                if (args != null) {
                    ArrayList<ClassData> classDataArray = args.getParcelableArrayList("CalendarHelper.SAVED_PERMISSION_OBJECT");
                    addToCalendar(classDataArray);
                }
            } else {
                if (shouldShowRequestPermissionRationale(PermissionUtils.CALENDAR_CHECKER.getPermission())) {
                    getDialogHelper().showIconDialog(
                            getString(R.string.permissions_request_title),
                            getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name)),
                            R.drawable.ic_calendar,
                            R.color.primaryAction,
                            this::requestCalendarPermissionAgain);
                }
            }
        } else {
            // Other request codes go to the base implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestCalendarPermissionAgain(DialogInterface dialog) {
        requestPermissions(PermissionUtils.INSTANCE.getCalendarPermissions(), CALENDAR_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Handles both outcomes of a booking call; success depends on isSuccess, not on the number of
     * classes returned. A confirmation is shown and the AddClientsToClasses analytics event is
     * logged in every case. clientID is null when no identity is selected.
     */
    @Override
    public void onClassesAdded(Integer[] classIDs, boolean shouldMake, AddClientsToClassesResponse addClientsToClassesResponse) {
        getDialogHelper().hideProgress();

        Map<String, String> params = new HashMap<>();
        IdentityUserId id = userViewModel.getValue().getSelectedUserIdentityId();
        params.put("clientID", id == null ? null : id.getValue());
        params.put("classIDs", TextUtils.join(",", classIDs));
        params.put("isWaitList", String.valueOf(false));
        params.put("API response Status", addClientsToClassesResponse.getStatus());

        // A copy of the returned classes, sorted by date on success so that index 0 is the
        // earliest booked class.
        ArrayList<ClassData> bookedClasses = new ArrayList<>(addClientsToClassesResponse.getClasses());
        Context context = getActivity();
        if (addClientsToClassesResponse.isSuccess()) {
            trackBookingEvent("completed", null);
            Collections.sort(bookedClasses, GetClassesResponse.getClassDataComparatorByDate());
            ClassData classData0 = bookedClasses.get(0);
            // A single Visit built from the earliest class is attached to the class object, and
            // the class status is replaced with Status(2, "").
            Visit visit = new Visit();
            visit.setId(classData0.getId());
            visit.setClassName(classData0.getClassDescription().getName());
            visit.setStartTimeString(DateTimeFormats.formatTime(classData0.getStartDateTime()));
            visit.setEndTimeString(DateTimeFormats.formatTime(classData0.getEndDateTime()));

            // The review alarm is set for the earliest class's end time. The location name is the
            // current gym's name, or the app name when no gym is set.
            if (appConfig.isReviewAlarmEnabled()) {
                String locationName = getString(R.string.bma_app_name);
                if (getFMAApplication().getCurrentGym() != null) {
                    locationName = getFMAApplication().getCurrentGym().getName();
                }
                AlarmScheduler.scheduleClassReviewAlarm(getContext(),classData0.getId(), appConfig.getSiteId(), locationName, classData0.getEndDateTime(), id);
            }

            Visit[] visitList = { visit };
            classTypeObject.setVisits(visitList);
            classTypeObject.setStatus(new Status(2, ""));
            // Registered count is raised by one only when capacity is positive.
            if (classTypeObject.getCapacity() > 0) {
                classTypeObject.setNumberRegistered(classTypeObject.getNumberRegistered() + 1);
            }

            // Geofence registration is broadcast only when location permission is already granted;
            // this code never requests it.
            if (
                    context != null &&
                    PermissionUtils.isLocationPermissionGranted(context)
            ) {
                Intent geofenceRegistrationIntent = new Intent(getContext(), GeofenceRegistrationReceiver.class);
                geofenceRegistrationIntent.setAction(GeofenceRegistrationReceiver.ACTION_REGISTER);
                context.sendBroadcast(geofenceRegistrationIntent);
            }
        } else {
            // The merged error text goes both to the booking event and to the analytics parameters
            // under the error breadcrumb's raw key.
            trackBookingEvent("failed", addClientsToClassesResponse.getMergedErrorMessages());
            params.put(BreadcrumbKey.ErrorMessageKey.INSTANCE.getRaw(), addClientsToClassesResponse.getMergedErrorMessages());
        }

        ArrayList<ClassData> classesToProcessedForCalendar = new ArrayList<>();

        // Only classes without merged messages are offered for the calendar. The empty flag tells
        // the confirmation UI whether there is anything to add.
        for (ClassData classData : bookedClasses) {
            if (classData.getMergedMessages() == null || classData.getMergedMessages().size() == 0) {
                classesToProcessedForCalendar.add(classData);
            }
        }

        boolean isCalendarEmpty = classesToProcessedForCalendar.isEmpty();

        // The BOOKING_SUCCESS_BOTTOM_SHEET flag chooses between a bottom sheet and the Compose
        // dialog view. Both get the same BookingResult and calendar list, and both pop the back
        // stack when closed.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            BookingStatus.BookingResult result = new BookingStatus.BookingResult(bookedClasses, zone);
            BookingSuccessBottomSheetState bottomSheetState = new BookingSuccessBottomSheetState(result, isCalendarEmpty);
            BottomSheetUtilsKt.showBookingConfirmation(
                    this,
                    bottomSheetState,
                    ScheduleClassSignupFragment::noOpResult,
                    () -> onAddToCalendarClicked(classesToProcessedForCalendar),
                    this::onBookingSheetClosed
            );
        } else {
            BookingSuccessDialogState dialogState = new BookingSuccessDialogState();
            BookingStatus.BookingResult result = new BookingStatus.BookingResult(bookedClasses, zone);
            dialogState.setBookingResult(result, isCalendarEmpty);
            BookingSuccessDialogKt.showBookingSuccessDialog(
                    dialogComposeView,
                    dialogState,
                    () -> onAddToCalendarFromDialog(classesToProcessedForCalendar),
                    this::onBookingDialogClosed
            );
        }
        AnalyticsTracker.getInstance().trackEventWithParams("AddClientsToClasses", params);
    }

    /**
     * Java methods passed where Kotlin expects a function returning Unit must return a value;
     * these helpers return null.
     */
    private static Unit noOpResult() { return null; }

    private Unit onAddToCalendarClicked(ArrayList<ClassData> classes) {
        addToCalendar(classes);
        return null;
    }

    private Unit onBookingSheetClosed() {
        navigateBack();
        return null;
    }

    private Unit onAddToCalendarFromDialog(ArrayList<ClassData> classes) {
        addToCalendar(classes);
        return null;
    }

    private Unit onBookingDialogClosed(BookingStatus status) {
        navigateBack();
        return null;
    }

    /**
     * Pops this screen from the navigation back stack; used after the confirmation closes or the
     * calendar is declined.
     */
    private void navigateBack() {
        NavController controller = FragmentKt.findNavController(this);
        controller.popBackStack();
    }

    /**
     * Shows the generic error and, unlike onBookingFailed, logs no booking event.
     */
    @Override
    public void onBookingError(Exception e) {
        getDialogHelper().hideProgress();
        getDialogHelper().showGenericError();
    }

    /**
     * Logs the failure with the exception message. Network errors from Volley get the generic
     * message; other exceptions are passed to showError.
     */
    @Override
    public void onBookingFailed(Exception e) {
        trackBookingEvent("failed", e.getMessage());
        if (e instanceof VolleyError) {
            getDialogHelper().hideProgress();
            getDialogHelper().showGenericError();
        } else {
            getDialogHelper().hideProgress();
            getDialogHelper().showError(e);
        }

    }

    @Override
    public void onBookingCancelled() {
        presenter.cancelBooking();
    }

    /**
     * Prompts for billing details under RESULT_ADD_CARD. Accepting leads to onUpdateBillingResult,
     * the add-card screen and, after RESULT_OK, an automatic rebooking on resume.
     */
    @Override // ClassSignupPresenter.ClassSignupCallback
    public void onMissingBillingInfo() {
        trackBookingEvent("failed", "User has missing billing info");
        getDialogHelper().hideProgress();

        NavigationHelper.showCompleteProfileDialog(
                this,
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                RESULT_ADD_CARD
        );
    }

    @Override // ClassSignupPresenter.ClassSignupCallback
    public void onMissingProfileFields(AllowCreateSubscriberClientProfileResult missingFieldsResult) {

        trackBookingEvent("failed", "User has missing required fields");
        getDialogHelper().hideProgress();

        // When the client profile may be created, an in-app prompt leads to the profile editor
        // through RESULT_UPDATE_PROFILE. Otherwise the user is sent to a screen offering the given
        // phone numbers.
        if (missingFieldsResult.getAllowCreateSubscriberClientProfile()) {
            NavigationHelper.showCompleteProfileDialog(
                    this,
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    RESULT_UPDATE_PROFILE
            );
        } else {
            NavigationHelper.navigateToCallToCompleteProfile(
                    this,
                    missingFieldsResult.getRawPhone(),
                    missingFieldsResult.getDisplayPhone(),
                    CallToCompleteProfileFragment.Action.BOOK
            );
        }
    }

    /**
     * Request keys shared by the prompts in the two missing-info callbacks and the listeners
     * registered in onCreate.
     */
    private static final String RESULT_UPDATE_PROFILE = "book.info.dialog.update.profile";
    private static final String RESULT_ADD_CARD = "book.info.dialog.update.billing.info";

    /**
     * The schedule is stored before the listener call below, because that call recounts through
     * updateClassCount, which needs classSchedule to be non-null.
     */
    @Override // ClassSignupPresenter.ClassSignupCallback
    public void onScheduleLoaded(ClassSchedule classSchedule) {
        this.classSchedule = classSchedule;
        // reset the days of the week and selectedDays from the loaded schedule
        daysOfWeek = new String[0];
        selectedDays = new boolean[daysOfWeek.length];
        daysOfWeek = new String[0];
        // pull available calendar days from class schedule
        String[] availableDays = classSchedule.getDaysOfWeekString().keySet().toArray(new String[0]);
        daysOfWeek = new String[availableDays.length];
        selectedDays = new boolean[availableDays.length];
        daysOfWeek = availableDays.clone();
        // Only the day whose short name matches the class start weekday, compared ignoring case,
        // is selected. Example: keys ["Mon","Wed","Fri"] with a Wednesday class give
        // [false,true,false].
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (SHORT_DAY_FORMATTER.format(classTypeObject.getStartDateTime()).equalsIgnoreCase(daysOfWeek[i])) {
                selectedDays[i] = true;
            }
        }

        // the days picker offers the schedule's days; the days row shows those chosen
        dayDescriptions = new String[daysOfWeek.length];
        // Full names are rebuilt for the new day set so the picker and row 1 show matching
        // descriptions.
        for (int i = 0; i < daysOfWeek.length; i++) {
            dayDescriptions[i] = FULL_DAY_FORMATTER.format(SHORT_DAY_FORMATTER.parse(daysOfWeek[i]));
        }
        // Dropping the cached picker makes the next tap on row 1 build one with the new days and
        // flags.
        daysDialog = null;
        // Reuses the picker listener to rewrite row 1, store the flags and recount, as if the user
        // had made this choice.
        dayPickerListener.onDaysSelected(dayDescriptions, selectedDays);

        // Set after loading, so later resumes skip the request. The progress shown by loadClass is
        // hidden last.
        shouldLoadClass = false;
        updateClassCount();
        getDialogHelper().hideProgress();
    }
}
