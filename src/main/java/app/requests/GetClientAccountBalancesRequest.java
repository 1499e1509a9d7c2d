/*
 * Asks the client service for account balances, taking no input from the caller apart from the two
 * listeners. An empty placeholder parameter object fills the base request's type parameter, and
 * buildBody ignores it, building the body from the envelope alone. A shared parser produces the
 * balances response, and auth is not set here.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetClientAccountBalancesResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.GetClientAccountBalancesParser;
import soap.RequestEnvelope;

/**
 * Gets the accounts receivable balance for a client.
 */
public class GetClientAccountBalancesRequest extends BaseRequest<SoapMessageBuilder.PlaceholderParams,
        GetClientAccountBalancesResponse> {

    public GetClientAccountBalancesRequest(Response.ErrorListener errorListener,
            Response.Listener<GetClientAccountBalancesResponse> listener) {
        // A fresh placeholder is created for each request, unlike the shared LazySingleton passed
        // by other requests that take no arguments.
        super("/0_5/ClientService.asmx", new SoapMessageBuilder.PlaceholderParams(), errorListener, listener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetClientAccountBalances";
    }

    @Override
    protected BaseLorreNorResponseParser<GetClientAccountBalancesResponse> createParser() {
        return GetClientAccountBalancesParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.PlaceholderParams data) {
        return SoapMessageBuilder.buildGetClientAccountBalances(requestEnvelope);
    }
}
