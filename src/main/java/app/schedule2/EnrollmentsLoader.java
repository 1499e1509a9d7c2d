/*
 * Fetches enrollments starting at the loader's start date for the tab's program IDs, and shows
 * them sorted by schedule date in an adapter that each response fully refills. reload resets the
 * request object after the base reload, so the next load begins from a fresh request state.
 */
package app.schedule2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.views.fragments.adapters.EnrollmentsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.requests.GetEnrollmentsRequest;
import app.soap.BaseRequest;

public class EnrollmentsLoader extends ResponseLoader<GetEnrollmentsResponse> {

    public EnrollmentsLoader(Context context, MBOTab mboTab) {
        super(context, mboTab);
    }

    @Override
    protected String errorMessage(Exception e) {
        return e.getMessage();
    }

    @Override
    public void reload() {
        // The cast relies on getRequest holding the BaseRequest built by createRequest.
        super.reload();
        ((BaseRequest) getRequest()).reset();
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter(GetEnrollmentsResponse getEnrollmentsResponse) {
        // Sorts the response's own list in place; the cast requires it to be an ArrayList.
        ArrayList enrollments = (ArrayList) getEnrollmentsResponse.getEnrollments();
        Collections.sort(enrollments, GetEnrollmentsResponse.getClassScheduleByDate());

        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            adapter = new EnrollmentsAdapter(getContext(), new ArrayList<>());
        }

        EnrollmentsAdapter enrollmentsAdapter = (EnrollmentsAdapter) adapter;
        // Clearing on every response means each load replaces all rows rather than appending.
        enrollmentsAdapter.clear();
        enrollmentsAdapter.addItems(enrollments);

        return adapter;
    }

    @Override
    protected BaseRequest<SoapMessageBuilder.EnrollmentsQueryParams, GetEnrollmentsResponse> createRequest() {
        // startDate is converted through its instant to a java.util.Date; getMboTab is used
        // without a null check here.
        return new GetEnrollmentsRequest(
                Date.from(this.startDate.toInstant()),
                getMboTab().getProgramIDs(),
                this,
                this);
    }
}
