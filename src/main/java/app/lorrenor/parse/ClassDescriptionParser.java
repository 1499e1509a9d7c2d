/*
 * Turns one ClassDescription element into a ClassDescription model by walking its direct children
 * and routing each child by tag name to a setter. Text fields go straight through readText. ID is
 * converted with parseInteger and LastUpdated with parseDate. Program and SessionType are handed
 * to their own shared parsers. A single shared instance is handed out by getInstance.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClassDescription;

import org.xmlpull.v1.XmlPullParser;

public class ClassDescriptionParser extends XmlElementParser<ClassDescription> {
    private static final ClassDescriptionParser instance = new ClassDescriptionParser();

    public static ClassDescriptionParser getInstance() {
        return instance;
    }

    /**
     * Parse ClassDescription.
     * <p>
     * XML Sample:
     * <pre>
     * {@code
     * <ClassDescription>
     *   <Prereq>No prerequisites</Prereq>
     *   <ID>768</ID>
     *   <LastUpdated>0001-01-01T00:00:00</LastUpdated>
     *   <Name>Class Name</Name>
     *   <Description>Select strength and conditioning classes</Description>
     *   <Program></Program>
     *   <SessionType></SessionType>
     *   <Notes/>
     * </ClassDescription>
     * }
     * </pre>
     *
     * @param parser The parser
     * @return the ClassDescription
     * @throws Exception
     */
    @Override
    public ClassDescription parse(XmlPullParser parser) throws Exception {
        // Fails fast unless the parser sits on the ClassDescription start tag; with a null
        // namespace argument, require does not check the namespace.
        parser.require(XmlPullParser.START_TAG, null, "ClassDescription");
        ClassDescription description = new ClassDescription();

        // nextTag returns END_TAG once the children run out, which ends the loop on the closing
        // ClassDescription tag. Each branch must leave the parser at the end of the child it
        // handled, or the next call would step into that child's content instead of moving to its
        // next sibling. A repeated child calls its setter again with the later value.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "Prereq":
                    description.setPrereq(readText(parser));
                    break;
                case "ID":
                    description.setId(parseInteger(readText(parser)));
                    break;
                case "Name":
                    description.setName(readText(parser));
                    break;
                case "Description":
                    description.setDescription(readText(parser));
                    break;
                case "Notes":
                    description.setNotes(readText(parser));
                    break;
                case "Program":
                    // The nested parser receives the parser on the Program start tag, even for an
                    // empty element like the sample's Program, and must consume up to that
                    // element's end tag itself.
                    description.setProgram(ProgramParser.instance().parse(parser));
                    break;
                case "SessionType":
                    description.setSessionType(SessionTypeParser2.getInstance().parse(parser));
                    break;
                case "LastUpdated":
                    description.setLastUpdated(parseDate(readText(parser)));
                    break;
                default:
                    // Unlisted children are skipped together with their contents, so tags not
                    // named here do not derail the loop.
                    skipElement(parser);
                    break;
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "ClassDescription");
        return description;
    }
}
