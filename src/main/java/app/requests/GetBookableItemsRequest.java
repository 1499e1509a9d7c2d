/*
 * Looks up bookable items from the appointment service for one session type, a list of staff and a
 * date range, with auth required. The constructor arguments are packed into a single parameter
 * object. The SOAP action names the call, buildBody writes the envelope from those parameters, and
 * a shared parser builds the GetBookableItemsResponse.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetBookableItemsResponse;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;
import java.util.List;

import network.BaseRequest;
import app.lorrenor.parse.GetBookableItemsParser;
import soap.RequestEnvelope;

/**
 * Gets bookable item request.
 */
public class GetBookableItemsRequest extends BaseRequest<SoapMessageBuilder.BookableItemsQueryParams,
        GetBookableItemsResponse> {

    /**
     * Nothing is validated here: an empty staff list, a null session ID or reversed dates go
     * through to the message builder as given.
     */
    public GetBookableItemsRequest(Integer sessionId, List<Staff> staff, Date startDate, Date endDate,
                                   Response.ErrorListener errorListener,
                                   Response.Listener<GetBookableItemsResponse> listener) {
        super("/0_5/AppointmentService.asmx",
                new SoapMessageBuilder.BookableItemsQueryParams(sessionId, staff, startDate, endDate), errorListener,
                listener);
        setAuthRequired(true);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetBookableItems";
    }

    @Override
    protected BaseLorreNorResponseParser<GetBookableItemsResponse> createParser() {
        return GetBookableItemsParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope,
            SoapMessageBuilder.BookableItemsQueryParams data) {
        return SoapMessageBuilder.buildGetBookableItems(requestEnvelope, data);
    }
}
