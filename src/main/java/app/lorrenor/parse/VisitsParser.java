/*
 * Adapts the shared response parser to a GetClientVisitsResult root. It reads the Visits child as
 * a list, removes duplicate visits and stores the result on the response.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetVisitsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VisitsParser extends BaseLorreNorResponseParser<GetVisitsResponse> {

    private static final VisitsParser INSTANCE = new VisitsParser();

    @Override
    public String getRootElementName() {
        return "GetClientVisitsResult";
    }

    @Override
    protected GetVisitsResponse createResponse() {
        return new GetVisitsResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, GetVisitsResponse response, XmlPullParser x) throws Exception {
        boolean parsed = false;
        
        if (name.equals("Visits")) {
            List visits = VisitParser.visitListParser().parse(x);
            // filter out duplicates
            HashSet hs = new HashSet(visits);
            // refill the list with the unique visits
            visits.clear();
            // Duplicates are found by the visit type's equals and hashCode. Because the list is
            // refilled from a HashSet, the stored order follows set iteration and not document
            // order.
            visits.addAll(hs);
            response.setVisits(visits);
            parsed = true;
        }
        
        return parsed;
    }
}
