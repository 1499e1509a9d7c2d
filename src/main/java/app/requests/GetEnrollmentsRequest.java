/*
 * Fetches enrollments from the class service for one date and a set of program IDs, with auth
 * required. The program IDs arrive as a single string named for XML, and this class passes it
 * through unchanged in the parameter object. buildBody writes the envelope from those parameters,
 * and a shared parser reads the reply.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;

import network.BaseRequest;
import app.lorrenor.parse.GetEnrollmentsParser;
import soap.RequestEnvelope;

/**
 * Get Enrollments request.
 */
public class GetEnrollmentsRequest
    extends BaseRequest<SoapMessageBuilder.EnrollmentsQueryParams, GetEnrollmentsResponse> {

    public GetEnrollmentsRequest(Date onDate, String xmlProgramIds, Response.ErrorListener errorListener,
                                 Response.Listener<GetEnrollmentsResponse> listener) {
        super("/0_5/ClassService.asmx",
            new SoapMessageBuilder.EnrollmentsQueryParams(onDate, xmlProgramIds), errorListener, listener);
        setAuthRequired(true);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetEnrollments";
    }

    @Override
    protected BaseLorreNorResponseParser<GetEnrollmentsResponse> createParser() {
        return GetEnrollmentsParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
        SoapMessageBuilder.EnrollmentsQueryParams data) {
        return SoapMessageBuilder.buildGetEnrollments(requestEnvelope, data);
    }
}
