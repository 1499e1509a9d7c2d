/*
 * Builds one ClientAlert from a row element, reading ID as an integer and Name as text and
 * skipping every other child. listParser wraps the single stateless INSTANCE in a new ListParser
 * on each call.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClientAlert;

import org.xmlpull.v1.XmlPullParser;

public class ClientAlertParser extends XmlElementParser<ClientAlert> {
    private static final ClientAlertParser INSTANCE = new ClientAlertParser();

    public static ListParser<ClientAlert> listParser() {
        return new ListParser<>(INSTANCE);
    }

    @Override
    public ClientAlert parse(XmlPullParser parser) throws Exception {
        // The same rowTagName() value is checked here and at the closing tag, so overriding it
        // changes both checks together.
        parser.require(XmlPullParser.START_TAG, null, rowTagName());
        ClientAlert result = new ClientAlert();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            final String name = parser.getName();
            if (name.equals("ID")) {
                result.setId(parseInteger(readText(parser)));
            } else if (name.equals("Name")) {
                result.setName(readText(parser));
            } else {
                skipElement(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, rowTagName());
        return result;
    }

    protected String rowTagName() {
        return "Row";
    }
}
