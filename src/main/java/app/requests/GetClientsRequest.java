/*
 * Looks up client records from the client service with auth required, and can add an AddUser
 * header. The first two constructors build the query parameters with the credit-card flag and
 * either a null client ID or a given one; the third chains to the second and also turns on the
 * header. getHeaders extends the base headers, and the overrides supply the action, a shared
 * parser and the body built from the parameters.
 */
package app.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Map;

import logging.AppLogger;
import network.BaseRequest;
import app.lorrenor.parse.GetClientsParser;
import soap.RequestEnvelope;

/**
 * Get Client information request.
 */
public class GetClientsRequest extends BaseRequest<SoapMessageBuilder.ClientsQueryParams,
        GetClientsResponse> {

    /**
     * Stays false unless the five-argument constructor sets it, so the other two constructors
     * never add the header.
     */
    private boolean addUser = false;

    public GetClientsRequest(Response.ErrorListener errorListener,
            Response.Listener<GetClientsResponse> listener, boolean isCreditCardEnabled) {
        // With no client ID given, null is stored as the ID in the query parameters.
        super("/0_5/ClientService.asmx", new SoapMessageBuilder.ClientsQueryParams(isCreditCardEnabled,
                null), errorListener, listener);
        setAuthRequired(true);
    }

    public GetClientsRequest(Response.ErrorListener errorListener,
                             Response.Listener<GetClientsResponse> listener, boolean isCreditCardEnabled, String clientId) {
        super("/0_5/ClientService.asmx", new SoapMessageBuilder.ClientsQueryParams(isCreditCardEnabled,
            clientId), errorListener, listener);
        setAuthRequired(true);
    }

    public GetClientsRequest(Response.ErrorListener errorListener,
                             Response.Listener<GetClientsResponse> listener, boolean isCreditCardEnabled, boolean addUser, String clientId) {
        // Chaining first means the parameters and auth are set before addUser is stored.
        this(errorListener, listener, isCreditCardEnabled, clientId);
        this.addUser = addUser;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When addUser is set, AddUser=true is put into the map returned by the base class and the
        // whole map is logged at debug level; otherwise that map is returned as received.
        Map<String, String> headers = super.getHeaders();
        if (addUser) {
            headers.put("AddUser", "true");
            AppLogger.d("Updated Request Headers = \n%s", headers);
        }
        return headers;
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetClients";
    }

    @Override
    protected BaseLorreNorResponseParser<GetClientsResponse> createParser() {
        return GetClientsParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.ClientsQueryParams data) {
        return SoapMessageBuilder.buildGetClients(requestEnvelope, data);
    }
}
