/*
 * Builds one Visit from a Visit element by switching on each child element name. Scalar children
 * are read with readText and converted by parseLong, parseInteger, parseBoolean or parseDate,
 * while Client, Staff and Location are nested elements handed straight to their own parsers.
 * visitListParser wraps the single stateless INSTANCE in a new ListParser on each call.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Visit;

import org.xmlpull.v1.XmlPullParser;

public class VisitParser extends XmlElementParser<Visit> {
    private static final VisitParser INSTANCE = new VisitParser();
    
    public static ListParser<Visit> visitListParser() {
        return new ListParser<>(INSTANCE);
    }

    @Override
    public Visit parse(XmlPullParser parser) throws Exception {
        // Parsing must start on the Visit start tag; require throws otherwise, and the matching
        // check at the end confirms the element closed.
        parser.require(XmlPullParser.START_TAG, null, "Visit");
        Visit result = new Visit();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            final String name = parser.getName();
            switch (name) {
                case "ID":
                    // ID is read as a long, while ClassID and AppointmentID below are read as
                    // integers.
                    result.setId(parseLong(readText(parser)));
                    break;
                case "Client":
                    // Nested elements are passed to their parser while still positioned on their
                    // start tag, so readText is not called first.
                    result.setClient(ClientParser2.getInstance().parse(parser));
                    break;
                case "ClassID":
                    result.setClassID(parseInteger(readText(parser)));
                    break;
                case "Staff":
                    result.setStaff(StaffParser.getInstance().parse(parser));
                    break;
                case "AppointmentID":
                    result.setAppointmentID(parseInteger(readText(parser)));
                    break;
                case "SignedIn":
                    result.setSignedIn(parseBoolean(readText(parser)));
                    break;
                case "WebSignup":
                    result.setWebSignup(parseBoolean(readText(parser)));
                    break;
                case "MakeUp":
                    result.setMakeUp(parseBoolean(readText(parser)));
                    break;
                case "LateCancelled":
                    result.setLateCancelled(parseBoolean(readText(parser)));
                    break;
                case "StartDateTime":
                    result.setStartDateTime(parseDate(readText(parser)));
                    break;
                case "EndDateTime":
                    result.setEndDateTime(parseDate(readText(parser)));
                    break;
                case "Name":
                    result.setName(readText(parser));
                    break;
                case "Location":
                    result.setLocation(LocationParser.instance().parse(parser));
                    break;
                // Unknown children are skipped, so new fields in the response do not break
                // parsing.
                default:
                    skipElement(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "Visit");
        return result;
    }
}
