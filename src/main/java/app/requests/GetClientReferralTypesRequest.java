/*
 * Fetches the list of client referral types from the client service. No query values are needed,
 * so the shared LazySingleton instance stands in as the parameter object. buildBody never reads it
 * and builds the body from the envelope alone. A shared parser turns the reply into the response,
 * and auth is left at the base default.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetClientReferralTypesResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.GetClientReferralTypesParser;
import soap.RequestEnvelope;

/**
 * Get Client Referral Types Request
 */
public class GetClientReferralTypesRequest
    extends BaseRequest<SoapMessageBuilder.LazySingleton, GetClientReferralTypesResponse> {

    public GetClientReferralTypesRequest(Response.ErrorListener errorListener,
                                         Response.Listener<GetClientReferralTypesResponse> listener) {
        super("/0_5/ClientService.asmx", SoapMessageBuilder.LazySingleton.getInstance(), errorListener, listener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetClientReferralTypes";
    }

    @Override
    protected BaseLorreNorResponseParser<GetClientReferralTypesResponse> createParser() {
        return GetClientReferralTypesParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
        SoapMessageBuilder.LazySingleton data) {
        return SoapMessageBuilder.buildGetClientReferralTypes(requestEnvelope);
    }
}
