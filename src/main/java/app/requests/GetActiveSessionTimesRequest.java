/*
 * Queries the appointment service for the times one session type can be booked between a start
 * date and an end date. The three values go into one parameter object that is passed to the base
 * request. buildBody turns it into the SOAP body, and a shared parser singleton reads the reply.
 * Unlike the add and update requests, this one never calls setAuthRequired, so the base request's
 * own setting applies.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetActiveSessionTimesResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;

import network.BaseRequest;
import app.lorrenor.parse.GetActiveSessionTimesParser;
import soap.RequestEnvelope;

/**
 * Get session times for a specific session type for multiple days.
 */
public class GetActiveSessionTimesRequest
    extends BaseRequest<SoapMessageBuilder.ActiveSessionTimesQueryParams, GetActiveSessionTimesResponse> {

    /**
     * No range check is made here, so an end date before the start date reaches the message
     * builder unchanged.
     */
    public GetActiveSessionTimesRequest(Integer sessionId, Date startDate, Date endDate,
                                        Response.ErrorListener errorListener,
                                        Response.Listener<GetActiveSessionTimesResponse> listener) {
        super("/0_5/AppointmentService.asmx",
            new SoapMessageBuilder.ActiveSessionTimesQueryParams(sessionId, startDate, endDate), errorListener,
            listener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetActiveSessionTimes";
    }

    @Override
    protected BaseLorreNorResponseParser<GetActiveSessionTimesResponse> createParser() {
        return GetActiveSessionTimesParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
        SoapMessageBuilder.ActiveSessionTimesQueryParams data) {
        return SoapMessageBuilder.buildGetActiveSessionTimes(requestEnvelope, data);
    }
}
