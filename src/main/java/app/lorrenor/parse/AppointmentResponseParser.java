/*
 * Adapts the shared response parser to an AddOrUpdateAppointmentsResult root. It supplies the root
 * name and a fresh response object, and handles the Appointments child by reading the whole list
 * and keeping only its first entry.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.AddOrUpdateAppointmentsResponse;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AppointmentResponseParser extends BaseLorreNorResponseParser<AddOrUpdateAppointmentsResponse> {
    private static final AppointmentResponseParser INSTANCE = new AppointmentResponseParser();
    
    public static AppointmentResponseParser instance() {
        return INSTANCE;
    }
    
    @Override
    public String getRootElementName() {
        return "AddOrUpdateAppointmentsResult";
    }

    @Override
    protected AddOrUpdateAppointmentsResponse createResponse() {
        return new AddOrUpdateAppointmentsResponse();
    }

    @Override
    protected boolean parseExtraElement(String name,
            AddOrUpdateAppointmentsResponse response, XmlPullParser x)
            throws Exception {
        boolean parsed = false;
        if(name.equals("Appointments")) {
            List<Appointment> appointments = AppointmentParser.appointmentListParser().parse(x);
            // With an empty list the response's appointment stays unset. With several
            // appointments, every one after the first is dropped.
            if (!appointments.isEmpty()) {
                Appointment apt = appointments.get(0);
                response.setAppointment(apt);
            }
            
            // True marks Appointments as handled here; any other element name returns false and is
            // left untouched.
            parsed = true;
        }
        return parsed;
    }

}
