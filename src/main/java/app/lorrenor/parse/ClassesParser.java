/*
 * Adapts the shared response parser to an AddClientsToClassesResult root. It supplies the root
 * name and an empty response, and turns the Classes child into a list of ClassData read by
 * ClassDataParser's list parser.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ClassesParser extends BaseLorreNorResponseParser<AddClientsToClassesResponse> {
    private static final ClassesParser INSTANCE = new ClassesParser();

    public static ClassesParser instance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "AddClientsToClassesResult";
    }

    @Override
    protected AddClientsToClassesResponse createResponse() {
        return new AddClientsToClassesResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, AddClientsToClassesResponse response, XmlPullParser x) throws Exception {
        boolean parsed = false;
        if (name.equals("Classes")) {
            List<ClassData> classes = ClassDataParser.listParser().parse(x);
            // The whole list is stored, including an empty one, unlike the client and appointment
            // parsers, which keep only the first entry.
            response.setClasses(classes);
            parsed = true;
        }
        return parsed;
    }
}
