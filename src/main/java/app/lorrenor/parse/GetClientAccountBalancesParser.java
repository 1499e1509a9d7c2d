/*
 * Reads a GetClientAccountBalancesResult response, where the Clients element holds a list but the
 * response keeps only a single client. The list is parsed in full by ClientParser2, and
 * firstOrNull then picks its first entry.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetClientAccountBalancesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.Iterator;

public class GetClientAccountBalancesParser
        extends BaseLorreNorResponseParser<GetClientAccountBalancesResponse> {
    private static final GetClientAccountBalancesParser INSTANCE =
            new GetClientAccountBalancesParser();

    public static GetClientAccountBalancesParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetClientAccountBalancesResult";
    }

    @Override
    protected GetClientAccountBalancesResponse createResponse() {
        return new GetClientAccountBalancesResponse();
    }

    @Override
    protected boolean parseExtraElement(
            String name, GetClientAccountBalancesResponse result, XmlPullParser parser)
            throws Exception {
        if (name.equals("Clients")) {
            // If Clients lists three clients, only the first is stored; an empty list stores null.
            result.setClient(firstOrNull(ClientParser2.listParser().parse(parser)));
            return true;
        }
        return false;
    }

    /**
     * Returns the first item in iteration order, or null when there is none, without needing a
     * List.
     */
    private static <T> T firstOrNull(Iterable<T> items) {
        Iterator<T> it = items.iterator();
        return it.hasNext() ? it.next() : null;
    }
}
