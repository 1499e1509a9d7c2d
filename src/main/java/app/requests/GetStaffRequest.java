/*
 * Fetches staff from the staff service, filtered by a last-modified date and an array of program
 * IDs. Both values go into one parameter object. buildBody writes the SOAP body from it, a shared
 * parser reads the reply, and auth is left at the base default.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetStaffResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;

import network.BaseRequest;
import app.lorrenor.parse.GetStaffParser;
import soap.RequestEnvelope;

/**
 * GetStaff Request
 */
public class GetStaffRequest extends BaseRequest<SoapMessageBuilder.StaffQueryParams, GetStaffResponse> {

    /**
     * final only stops this parameter from being reassigned inside the constructor; the array's
     * contents can still change afterwards.
     */
    public GetStaffRequest(Date lastModifiedDate, final String[] programIds,
            Response.ErrorListener errorListener, Response.Listener<GetStaffResponse> listener) {
        super("/0_5/StaffService.asmx", new SoapMessageBuilder.StaffQueryParams(lastModifiedDate, programIds),
                errorListener, listener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetStaff";
    }

    @Override
    protected BaseLorreNorResponseParser<GetStaffResponse> createParser() {
        return GetStaffParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.StaffQueryParams data) {
        return SoapMessageBuilder.buildGetStaff(requestEnvelope, data);
    }
}
