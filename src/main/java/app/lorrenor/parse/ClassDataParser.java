/*
 * Reads one Class element into a ClassData filled through setters. Scalar children go through
 * parseInteger, parseDate or parseBoolean, or are kept as raw text. Nested children (description,
 * staff, visits, clients, location, resource) are handed to their own parsers, and unknown tags
 * are skipped. listParser wraps the shared instance so repeated Class siblings can be read into a
 * list.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClassData;

import org.xmlpull.v1.XmlPullParser;

public class ClassDataParser extends XmlElementParser<ClassData> {
    
    private static final ClassDataParser INSTANCE = new ClassDataParser();

    /**
     * Each call builds a new ListParser, but all of them delegate to the same INSTANCE.
     */
    public static ListParser<ClassData> listParser() {
        return new ListParser<ClassData>(INSTANCE);
    }

    @Override
    public ClassData parse(XmlPullParser x) throws Exception {
        // The parser must already be positioned on the Class start tag, and the matching end tag
        // is required again after the loop.
        x.require(XmlPullParser.START_TAG, null, "Class");

        ClassData item = new ClassData();

        // Every branch must leave the cursor on its child's end tag; the loop stops at the first
        // END_TAG, which is the Class element's own.
        while (x.nextTag() == XmlPullParser.START_TAG) {
            String name = x.getName();
            switch (name) {
                case "ID":
                    // The id and the schedule and semester ids are parsed as integers from element
                    // text.
                    item.setId(parseInteger(readText(x)));
                    break;
                case "StartDateTime":
                    // Both date fields go through parseDate, while AppointmentParser keeps its
                    // start and end times as raw strings.
                    item.setStartDateTime(parseDate(readText(x)));
                    break;
                case "EndDateTime":
                    item.setEndDateTime(parseDate(readText(x)));
                    break;
                case "ClassScheduleID":
                    item.setClassScheduleId(parseInteger(readText(x)));
                    break;
                case "SemesterID":
                    item.setSemesterId(parseInteger(readText(x)));
                    break;
                case "Active":
                    item.setActive(parseBoolean(readText(x)));
                    break;
                case "IsAvailable":
                    item.setIsAvailable(parseBoolean(readText(x)));
                    break;
                case "IsCanceled":
                    item.setIsCanceled(parseBoolean(readText(x)));
                    break;
                case "MaxCapacity":
                    // Capacity and booking counts are stored separately as parsed; no totals or
                    // limits are checked here.
                    item.setMaxCapacity(parseInteger(readText(x)));
                    break;
                case "TotalBooked":
                    item.setTotalBooked(parseInteger(readText(x)));
                    break;
                case "TotalBookedWaitlist":
                    item.setTotalBookedWaitlist(parseInteger(readText(x)));
                    break;
                case "WebCapacity":
                    item.setWebCapacity(parseInteger(readText(x)));
                    break;
                case "WebBooked":
                    item.setWebBooked(parseInteger(readText(x)));
                    break;
                case "IsEnrolled":
                    item.setIsEnrolled(parseBoolean(readText(x)));
                    break;
                case "HideCancel":
                    item.setHideCancel(parseBoolean(readText(x)));
                    break;
                case "IsWaitlistAvailable":
                    item.setIsWaitlistAvailable(parseBoolean(readText(x)));
                    break;
                case "Substitute":
                    item.setSubstitute(parseBoolean(readText(x)));
                    break;
                case "Messages":
                    // Messages is a container whose string children are collected into a list.
                    item.setMessages(parseStringList(x, "string"));
                    break;
                case "Action":
                    item.setAction(readText(x));
                    break;
                case "ClassDescription":
                    item.setClassDescription(ClassDescriptionParser.getInstance().parse(x));
                    break;
                case "Staff":
                    item.setStaff(StaffParser.getInstance().parse(x));
                    break;
                case "Visits":
                    // Visits and Clients are containers: the list parser starts on the container
                    // tag, reads each child element and stops at the container's end tag.
                    item.setVisits(VisitParser.visitListParser().parse(x));
                    break;
                case "Clients":
                    // Full client objects are stored here, unlike AppointmentParser, which keeps
                    // only the client id.
                    item.setClients(ClientParser2.listParser().parse(x));
                    break;
                case "Location":
                    item.setLocation(LocationParser.instance().parse(x));
                    break;
                case "Resource":
                    item.setResource(ResourceParser.instance().parse(x));
                    break;
                default:
                    // Skipping unknown children keeps the loop aligned on sibling tags.
                    skipElement(x);
                    break;
            }
        }

        x.require(XmlPullParser.END_TAG, null, "Class");

        return item;
    }
}
