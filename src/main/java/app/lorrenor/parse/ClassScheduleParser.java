/*
 * Reads a ClassSchedule element into a ClassSchedule through its Builder, dispatching each direct
 * child by tag name. ID and SemesterID are converted to integers and the seven DayX flags to
 * booleans, while date and time children stay as raw strings for the builder. Nested elements such
 * as Clients, Staff, ClassDescription, Location and Classes go to their own shared parsers, and
 * list elements go through a ListParser. listParser is the only public entry point, and
 * GetClassSchedulesParser uses it to read the ClassSchedules list.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClassSchedule;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a ClassSchedule element
 */
public class ClassScheduleParser extends XmlElementParser<ClassSchedule> {
    /**
     * The single shared instance that every ListParser returned by listParser wraps.
     */
    private static final ClassScheduleParser instance = new ClassScheduleParser();

    /**
     * Builds a new ListParser around the shared instance on each call, so callers of this method
     * never receive the same list parser.
     */
    public static ListParser<ClassSchedule> listParser() {
        return new ListParser<>(instance);
    }

    /**
     * XML Sample
     * <pre>
     * {@code
     * <ClassSchedule>
     *   <ID>59724</ID>
     *   <SemesterID>0</SemesterID>
     *   <StartDate>2018-09-23T00:00:00</StartDate>
     *   <EndDate>2018-12-23T00:00:00</EndDate>
     *   <StartTime>09:45:00</StartTime>
     *   <EndTime>10:30:00</EndTime>
     *   <DaySunday>true</DaySunday>
     *   <DayMonday>true</DayMonday>
     *   <DayTuesday>true</DayTuesday>
     *   <DayWednesday>true</DayWednesday>
     *   <DayThursday>true</DayThursday>
     *   <DayFriday>true</DayFriday>
     *   <DaySaturday>true</DaySaturday>
     *   <Clients>
     *     <Client>
     *       ...
     *     </Client>
     *     <Client>
     *       ...
     *     </Client>
     *   </Clients>
     *   <Staff>
     *     ...
     *   </Staff>
     *   <Messages/>
     *   <ClassDescription>
     *     ...
     *   </ClassDescription>
     *   <Location>
     *     <Site>
     *       <ID>990010</ID>
     *       <Name>Site Name</Name>
     *     </Site>
     *     <ID>10</ID>
     *     <Name>Location Name</Name>
     *   </Location>
     *   <Action/>
     *   <IsAvailable>false</IsAvailable>
     * </ClassSchedule>
     * }
     * </pre>
     *
     * @param parser The parser
     * @return The ClassSchedule
     * @throws Exception
     */
    @Override
    public ClassSchedule parse(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "ClassSchedule");
        // Values are gathered on the builder and only turned into a ClassSchedule by build after
        // the closing tag has been checked, so a malformed element throws before any object is
        // returned.
        ClassSchedule.Builder builder = new ClassSchedule.Builder();

        // The loop ends when nextTag reports the closing ClassSchedule tag. Every branch must
        // consume its whole child, so that the next call lands on a sibling or on that closing
        // tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            switch (parser.getName()) {
                case "ID":
                    builder.setId(parseInteger(readText(parser))); break;
                case "SemesterID":
                    builder.setSemesterId(parseInteger(readText(parser))); break;
                case "StartDate":
                    // Dates and times are passed as raw text, such as 2018-09-23T00:00:00 and
                    // 09:45:00 in the sample; no conversion happens here.
                    builder.setStartDateString(readText(parser)); break;
                case "StartTime":
                    builder.setStartTimeString(readText(parser)); break;
                case "EndDate":
                    builder.setEndDateString(readText(parser)); break;
                case "EndTime":
                    builder.setEndTimeString(readText(parser)); break;
                case "DaySunday":
                    // Each day flag is set on its own. A schedule running only on Sunday would
                    // carry DaySunday true, and any day element that is absent is never passed to
                    // the builder.
                    builder.setDaySunday(parseBoolean(readText(parser))); break;
                case "DayMonday":
                    builder.setDayMonday(parseBoolean(readText(parser))); break;
                case "DayTuesday":
                    builder.setDayTuesday(parseBoolean(readText(parser))); break;
                case "DayWednesday":
                    builder.setDayWednesday(parseBoolean(readText(parser))); break;
                case "DayThursday":
                    builder.setDayThursday(parseBoolean(readText(parser))); break;
                case "DayFriday":
                    builder.setDayFriday(parseBoolean(readText(parser))); break;
                case "DaySaturday":
                    builder.setDaySaturday(parseBoolean(readText(parser))); break;
                case "Clients":
                    // Clients holds repeated Client children, so it goes through a list parser
                    // built on ClientParser2 rather than through a single-element parser.
                    builder.setClients(ClientParser2.listParser().parse(parser)); break;
                case "ClassDescription":
                    builder.setClassDescription(ClassDescriptionParser.getInstance().parse(parser)); break;
                case "Staff":
                    builder.setStaff(StaffParser.getInstance().parse(parser)); break;
                case "Messages":
                    // Messages is read as a list of string children, and an empty Messages
                    // element, as in the sample, still goes through this call.
                    builder.setMessages(XmlElementParser.parseStringList(parser, "string")); break;
                case "Location":
                    builder.setLocation(LocationParser.instance().parse(parser)); break;
                case "Action":
                    builder.setAction(readText(parser)); break;
                case "Classes":
                    // Classes does not appear in the sample above, but it is still read when
                    // present, through the ClassDataParser list parser.
                    builder.setClasses(ClassDataParser.listParser().parse(parser)); break;
                case "IsAvailable":
                    builder.setAvailable(parseBoolean(readText(parser))); break;
                default:
                    // Any unlisted child is skipped together with its contents, which keeps the
                    // loop on sibling tags.
                    skipElement(parser); break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "ClassSchedule");

        return builder.build();
    }
}
