/*
 * Sends a class booking to the class service as a SOAP call over Volley. The constructor packs the
 * class IDs and two flags into one parameter object and hands it to the base request with the
 * service path. It also turns off the auth requirement. The overrides supply the action name, a
 * shared classes parser, and the envelope body built from those parameters.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.ClassesParser;
import soap.RequestEnvelope;

/**
 * Books a client into a class.
 */
public class AddClientsToClassesRequest extends BaseRequest<SoapMessageBuilder.AddClientsToClassesParams,
        AddClientsToClassesResponse> {


    public AddClientsToClassesRequest(Integer[] classIds, boolean sendEmail, boolean arConfirmed,
            Response.ErrorListener errorListener, Response.Listener<AddClientsToClassesResponse> listener) {
        super("/0_5/ClassService.asmx", new SoapMessageBuilder.AddClientsToClassesParams(classIds, arConfirmed, sendEmail),
                errorListener, listener);
        super.setAuthRequired(false);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/AddClientsToClasses";
    }

    @Override
    protected BaseLorreNorResponseParser<AddClientsToClassesResponse> createParser() {
        // The parser comes from a shared instance method rather than being built per request.
        return ClassesParser.instance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.AddClientsToClassesParams data) {
        return SoapMessageBuilder.buildAddClientsToClasses(requestEnvelope, data);
    }
}
