/*
 * Gets the list of client fields the server marks as required, from the client service. With no
 * inputs, the shared LazySingleton fills the parameter type and buildBody ignores it, building
 * from the envelope only. A shared parser reads the reply. Auth is not set here, so the base
 * default applies.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetRequiredClientFieldsResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.GetRequiredClientFieldsParser;
import soap.RequestEnvelope;

/**
 * Retrieves a list of the required client fields.
 */
public class GetRequiredClientFieldsRequest extends BaseRequest<SoapMessageBuilder.LazySingleton,
        GetRequiredClientFieldsResponse> {


    public GetRequiredClientFieldsRequest(Response.ErrorListener errorListener,
            Response.Listener<GetRequiredClientFieldsResponse> listener) {
        super("/0_5/ClientService.asmx", SoapMessageBuilder.LazySingleton.getInstance(), errorListener, listener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetRequiredClientFields";
    }

    @Override
    protected BaseLorreNorResponseParser<GetRequiredClientFieldsResponse> createParser() {
        return GetRequiredClientFieldsParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
        SoapMessageBuilder.LazySingleton data) {
        return SoapMessageBuilder.buildGetRequiredClientFields(requestEnvelope);
    }
}
