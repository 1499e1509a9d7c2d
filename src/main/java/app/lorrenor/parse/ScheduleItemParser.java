package app.lorrenor.parse;

import com.weldaza.fma.model.ScheduleItem;

import org.xmlpull.v1.XmlPullParser;

public class ScheduleItemParser extends XmlElementParser<ScheduleItem> {
    /**
     * Stateless, so one instance is shared. listParser wraps it in a new ListParser per call.
     */
    private static final ScheduleItemParser instance = new ScheduleItemParser();

    public static ListParser<ScheduleItem> listParser() {
        return new ListParser<>(instance);
    }

    /**
     * Parse a ScheduleItem.
     * <p>
     * Sample XML:
     *
     * <pre>
     * {@code
     * <ScheduleItem>
     *   <SessionType>
     *     <ProgramID>63</ProgramID>
     *     <Description/>
     *     <Name>Class Description/Name (this is the title)</Name>
     *     <ID>49</ID>
     *   </SessionType>
     *   <Location>
     *     <Site>
     *       <ID>0</ID>
     *       <Name>Site Name</Name>
     *     </Site>
     *   </Location>
     *   <Staff>
     *   <ID>32773</ID>
     *   <Name>Full Name</Name>
     *   <FirstName>First</FirstName>
     *   <LastName>Last</LastName>
     *   <Bio>Description of the staff member</Bio>
     *   <ImageURL>...</ImageURL>
     *   <isMale>false</isMale>
     * </Staff>
     * <ID>1147</ID>
     * <StartDateTime/>
     * <EndDateTime/>
     * <BookableEndDateTime>2018-06-14T10:00:00</BookableEndDateTime>
     * </ScheduleItem>
     * }
     * </pre>
     *
     * @param parser The parser
     * @return the ScheduleItem
     * @throws Exception
     */
    @Override
    public ScheduleItem parse(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "ScheduleItem");
        ScheduleItem.Builder builder = new ScheduleItem.Builder();

        // The loop ends on the first end tag met at this level, and that tag stays the current
        // event when the method returns.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            switch (parser.getName()) {
                case "ID":
                    builder.setId(parseInteger(readText(parser)));
                    break;
                case "SessionType":
                    // SessionType, Location and Staff are nested elements. Their own parsers
                    // consume them through their closing tags.
                    builder.setSessionType(SessionTypeParser2.getInstance().parse(parser));
                    break;
                case "Location":
                    builder.setLocation(LocationParser.instance().parse(parser));
                    break;
                case "Staff":
                    builder.setStaff(StaffParser.getInstance().parse(parser));
                    break;
                case "BookableEndDateTime":
                    // The three date-times are stored as raw text. StartDateTime and EndDateTime
                    // may be empty elements, as in the sample.
                    builder.setBookableEndDateTimeString(readText(parser));
                    break;
                case "StartDateTime":
                    builder.setStartDateTimeString(readText(parser));
                    break;
                case "EndDateTime":
                    builder.setEndDateTimeString(readText(parser));
                    break;
                default:
                    // Other children are skipped together with their subtrees.
                    skipElement(parser);
                    break;
            }
        }

        // build runs only after the loop has consumed every child.
        return builder.build();
    }
}
