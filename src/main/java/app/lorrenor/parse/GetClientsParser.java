/*
 * Reads a GetClientsResult response and stores only the first client found in the Clients element.
 * Every element other than Clients is reported as unhandled by returning false.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetClientsParser extends BaseLorreNorResponseParser<GetClientsResponse> {
    private static final GetClientsParser INSTANCE = new GetClientsParser();

    public static GetClientsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetClientsResult";
    }

    @Override
    protected GetClientsResponse createResponse() {
        return new GetClientsResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, GetClientsResponse result, XmlPullParser parser)
            throws Exception {
        boolean handled = true;
        if (name.equals("Clients")) {
            // The Kotlin standard library's firstOrNull returns null for an empty list, so an
            // empty Clients element sets a null client instead of throwing.
            Client client = kotlin.collections.CollectionsKt.firstOrNull(ClientParser2.listParser().parse(parser));
            result.setClient(client);
        } else {
            handled = false;
        }
        return handled;
    }
}
