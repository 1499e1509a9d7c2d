/*
 * Single-day schedule list with a class-instructor filter. After the view is created it requests
 * instructors from the start of today, unless a list is already held, and maps them into
 * staffList. The filter dialog offers staffList, stores the choice in filteredStaff and pushes it
 * to the ScheduleAdapter. Tapping a class navigates to its detail screen. After the first data
 * load following presenter creation, the list scrolls once to the adapter's scroll position.
 */
package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo;
import com.weldaza.fma.feature.book.BookFragmentDirections;
import com.weldaza.fma.model.GetStaffResponse;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.views.fragments.adapters.ScheduleAdapter;
import com.weldaza.fma.views.fragments.dialogs.DialogButtons;
import com.weldaza.infinitefitnesspeninsula.R;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.Staff;

import app.core.ClassDataMapper;
import app.requests.GetStaffRequest;
import app.schedule2.EnrollmentLoader;
import app.schedule2.ResponseLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Displays a filterable schedule in a Recycler View.
 *
 * Filtering is done by using a staff picker.
 *
 */
public class SingleDayScheduleFragment extends AbstractScheduleFragment<EnrollmentLoader> {

    /**
     * Resolved through Koin only when createPresenter calls getValue.
     */
    private final Lazy<GetSelectedUserIdentityInfo> userInfo = KoinJavaComponent.inject(GetSelectedUserIdentityInfo.class);
    private ArrayList<Staff> filteredStaff;
    /**
     * Reset in createPresenter and set on the first onDataLoaded, so the initial scroll happens
     * once per presenter.
     */
    private boolean staffLoaded = false;
    private GetStaffRequest staffRequest;
    private ArrayList<Staff> staffList;
    private final DialogButtons.SelectionListener<Staff> staffFilterListener = new DialogButtons.SelectionListener<Staff>() {
        @Override
        public void onSelected(List<Staff> selectedItems) {
            // Copies the selection so later clears of filteredStaff do not touch the dialog's
            // list.
            filteredStaff = new ArrayList<>(selectedItems);
            if (getAdapter() != null) {
                ((ScheduleAdapter) getAdapter()).setStaff(filteredStaff);
            }
        }
    };

    /**
     * Fetches the class instructors starting today, unless they are already loaded.
     */
    private void fetchStaff() {
        // Any pending request is cancelled first, even when no new one is sent because staff is
        // already held.
        if (staffRequest != null) {
            staffRequest.cancel();
        }

        if (staffList == null || staffList.isEmpty()) {
            Calendar today = Calendar.getInstance();
            CalendarHelper.setToStartOfDay(today);
            Date dateStart = today.getTime();
            staffRequest = new GetStaffRequest(dateStart,
                    new String[]{"ClassInstructor"},
                    this::onStaffError,
                    this::onStaffLoaded);
            staffRequest.execute();
        }
    }

    private void onStaffError(VolleyError error) {
        // On failure both lists are emptied, while staffList stays null if nothing was ever
        // loaded, so showStaffFilter then receives null.
        if (staffList != null) {
            staffList.clear();
        }

        if (filteredStaff != null) {
            filteredStaff.clear();
        }
        staffRequest = null;
    }

    private void onStaffLoaded(GetStaffResponse response) {
        // Clearing filteredStaff drops a selection that may not match the new list. An
        // unsuccessful response leaves staffList empty, so the next fetchStaff sends the request
        // again.
        staffRequest = null;

        if (staffList == null) {
            staffList = new ArrayList<>();
        } else {
            staffList.clear();
        }

        if (filteredStaff != null) {
            filteredStaff.clear();
        }

        if (response.isSuccess()) {
            for (com.weldaza.fma.model.Staff staffFM : response.getStaffMembers()) {
                Staff staff = ClassDataMapper.toStaff(staffFM);
                staffList.add(staff);
            }
        }
    }

    private void scrollToPosition2(int position) {
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            getRecyclerView().getLayoutManager().scrollToPosition(position);
        }
    }

    @Override
    public void addDecorations(RecyclerView recyclerView) {}

    @Override
    protected void onLoadMore() {
        reloadSchedule();
    }

    @Override
    protected boolean canLoadMore() {
        // Load-more is offered only while the presenter cannot refresh; onLoadMore then reloads
        // from the current start date.
        return !getPresenter().canRefresh();
    }

    @Override
    protected void createPresenter() {
        staffLoaded = false;
        setPresenter(new EnrollmentLoader(getActivity(), getSession(), mboTab, userInfo.getValue()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Showing the filter does not consume the event; it still falls through to the base
        // handling.
        if (item.getItemId() == R.id.filter) {
            showStaffFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismiss the dialog if it's open.
        Fragment prev = getParentFragmentManager().findFragmentByTag("ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER");
        if (prev instanceof DialogFragment) {
            ((DialogFragment) prev).dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the list as refreshed now, which feeds the base class's shouldRefresh check in
        // onResume.
        markRefreshed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, but sends a request only while no staff list is held.
        fetchStaff();
    }

    /**
     * Navigates to the booking screen for the clicked class.
     *
     * @param item ClassTypeObject
     */
    @Override
    public void onItemClicked(Object item) {
        ClassTypeObject classObject = (ClassTypeObject) item;

        View viewRoot = getView();
        if (viewRoot != null) {
            NavController navController = Navigation.findNavController(viewRoot);

            NavDirections action;

            // The class id and its location's site id identify the class for the detail screen.
            action = BookFragmentDirections.Companion.actionNavigationBookToClassDetail(classObject.getId(),
                    classObject.getLocation().getSiteId(),
                    "schedule", true,
                    false);


            navController.navigate(action);
        }
    }

    /**
     * Builds and displays the staff filter dialog for the user.
     */
    public void showStaffFilter() {
        // The dialog gets the current lists as they stand; staffList may still be null or empty if
        // the request has not finished or failed.
        DialogButtons dialog = DialogButtons.newInstance(
                getString(R.string.select_staff),
                staffList,
                filteredStaff,
                2, staffFilterListener);
        dialog.setDismissOnSelect(true);
        dialog.show(getParentFragmentManager(), "ScheduleSingleDayEnrollments.DIALOG_STAFF_FILTER");
    }

    @Override
    public void onDataLoaded(ResponseLoader<?> caller, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super.onDataLoaded(caller, adapter);
        if (staffLoaded == false) {
            staffLoaded = true;
            // The scroll is posted to the view's queue so it runs after this callback has
            // finished, with the adapter already attached by the base class.
            int position = ((ScheduleAdapter) adapter).getScrollPosition();
            if (getView() != null) {
                getView().post(() -> scrollToPosition2(position));
            }
        }
    }
}
