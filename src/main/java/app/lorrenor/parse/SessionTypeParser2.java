/*
 * Reads a SessionType element into a SessionType model, and offers both a shared single-element
 * instance and a ListParser over it. ID, ProgramID and DefaultTimeLength are converted with
 * parseInteger, and the other recognised children are stored as text. rootName supplies the tag
 * that both require checks use.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.SessionType;

import org.xmlpull.v1.XmlPullParser;

public class SessionTypeParser2 extends XmlElementParser<SessionType> {
    private static final SessionTypeParser2 instance = new SessionTypeParser2();

    public static ListParser<SessionType> listParser() {
        return new ListParser<>(instance);
    }

    public static SessionTypeParser2 getInstance() {
        return instance;
    }

    /**
     * Used for the opening and the closing check alike, so an override keeps the two checks
     * matched.
     */
    protected String rootName() {
        return "SessionType";
    }

    /**
     * XML Sample:
     * <SessionType>
     *   <ProgramID>63</ProgramID>
     *   <Description/>
     *   <Name>Class Description/Name (this is the title)</Name>
     *   <ID>49</ID>
     *   <DefaultTimeLength>XYZ</DefaultTimeLength>
     *   <ProgramName>XYZ</ProgramName>
     *   <VTDescription>XYZ</VTDescription>
     * </SessionType>
     */
    @Override
    public SessionType parse(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, rootName());
        SessionType sessionType = new SessionType();

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            switch (parser.getName()) {
                case "ID":
                    sessionType.setId(parseInteger(readText(parser))); break;
                case "ProgramID":
                    sessionType.setProgramID(parseInteger(readText(parser))); break;
                case "Name":
                    sessionType.setName(readText(parser)); break;
                // Description and VTDescription both write the same field, so whichever comes
                // later wins. In the sample, the empty Description is read first and is then
                // replaced by the VTDescription text.
                case "Description":
                case "VTDescription":
                    sessionType.setDescription(readText(parser)); break;
                case "ProgramName":
                    sessionType.setProgramName(readText(parser)); break;
                case "DefaultTimeLength":
                    // DefaultTimeLength is converted to an integer, unlike ProgramName, which
                    // stays as text.
                    sessionType.setDefaultTimeLength(parseInteger(readText(parser))); break;
                default:
                    skipElement(parser); break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, rootName());
        return sessionType;
    }
}
