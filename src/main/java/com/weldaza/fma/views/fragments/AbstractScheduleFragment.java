/*
 * Base fragment for a day-based schedule list. It holds a loader (the presenter) that fetches the
 * schedule and reports back through onDataLoaded or onLoadError. It also holds a selected day kept
 * in the session's time zone, or the system zone when the session has none. onCreate sets the
 * session and zone, onCreateView fixes the starting day and asks the subclass to create the
 * presenter if none exists, and the menu's date picker feeds onDateSelected, which moves the day
 * and reloads. onPause detaches the presenter's listener and context, and onResume puts them back.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.views.fragments.adapters.ServicesAdapterBase;
import com.weldaza.infinitefitnesspeninsula.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import analytics.EventTracker;
import app.schedule2.ResponseLoader;
import loader.LoaderListener;
import credentials.CredentialsManager;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;

public abstract class AbstractScheduleFragment<T extends ResponseLoader<?>> extends SwipeListFragment implements LoaderListener, ServicesAdapterBase.ItemClickListener {
    protected MBOTab mboTab;
    private T presenter;
    private ZonedDateTime selectedDate;
    private CredentialsManager session;
    private ZoneId zoneId;


    /**
     * The picker reports UTC midnight of the chosen day, so reading it in UTC gives that calendar
     * date in any device zone. The logged offset is the day-of-year difference from today: picking
     * the 5th when today is the 3rd of the same month logs 2.
     */
    private void onDateSelected(Long dateInMillis) {
        LocalDate selectedDate = Instant.ofEpochMilli(dateInMillis).atZone(ZoneId.of("UTC")).toLocalDate();
        selectDate(selectedDate);
        Calendar today = Calendar.getInstance();
        int todayPosition = today.get(Calendar.DAY_OF_YEAR);
        EventTracker.logDayAvailability("schedule", "menu", "completed", selectedDate.getDayOfYear() - todayPosition, selectedDate.getDayOfWeek().name().toLowerCase());
    }

    private void attachDatePickerListener(MaterialDatePicker<Long> picker) {
        picker.addOnPositiveButtonClickListener(this::onDateSelected);
    }

    /**
     * Passing null leaves the presenter's current start date unchanged and only reloads.
     */
    protected void reloadSchedule() {
        loadSchedule(null);
    }


    @Override
    public boolean handleQuery(String query) {
        return false;
    }

    /**
     * The progress dialog is shown only when neither pull-to-refresh nor load-more is already
     * showing its own indicator.
     */
    protected void loadSchedule(ZonedDateTime calendarSelectedDate) {
        if (!this.isRefreshing() && !this.isLoadingMore()) {
            getDialogHelper().showProgress();
        }

        if (calendarSelectedDate != null) {
            presenter.setStartDate(calendarSelectedDate);
        }

        presenter.reload();
    }

    public T getPresenter() {
        return presenter;
    }

    public CredentialsManager getSession() {
        return session;
    }

    protected int getLayoutResId() {
        return R.layout.fragment_schedule;
    }

    /**
     * Builds the standard schedule picker.  Subclasses can override for modified behavior.
     *
     * It is the caller's responsibility to add the picker to the fragment manager and listen for
     * events from the picker.
     */
    protected MaterialDatePicker<Long> buildDatePicker() {
        // The selected local wall time is relabelled as UTC, so the picker highlights the same
        // calendar day; for example, 5 March 00:00 at +10:00 becomes 5 March 00:00Z, not 4 March
        // 14:00Z. selectedDate must already be set, which onCreateView does.
        long date = selectedDate.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli();
        return MaterialDatePicker.Builder.datePicker().setSelection(date).build();
    }

    protected void selectDate(LocalDate selectedDateLocal) {
        // Normalises to midnight in zoneId, then reloads from that day.
        selectedDate = selectedDateLocal.atStartOfDay(zoneId);
        loadSchedule(selectedDate);
    }

    /**
     * This is called from the subclass's createPresenter during onCreateView, after selectedDate
     * has been settled, so the presenter starts on the displayed day.
     */
    public void setPresenter(T presenter) {
        this.presenter = presenter;
        this.presenter.setListener(this);
        this.presenter.setStartDate(selectedDate);
    }

    public void setSelectedDate(ZonedDateTime selectedDate) {
        // Keeps the instant but moves it into zoneId, so zoneId must already be set by onCreate.
        this.selectedDate = selectedDate.withZoneSameInstant(zoneId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = getFMAApplication().getCredentialsManager();
        zoneId = session.getTimeZone() != null
                ? ZoneId.of(session.getTimeZone()) : ZoneId.systemDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(getLayoutResId(), container, false);

        // The title comes from the gym contact; each link in the chain is null-checked so a
        // missing session or gym info leaves the title alone.
        Contact contact = session == null || session.getGymInfo() == null ? null : session.getGymInfo().getContact();
        if (contact != null && getActivity() != null) {
            getActivity().setTitle(contact.getTitle());
        }

        Bundle args = getArguments();
        if (args != null) {
            // Check to see if mboTab has already been loaded.
            if (mboTab == null) {
                mboTab = new MBOTab();
            }
            mboTab.setProgramIDs(args.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS"));
        }

        // a view made again (back from a page opened here) keeps the day chosen
        if (selectedDate == null) {
            selectedDate = ZonedDateTime.now().withZoneSameInstant(zoneId);
        }
        // A saved date overrides the kept or current day, and is rebuilt as midnight of its
        // calendar day in zoneId; -1 marks that no date was saved.
        if (savedInstanceState != null) {
            long saved = savedInstanceState.getLong("ScheduleMainAbstract.SAVED_CALENDAR_DATE", -1);
            if (saved != -1) {
                selectedDate = Instant.ofEpochMilli(saved).atZone(zoneId).toLocalDate().atStartOfDay(zoneId);
            }
        }

        // A presenter kept by this instance across view recreation is reused, and only given the
        // possibly rebuilt tab.
        if (presenter == null) {
            createPresenter();
        } else {
            presenter.setMboTab(mboTab);
        }

        // Reattach any date picker dialog that may have been present
        MaterialDatePicker<Long> picker = (MaterialDatePicker<Long>) getChildFragmentManager().findFragmentByTag("CALENDAR_PICKER_FRAGMENT_TAG");
        if (picker != null) {
            attachDatePickerListener(picker);
        }

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.dateSelector) {
            MaterialDatePicker<Long> picker = buildDatePicker();
            attachDatePickerListener(picker);
            picker.show(getChildFragmentManager(), "CALENDAR_PICKER_FRAGMENT_TAG");
            EventTracker.logDayAvailability("schedule", "menu", "started", null, null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected abstract void createPresenter();

    @Override
    public void onPause() {
        super.onPause();
        // The pending request is cancelled and the listener and context cleared, so the paused
        // presenter holds no reference to this fragment or its activity; onResume sets them again.
        presenter.cancelRequest();
        getDialogHelper().hideProgress();
        getPresenter().setListener(null);
        getPresenter().setContext(null);
    }

    @Override
    public void onRefresh() {
        loadSchedule(selectedDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        T current = getPresenter();
        if (current != null) {
            getPresenter().setListener(this);
            getPresenter().setContext(getActivity());

            // An adapter that is already showing is handed back to the presenter.
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = getAdapter();
            if (adapter != null) {
                getPresenter().setAdapter(adapter);
            }
        }

        if (shouldRefresh()) {
            loadSchedule(selectedDate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("ScheduleMainAbstract.SAVED_MBO_TAB", mboTab);
        if (selectedDate != null) {
            // Only the instant is saved; onCreateView turns it back into a start of day in zoneId.
            outState.putLong("ScheduleMainAbstract.SAVED_CALENDAR_DATE", selectedDate.toInstant().toEpochMilli());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDataLoaded(ResponseLoader<?> caller, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        updateRefreshTime();
        // Only the first load installs the adapter and click listener; later loads leave the
        // installed adapter in place. The cast requires the presenter's adapter to be a
        // ServicesAdapterBase.
        if (getAdapter() == null) {
            setAdapter(adapter);
            ((ServicesAdapterBase) adapter).setItemClickListener(this);
        }
        updateVisibility();
        getDialogHelper().hideProgress();
        setLoadingState(false);
        setRefreshing(false);
    }

    @Override
    public void onLoadError(ResponseLoader<?> caller, String error) {
        updateVisibility();
        getDialogHelper().hideProgress();
        getDialogHelper().showError();
        setLoadingState(false);
        setRefreshing(false);
    }
}
