/*
 * Reads one Appointment element into an Appointment through its Builder. Each child tag is sent
 * either to a text reader with a conversion or to the matching nested element parser, and unknown
 * tags are skipped. The static appointmentListParser wraps the shared instance in a ListParser, so
 * a run of sibling Appointment elements can be read into a list.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Appointment;

import org.xmlpull.v1.XmlPullParser;

public class AppointmentParser extends XmlElementParser<Appointment> {
    /**
     * AppointmentParser declares no fields, so this one instance is shared by every list parser
     * handed out below.
     */
    private static final AppointmentParser INSTANCE = new AppointmentParser();
    
    public static ListParser<Appointment> appointmentListParser() {
        return new ListParser<Appointment>(INSTANCE);
    }

    public AppointmentParser() {
    }
    
    @Override
    public Appointment parse(XmlPullParser x) throws Exception {
        // The cursor must already sit on the Appointment start tag; otherwise require throws and
        // nothing is built.
        x.require(XmlPullParser.START_TAG, null, "Appointment");

        Appointment.Builder appointment = new Appointment.Builder();

        // Each branch is expected to consume its child up to that child's end tag, so the next
        // nextTag lands on a sibling or on the closing Appointment tag, which ends the loop.
        while (x.nextTag() == XmlPullParser.START_TAG) {
            String name = x.getName();
            switch (name) {
                case "ID":
                    appointment.setAppointmentID(parseLong(readText(x)));
                    break;
                case "Staff":
                    appointment.setStaff(StaffParser.getInstance().parse(x));
                    break;
                case "Program":
                    appointment.setProgram(ProgramParser.instance().parse(x));
                    break;
                case "SessionType":
                    appointment.setSessionType(SessionTypeParser2.getInstance().parse(x));
                    break;
                case "Location":
                    appointment.setLocation(LocationParser.instance().parse(x));
                    break;
                case "StartDateTime":
                    appointment.setStartDateTimeString(readText(x));
                    break;
                case "EndDateTime":
                    appointment.setEndDateTimeString(readText(x));
                    break;
                case "Status":
                    appointment.setStatus(readText(x));
                    break;
                case "Messages":
                    appointment.setMessages(parseStringList(x, "string"));
                    break;
                case "FirstAppointment":
                    appointment.setFirstAppointment(parseBoolean(readText(x)));
                    break;
                case "Action":
                    appointment.setAction(readText(x));
                    break;
                case "StaffRequested":
                    appointment.setStaffRequested(parseBoolean(readText(x)));
                    break;
                case "Client":
                    // Only the client's unique id is kept on the appointment, not the parsed
                    // client object.
                    appointment.setClient(ClientParser2.getInstance().parse(x).getUniqueId());
                    break;
                default:
                    // Unrecognised children are skipped rather than rejected, so new server fields
                    // do not break parsing.
                    skipElement(x);
                    break;
            }
        }

        x.require(XmlPullParser.END_TAG, null, "Appointment");

        return appointment.build();
    }
}
