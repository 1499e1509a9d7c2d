/*
 * Fetches class schedules from the class service for one schedule ID over a date range. The ID and
 * the dates become a parameter object for the base request. The overrides give the SOAP action, a
 * shared schedules parser and a body built from those parameters. No auth setting is made here, so
 * the base request's own default stays in effect.
 */
package app.requests;

import com.android.volley.Response;
import com.weldaza.fma.model.GetClassScheduleResponse;
import com.weldaza.fma.server.api.xml.helpers.SoapMessageBuilder;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Date;

import network.BaseRequest;
import app.lorrenor.parse.GetClassSchedulesParser;
import soap.RequestEnvelope;

/**
 * Retrieves class schedules for a date range.
 */
public class GetClassScheduleRequest extends BaseRequest<SoapMessageBuilder.ClassScheduleQueryParams, GetClassScheduleResponse> {

    /**
     * classScheduleId is a boxed Integer, so a caller may pass null; this class hands it on
     * without a check.
     */
    public GetClassScheduleRequest(Integer classScheduleId, Date startDate, Date endDate,
            Response.ErrorListener errorListener, Response.Listener<GetClassScheduleResponse> listener) {
        super("/0_5/ClassService.asmx", new SoapMessageBuilder.ClassScheduleQueryParams(classScheduleId,
                startDate, endDate), errorListener, listener);
    }

    @Override
    protected String soapAction() {
        return "http://clients.mindbodyonline.com/api/0_5/GetClassSchedules";
    }

    @Override
    protected BaseLorreNorResponseParser<GetClassScheduleResponse> createParser() {
        return GetClassSchedulesParser.getInstance();
    }

    @Override
    protected String buildBody(RequestEnvelope requestEnvelope, SoapMessageBuilder.ClassScheduleQueryParams data) {
        return SoapMessageBuilder.buildGetClassSchedules(requestEnvelope, data);
    }
}
