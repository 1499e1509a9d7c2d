/*
 * Parses a GetClientReferralTypesResult reply into a GetClientReferralTypesResponse, with
 * BaseLorreNorResponseParser driving the read. This class supplies the root element name and a new
 * response object. It handles the ReferralTypes element itself by storing that element's string
 * list on the response.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetClientReferralTypesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetClientReferralTypesParser
        extends BaseLorreNorResponseParser<GetClientReferralTypesResponse> {
    /**
     * One eagerly built instance, shared by every caller of getInstance.
     */
    private static final GetClientReferralTypesParser INSTANCE =
            new GetClientReferralTypesParser();

    public static GetClientReferralTypesParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetClientReferralTypesResult";
    }

    @Override
    protected GetClientReferralTypesResponse createResponse() {
        return new GetClientReferralTypesResponse();
    }

    @Override
    protected boolean parseExtraElement(
            String name, GetClientReferralTypesResponse result, XmlPullParser parser)
            throws Exception {
        // Only ReferralTypes is handled here; any other element name returns false.
        if (name.equals("ReferralTypes")) {
            List<String> referralTypes = XmlElementParser.parseStringList(parser, "string");
            result.setClientReferralTypes(referralTypes);
            return true;
        }
        return false;
    }
}
