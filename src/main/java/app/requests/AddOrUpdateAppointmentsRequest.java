package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.AppointmentResponseParser;
import soap.RequestEnvelope;

/**
 * Book an appointment request.
 */
public class AddOrUpdateAppointmentsRequest
    extends BaseRequest<SoapMessageBuilder.AddOrUpdateAppointmentsParam, AddOrUpdateAppointmentsResponse> {

    public AddOrUpdateAppointmentsRequest(Integer sessionTypeId, Long bookableItemId, Boolean sendEmail,
        boolean arConfirmed, Response.ErrorListener errorListener,
        Response.Listener<AddOrUpdateAppointmentsResponse> listener) {
        super("/0_5/AppointmentService.asmx",
            new SoapMessageBuilder.AddOrUpdateAppointmentsParam(sessionTypeId, bookableItemId, sendEmail,
                arConfirmed),
            errorListener, listener);
        setAuthRequired(false);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/AddOrUpdateAppointments";
    }

    @Override
    protected BaseLorreNorResponseParser<AddOrUpdateAppointmentsResponse> createParser() {
        return AppointmentResponseParser.instance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.AddOrUpdateAppointmentsParam data) {
        return SoapMessageBuilder.buildAddOrUpdateAppointments(requestEnvelope, data);
    }
}
