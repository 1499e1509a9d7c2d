/*
 * Reads a session-type list from one named element of a response. tagName and listParser are
 * overridable hooks: parseExtraElement matches the element name through tagName() and parses it
 * through listParser(), so FunctionDataXmlParser can switch both to Results and SessionTypeParser
 * without changing this method.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetSessionTypesResponse;
import com.weldaza.fma.model.SessionType;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * This XML parser handles the response from GetSessionTypes.
 */
public class GetSessionTypesParser extends BaseLorreNorResponseParser<GetSessionTypesResponse> {
    private static final GetSessionTypesParser INSTANCE = new GetSessionTypesParser();

    @Override
    public String getRootElementName() {
        return "GetSessionTypesResult";
    }

    @Override
    protected GetSessionTypesResponse createResponse() {
        return new GetSessionTypesResponse();
    }

    protected String tagName() {
        return "SessionTypes";
    }

    protected ListParser<SessionType> listParser() {
        return SessionTypeParser2.listParser();
    }

    @Override
    protected boolean parseExtraElement(
            String name, GetSessionTypesResponse result, XmlPullParser parser) throws Exception {
        boolean handled = true;

        // tagName() is called on each element, so a subclass override takes effect here without
        // any other change.
        if (name.equals(tagName())) {
            // The parsed list is stored as returned, with no filtering.
            List<SessionType> sessionTypes = listParser().parse(parser);
            result.setSessionTypes(sessionTypes);
        } else {
            handled = false;
        }

        return handled;
    }
}
