/*
 * Reads a GetLocationsResponse from the Locations element and drops unusable locations before
 * storing the list. The filtering rule lives entirely in parseExtraElement, so every caller of
 * INSTANCE gets the same trimmed list.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetLocationsResponse;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetLocationsParser extends BaseLorreNorResponseParser<GetLocationsResponse> {
    private static final GetLocationsParser INSTANCE = new GetLocationsParser();

    public static GetLocationsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetLocationsResult";
    }

    @Override
    protected GetLocationsResponse createResponse() {
        return new GetLocationsResponse();
    }

    @Override
    protected boolean parseExtraElement(
            String name, GetLocationsResponse result, XmlPullParser parser) throws Exception {
        if (name.equals("Locations")) {
            List<Location> locations = LocationParser.locationListParser().parse(parser);
            for (Iterator<Location> iterator = locations.iterator(); iterator.hasNext(); ) {
                Location l = iterator.next();
                // The null test runs first and short-circuits, so equals is never called on a
                // missing ID; a location is removed when its ID is null or equal to 98, and the
                // rest keep their order.
                if ((l.getId() == null) || l.getId().equals(98)) {
                    iterator.remove();
                }
            }
            result.setLocations(locations);
            return true;
        }
        return false;
    }
}
