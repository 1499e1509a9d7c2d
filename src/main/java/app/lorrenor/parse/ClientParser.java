/*
 * Adapts the shared response parser to an AddOrUpdateClientsResult root. It supplies the root name
 * and an empty response, and reads the Clients child as a list of which only the first client is
 * kept.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.AddOrUpdateClientResponse;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ClientParser extends BaseLorreNorResponseParser<AddOrUpdateClientResponse> {

    private static final ClientParser INSTANCE = new ClientParser();

    public static ClientParser instance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "AddOrUpdateClientsResult";
    }

    @Override
    protected AddOrUpdateClientResponse createResponse() {
        return new AddOrUpdateClientResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, AddOrUpdateClientResponse response, XmlPullParser x) throws Exception {
        boolean parsed = false;
        if(name.equals("Clients")) {
            List<Client> clients = ClientParser2.listParser().parse(x);
            // An empty Clients element leaves the response's client unset; extra clients beyond
            // the first are discarded.
            if (clients.size() > 0) {
                response.setClient(clients.get(0));
            }
            // True reports Clients as consumed; other names return false.
            parsed = true;
        }
        return parsed;
    }
}
