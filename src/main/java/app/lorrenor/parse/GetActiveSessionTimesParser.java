/*
 * Parses the GetActiveSessionTimesResult response by supplying three hooks to
 * BaseLorreNorResponseParser: the root element name, a factory for an empty
 * GetActiveSessionTimesResponse, and parseExtraElement for the one child it knows. Only Times is
 * handled here, and it is read as a list through TimeParser.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetActiveSessionTimesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for GetActiveSessionTimes
 */
public class GetActiveSessionTimesParser extends BaseLorreNorResponseParser<GetActiveSessionTimesResponse> {
    private static final GetActiveSessionTimesParser instance = new GetActiveSessionTimesParser();

    public static GetActiveSessionTimesParser getInstance() {
        return instance;
    }
    /**
     * Returns the name of the root element for the response that can be parsed by an extending
     * class.
     *
     */
    @Override
    public String getRootElementName() {
        return "GetActiveSessionTimesResult";
    }

    @Override
    protected GetActiveSessionTimesResponse createResponse() {
        return new GetActiveSessionTimesResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, GetActiveSessionTimesResponse response, XmlPullParser parser) throws Exception {
        // Starts as handled and flips to false for any other name, so the return value tells the
        // base parser whether this element was consumed here.
        boolean handled = true;

        if (name.equals("Times")) {
            response.setTimes(TimeParser.listParser().parse(parser));
        } else {
            handled = false;
        }
        return handled;
    }

}
