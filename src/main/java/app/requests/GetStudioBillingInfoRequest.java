/*
 * Asks the data service, through its general FunctionDataXml action, whether the studio requires
 * billing info. No inputs are sent: the shared LazySingleton fills the parameter slot and
 * buildBody ignores it, building a fixed query from the envelope. A dedicated parser turns the
 * reply into the billing-info-required response.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetStudioBillingInfoRequiredResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import network.BaseRequest;
import app.lorrenor.parse.GetStudioBillingInfoRequiredParser;
import soap.RequestEnvelope;

/**
 * Get Studio Billing Info Required Request
 */
public class GetStudioBillingInfoRequest extends BaseRequest<SoapMessageBuilder.LazySingleton,
        GetStudioBillingInfoRequiredResponse> {

    public GetStudioBillingInfoRequest(Response.ErrorListener errorListener,
            Response.Listener<GetStudioBillingInfoRequiredResponse> listener) {
        super("/0_5/DataService.asmx", SoapMessageBuilder.LazySingleton.getInstance(), errorListener, listener);
    }

    @Override
    protected String soapAction() {
        // Same action and service as the session types request; only
        // buildStudioBillingInfoRequest's body and the parser differ between the two.
        return "http://clients.mindbodyonline.com/api/0_5/FunctionDataXml";
    }

    @Override
    protected BaseLorreNorResponseParser<GetStudioBillingInfoRequiredResponse> createParser() {
        return GetStudioBillingInfoRequiredParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.LazySingleton data) {
        return SoapMessageBuilder.buildStudioBillingInfoRequest(requestEnvelope);
    }
}
