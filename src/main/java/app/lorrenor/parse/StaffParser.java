/*
 * Reads a Staff element into a Staff model. ClassScheduleParser and ScheduleItemParser use it
 * through getInstance, and listParser wraps the same shared instance for lists of staff. Text
 * children are copied as is, ID is parsed as a long and isMale as a boolean.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Staff;

import org.xmlpull.v1.XmlPullParser;

/**
 * Staff parser
 */
public class StaffParser extends XmlElementParser<Staff> {
    private static final StaffParser instance = new StaffParser();

    public static ListParser<Staff> listParser() {
        return new ListParser<>(instance);
    }

    public static StaffParser getInstance() {
        return instance;
    }

    /**
     * XML Sample:
     * <pre>
     * {@code
     *    <Staff>
     *      <ID>1111273</ID>
     *      <Name>Full Name</Name>
     *      <FirstName>First</FirstName>
     *      <LastName>Last</LastName>
     *      <Bio>Description of the staff member</Bio>
     *      <ImageURL>...</ImageURL>
     *      <isMale>true</isMale>
     *    </Staff>
     * }
     * </pre>
     *
     * @param parser The parser
     * @return The Staff
     * @throws Exception If parsing fails
     */
    @Override
    public Staff parse(XmlPullParser parser) throws Exception {
        // Throws unless the parser is on the Staff start tag; callers reach this point right after
        // matching that name.
        parser.require(XmlPullParser.START_TAG, null, "Staff");
        Staff staff = new Staff();

        // Ends on the closing Staff tag. Each branch reads one whole child, so the next tag
        // reached is a sibling.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "ID":
                    // Staff IDs go through parseLong, while the other parsers shown here read
                    // their IDs as integers.
                    staff.setId(parseLong(readText(parser)));
                    break;
                case "Name":
                    staff.setName(readText(parser));
                    break;
                case "FirstName":
                    staff.setFirstName(readText(parser));
                    break;
                case "LastName":
                    staff.setLastName(readText(parser));
                    break;
                case "Bio":
                    staff.setBio(readText(parser));
                    break;
                case "ImageURL":
                    staff.setImageUrl(readText(parser));
                    break;
                // The switch is case-sensitive, so the tag must be spelled isMale exactly as in
                // the sample; IsMale would fall through to the skip branch.
                case "isMale":
                    staff.setMale(parseBoolean(readText(parser)));
                    break;
                default:
                    skipElement(parser);
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "Staff");
        return staff;
    }
}
