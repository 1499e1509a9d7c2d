/*
 * Gets visits for a date range from the client service through the GetClientSchedule action. The
 * two-date constructor does the setup, and the one-date constructor delegates to it. The dates go
 * into one parameter object, buildBody turns them into the SOAP body, and a shared schedule parser
 * builds the visits response. Auth is left at the base default.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetVisitsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;

import network.BaseRequest;
import app.lorrenor.parse.GetClientScheduleParser;
import soap.RequestEnvelope;

/**
 * Gets client visits for a date range.
 */
public class GetVisitsRequest extends BaseRequest<SoapMessageBuilder.ClientScheduleParams, GetVisitsResponse> {

    /**
     * Here listener is the error listener and responseListener is the success listener, in that
     * order.
     */
    public GetVisitsRequest(Date startDate, Response.ErrorListener listener,
            Response.Listener<GetVisitsResponse> responseListener) {
        // startDate is passed as both the start and the end, so a call for one Monday asks for
        // visits from that Monday to that same Monday.
        this(startDate, startDate, listener, responseListener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetClientSchedule";
    }

    @Override
    protected BaseLorreNorResponseParser<GetVisitsResponse> createParser() {
        return GetClientScheduleParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.ClientScheduleParams data) {
        return SoapMessageBuilder.buildGetClientSchedule(requestEnvelope, data);
    }

    public GetVisitsRequest(Date startDate, Date endDate, Response.ErrorListener listener,
                            Response.Listener<GetVisitsResponse> responseListener) {
        super("/0_5/ClientService.asmx", new SoapMessageBuilder.ClientScheduleParams(startDate, endDate),
                listener, responseListener);
    }
}
