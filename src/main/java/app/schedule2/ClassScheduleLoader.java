/*
 * Requests a 180-day window of classes filtered by the tab's program IDs, then turns the response
 * into a day-headed schedule adapter. The refreshPending flag links the two halves: while set, the
 * request starts at the inherited startDate and the next adapter build clears old rows. Once
 * cleared, later requests start at the adapter's selected item and later responses are appended.
 * createAdapter drops cancelled classes when the gym setting asks for it, sorts by date and time,
 * and makes one header per day from startDate to the last class.
 */
package app.schedule2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.views.fragments.adapters.MetricsSettings;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.FavoriteClass;
import com.mindbodyonline.domain.comparator.ClassObjectOrderHelper;

import app.api2.NetworkManager;
import app.network.ApiRequest2;
import credentials.CredentialsManager;
import app.time.DateFormatters;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ClassScheduleLoader extends ResponseLoader<FavoriteClass[]> {

    private CredentialsManager contextProvider;

    /**
     * Starts true, so the first request uses startDate and the first response clears the adapter;
     * setStartDate sets it again.
     */
    private boolean refreshPending = true;

    private final Lazy<GetSelectedIdentityUserId> selectedUserIdLazy =
            KoinJavaComponent.inject(GetSelectedIdentityUserId.class);

    public ClassScheduleLoader(Context context, CredentialsManager contextProvider, MBOTab mboTab) {
        super(context, mboTab);
        this.contextProvider = contextProvider;
    }

    @Override
    protected ApiRequest2<FavoriteClass[]> createRequest() {
        ZonedDateTime startDate = this.startDate;

        MetricsSettings adapter = (MetricsSettings) getAdapter();
        // Only after a refresh has been consumed does the request start move to the selected
        // item's start time.
        if (adapter != null && !refreshPending) {
            ClassTypeObject latestItem = adapter.getSelectedItem();
            if (latestItem != null) {
                startDate = latestItem.getStartDateTime();
            }
        }

        // Stay empty strings when no gym info is loaded.
        String siteId = "";
        String locationId = "";
        if (contextProvider.getGymInfo() != null) {
            siteId = String.valueOf(contextProvider.getSiteId());
            locationId = String.valueOf(contextProvider.getLocationId());
        }

        String programIDs = "";
        if (getMboTab() != null) {
            programIDs = getMboTab().getProgramIDs();
        }

        int[] programs = null;
        // programs stays null for a null or empty ID string; an entry that fails to parse leaves 0
        // in its slot, so "12,x,7" gives [12, 0, 7].
        if (programIDs != null && !programIDs.isEmpty()) {
            String[] ids = programIDs.split(",");
            programs = new int[ids.length];

            for (int i = 0; i < ids.length; i++) {
                try {
                    int programID = Integer.parseInt(ids[i]);
                    programs[i] = programID;
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Fixed first page of 50, consistent with isPaginationEnabled returning false.
        ZonedDateTime endDate = startDate.plus(180, ChronoUnit.DAYS);
        int pageSize = 50;
        int pageOffset = 0;
        // The selected family member is resolved fresh for each request through the Koin-injected
        // interactor.
        IdentityUserId selectedUserId = selectedUserIdLazy.getValue().invoke();

        return NetworkManager.getInstance().getFamilyService().getClasses(siteId, locationId, startDate, endDate, programs, pageSize, pageOffset, selectedUserId, this, this);
    }

    @Override
    protected String errorMessage(Exception e) {
        return e.getMessage();
    }

    public boolean isPaginationEnabled() {
        return false;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Swaps in the credentials manager bound to the new context, since every gym and site
        // lookup goes through it.
        contextProvider = CredentialsManager.getInstance(context);
    }

    @Override
    public void setStartDate(ZonedDateTime startDate) {
        super.setStartDate(startDate);
        // Forces the next request to start at the new date and the next response to replace, not
        // extend, the list.
        refreshPending = true;
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(FavoriteClass[] response) {
        GymInfo currentGym = contextProvider.getGymInfo();

        // True only when gym info, its settings and the flag are all present.
        boolean hideCanceledClasses = currentGym != null
                && contextProvider.getGymInfo().getSettings() != null
                && contextProvider.getGymInfo().getSettings().getHideCanceledClasses();

        List<ClassTypeObject> newFilteredClasses = new ArrayList<>();
        for (ClassTypeObject favoriteClass : response) {
            if (favoriteClass.isCancelled() && hideCanceledClasses) {
                continue;
            }
            newFilteredClasses.add(favoriteClass);
        }

        // Sorting must come before getNumDays, which treats the last element as the latest class.
        Collections.sort(newFilteredClasses, ClassObjectOrderHelper.getClassDateTimeComparator());

        boolean subsInRed = contextProvider.getSiteSettings() != null && contextProvider.getSiteSettings().getSubstituteInRed();

        GymSettings gymSettings = contextProvider.getGymInfo() != null
                ? contextProvider.getGymInfo().getSettings()
                : null;

        MetricsSettings adapter = (MetricsSettings) getAdapter();
        if (adapter == null) {
            adapter = new MetricsSettings(getContext(), new ArrayList<>(), gymSettings, subsInRed);
        } else {
            adapter.setGymSettings(gymSettings);
        }

        // Without a pending refresh the new classes are appended to the existing rows.
        if (refreshPending) {
            adapter.clear();
            // for next pages let 'adapter' decide what to show
            refreshPending = false;
        }

        // Headers count from startDate, not from the possibly later request start chosen in
        // createRequest.
        ZonedDateTime calendarDate = ZonedDateTime.from(this.startDate);

        // Set header dates
        int numberOfDays = getNumDays(newFilteredClasses, calendarDate);
        String[] headerDates = new String[numberOfDays];
        for (int i = 0; i < numberOfDays; i++) {
            headerDates[i] = DateFormatters.getWeekdayShortMonthDay().format(calendarDate);
            calendarDate = calendarDate.plus(1, ChronoUnit.DAYS);
        }
        adapter.setDayHeaders(headerDates);

        // Show filtered classes
        adapter.addItems(newFilteredClasses, true);

        return adapter;
    }

    /**
     * Inclusive day count from the start date to the last class's date: start Monday, last class
     * Thursday gives 3 + 1 = 4 headers.
     */
    private static int getNumDays(List<ClassTypeObject> classes, ZonedDateTime startFilterDate) {
        int result;
        if (classes.size() > 0) {
            ClassTypeObject lastClass = classes.get(classes.size() - 1);
            // With no classes, or with one class, the result is 1, whatever date that class falls
            // on.
            if (classes.size() > 1) {
                result = (int)ChronoUnit.DAYS.between(startFilterDate.toLocalDate(), lastClass.getStartDateTime().toLocalDate()) + 1;
            } else {
                result = 1;
            }
        } else {
            result = 1;
        }
        return result;
    }
}
