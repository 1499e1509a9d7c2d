/*
 * Loads session types for a tab and shows them in a list adapter. The request is built from the
 * tab's program IDs. Each response becomes the adapter's item list, with the number of description
 * lines read from the gym settings held by the credentials manager.
 */
package app.schedule2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.model.GetSessionTypesResponse;
import com.weldaza.fma.model.MBOTab;
import com.weldaza.fma.model.SessionType;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.views.fragments.adapters.SessionTypesAdapter;

import java.util.ArrayList;
import java.util.List;

import app.requests.GetSessionTypesRequest;
import credentials.CredentialsManager;
import network.BaseRequest;

public class SessionTypesLoader extends ResponseLoader<GetSessionTypesResponse> {

    private CredentialsManager sessionContext;

    public SessionTypesLoader(Context context, CredentialsManager sessionContext, MBOTab mboTab) {
        super(context, mboTab);
        this.sessionContext = sessionContext;
    }

    @Override
    protected String errorMessage(Exception e) {
        return e.getMessage();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Changing the context also replaces the credentials manager with the instance for the new
        // context.
        sessionContext = CredentialsManager.getInstance(context);
    }

    @Override
    public void reload() {
        // The base reload runs first, then the request returned by getRequest is reset.
        super.reload();
        ((BaseRequest) getRequest()).reset();
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(GetSessionTypesResponse getSessionTypesResponse) {
        List<SessionType> sessionTypes = getSessionTypesResponse.getSessionTypes();

        // The response list is copied, and a null list becomes empty, so the adapter never holds
        // the response's own list.
        List<SessionType> newSessionTypes = sessionTypes != null
                ? new ArrayList<>(sessionTypes)
                : new ArrayList<>();

        GymSettings gymSettings = sessionContext.getGymInfo() != null
                ? sessionContext.getGymInfo().getSettings()
                : null;

        // The line count falls back to 0 when either the gym info or its settings are null.
        int appointmentsDescriptionLines = gymSettings != null
                ? gymSettings.getAppointmentsDescriptionLines()
                : 0;

        // An existing adapter is reused, so the line count only takes effect when the adapter is
        // first created.
        SessionTypesAdapter adapter = (SessionTypesAdapter) getAdapter();

        if (adapter == null) {
            adapter = new SessionTypesAdapter(getContext(), newSessionTypes, appointmentsDescriptionLines);
        }

        // Clearing before adding replaces the adapter's items instead of appending them to the
        // earlier response's items.
        adapter.clear();
        adapter.addItems(newSessionTypes);

        return adapter;
    }

    @Override
    protected BaseRequest<SoapMessageBuilder.SessionTypesQueryParams, GetSessionTypesResponse> createRequest() {
        // The loader itself is passed for both callback parameters of the request.
        return new GetSessionTypesRequest(getMboTab().getProgramIDs(), this, this);
    }

}
