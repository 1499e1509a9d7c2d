/*
 * Sends a client record plus a map of extra keys to the client service as one add-or-update SOAP
 * call. The constructor bundles both into a single parameter object and switches off the auth
 * requirement. buildBody hands the envelope and that object to the message builder. The shared
 * client parser turns the reply into an AddOrUpdateClientResponse.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.AddOrUpdateClientResponse;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Map;

import network.BaseRequest;
import app.lorrenor.parse.ClientParser;
import soap.RequestEnvelope;

/**
 * Add or Update Client.
 */
public class AddOrUpdateClientRequest extends BaseRequest<SoapMessageBuilder.ClientRequestParams,
        AddOrUpdateClientResponse> {


    /**
     * Neither the client nor the map is checked here; both pass to the parameter object as given.
     */
    public AddOrUpdateClientRequest(Client client, Map<String, String> additionalSendKeys,
            Response.ErrorListener errorListener, Response.Listener<AddOrUpdateClientResponse> listener) {
        super("/0_5/ClientService.asmx", new SoapMessageBuilder.ClientRequestParams(client, additionalSendKeys),
                errorListener, listener);
        setAuthRequired(false);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/AddOrUpdateClients";
    }

    @Override
    protected BaseLorreNorResponseParser<AddOrUpdateClientResponse> createParser() {
        return ClientParser.instance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.ClientRequestParams data) {
        return SoapMessageBuilder.buildAddOrUpdateClients(requestEnvelope, data);
    }
}
