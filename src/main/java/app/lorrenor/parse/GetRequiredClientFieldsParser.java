/*
 * Parses a GetRequiredClientFieldsResult reply into a GetRequiredClientFieldsResponse, with
 * BaseLorreNorResponseParser driving the read. This class supplies the root element name and a new
 * response object. Its parseExtraElement turns the RequiredClientFields element into a string list
 * stored on the response.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetRequiredClientFieldsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetRequiredClientFieldsParser
        extends BaseLorreNorResponseParser<GetRequiredClientFieldsResponse> {
    private static final GetRequiredClientFieldsParser INSTANCE =
            new GetRequiredClientFieldsParser();

    public static GetRequiredClientFieldsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetRequiredClientFieldsResult";
    }

    @Override
    protected GetRequiredClientFieldsResponse createResponse() {
        return new GetRequiredClientFieldsResponse();
    }

    @Override
    protected boolean parseExtraElement(
            String name, GetRequiredClientFieldsResponse result, XmlPullParser parser)
            throws Exception {
        // Only RequiredClientFields is handled here; any other element name falls through to
        // false.
        if (name.equals("RequiredClientFields")) {
            // XmlElementParser.parseStringList reads the list, with "string" as its second
            // argument, and the result goes straight to setRequiredClientFields.
            List<String> fields = XmlElementParser.parseStringList(parser, "string");
            result.setRequiredClientFields(fields);
            return true;
        }
        return false;
    }
}
