/*
 * Fetches the site's locations from the site service, with auth required. It sends no query
 * values: the shared LazySingleton fills the parameter slot and buildBody builds from the envelope
 * alone. A shared parser yields the locations response.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetLocationsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.GetLocationsParser;
import soap.RequestEnvelope;

/**
 * Get Locations Request
 */
public class GetLocationsRequest extends BaseRequest<SoapMessageBuilder.LazySingleton, GetLocationsResponse> {

    public GetLocationsRequest(Response.ErrorListener errorListener,
                               Response.Listener<GetLocationsResponse> listener) {
        super("/0_5/SiteService.asmx", SoapMessageBuilder.LazySingleton.getInstance(), errorListener, listener);
        setAuthRequired(true);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetLocations";
    }

    @Override
    protected BaseLorreNorResponseParser<GetLocationsResponse> createParser() {
        return GetLocationsParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
        SoapMessageBuilder.LazySingleton data) {
        return SoapMessageBuilder.buildGetLocations(requestEnvelope);
    }
}
