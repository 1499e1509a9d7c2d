/*
 * Gets session types for a comma-delimited list of program IDs through the data service's general
 * FunctionDataXml action rather than a dedicated one. The ID string is stored in the parameter
 * object unchanged. buildBody picks the session-types query for that action, and the
 * FunctionDataXml parser reads the reply.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetSessionTypesResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.FunctionDataXmlParser;
import soap.RequestEnvelope;

/**
 * Get Session Types Request.
 */
public class GetSessionTypesRequest
    extends BaseRequest<SoapMessageBuilder.SessionTypesQueryParams, GetSessionTypesResponse> {

    public GetSessionTypesRequest(String commaDelimitedProgramIds, Response.ErrorListener errorListener,
                                  Response.Listener<GetSessionTypesResponse> listener) {
        super("/0_5/DataService.asmx",
            new SoapMessageBuilder.SessionTypesQueryParams(commaDelimitedProgramIds), errorListener, listener);
    }

    @Override
    protected String soapAction() {
        // The studio billing info request uses this same action name, so only the body and the
        // parser tell the two calls apart.
        return "http://clients.mindbodyonline.com/api/0_5/FunctionDataXml";
    }

    @Override
    protected BaseLorreNorResponseParser<GetSessionTypesResponse> createParser() {
        return FunctionDataXmlParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
        SoapMessageBuilder.SessionTypesQueryParams data) {
        return SoapMessageBuilder.buildFunctionDataSessionTypes(requestEnvelope, data);
    }
}
