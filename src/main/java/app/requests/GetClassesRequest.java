/*
 * Requests classes from the class service for a date range and a schedule ID, with auth required,
 * and can ask the server to hide cancelled classes. hideCancelled travels in the SOAP body through
 * the parameter object. includeDetails, by contrast, is kept on the request and read only when the
 * parser is created, so it shapes parsing rather than the query.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;

import network.BaseRequest;
import app.lorrenor.parse.GetClassesParser;
import soap.RequestEnvelope;

/**
 * Get Classes Request
 */
public class GetClassesRequest extends BaseRequest<SoapMessageBuilder.ClassQueryParams, GetClassesResponse> {

    /**
     * Read only by createParser, never written into the request body.
     */
    private boolean includeDetails;
    private final boolean enabled;

    public GetClassesRequest(boolean includeDetails, boolean hideCancelled, Date startDate, Date endDate,
                             Integer classScheduleId, Response.ErrorListener errorListener,
                             Response.Listener<GetClassesResponse> listener) {
        super("/0_5/ClassService.asmx", new SoapMessageBuilder.ClassQueryParams(classScheduleId, startDate, endDate,
                hideCancelled), errorListener, listener);
        enabled = true;
        this.includeDetails = includeDetails;
        setAuthRequired(true);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetClasses";
    }

    @Override
    protected BaseLorreNorResponseParser<GetClassesResponse> createParser() {
        // Builds a new filtered parser on each call instead of reusing a singleton; the first
        // argument is fixed at true and the second follows includeDetails.
        return GetClassesParser.withFilter(true, includeDetails);
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.ClassQueryParams data) {
        return SoapMessageBuilder.buildGetClasses(requestEnvelope, data);
    }
}
