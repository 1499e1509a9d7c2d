/*
 * Asks the appointment service to add or update one appointment by ID, passing a site, a
 * late-cancel flag and an email flag; per the class note, this is used to cancel. The constructor
 * wraps these values in a parameter object and clears the auth requirement. The overrides then
 * name the SOAP action, return the shared appointment parser and render the envelope body from the
 * parameters.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.AppointmentResponseParser;
import soap.RequestEnvelope;

/**
 * Cancels (or, when lateCancel, late-cancels) an appointment of the site.
 */
public class AddOrUpdateAppointmentsRequest
    extends BaseRequest<SoapMessageBuilder.AddOrUpdateAppointmentsParam, AddOrUpdateAppointmentsResponse> {

    /**
     * appointmentId, siteId and lateCancel are boxed types, so null can reach the parameter
     * object; sendEmail is a primitive and cannot.
     */
    public AddOrUpdateAppointmentsRequest(Integer appointmentId, Long siteId, Boolean lateCancel,
        boolean sendEmail, Response.ErrorListener errorListener,
        Response.Listener<AddOrUpdateAppointmentsResponse> listener) {
        super("/0_5/AppointmentService.asmx",
            new SoapMessageBuilder.AddOrUpdateAppointmentsParam(appointmentId, siteId, lateCancel,
                sendEmail),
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
