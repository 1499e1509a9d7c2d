/*
 * Reads a Client element into a Client model field by field, and supplies the ListParser that
 * ClassScheduleParser uses for the Clients list. The root tag comes from rootName, which both the
 * opening and the closing checks use, so the two always agree. Most children are copied as text.
 * ID and UniqueID become typed identifiers through companion fromString factories, BirthDate goes
 * through parseDate, AccountBalance through parseDouble, and the LiabilityRelease, Inactive and
 * IsProspect flags through parseBoolean. HomeLocation, ClientCreditCard and Messages are handed to
 * nested parsers.
 */
package app.lorrenor.parse;

import com.weldaza.fma.core.domain.SubscriberClientCheckInId;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.model.Client;

import org.xmlpull.v1.XmlPullParser;

public class ClientParser2 extends XmlElementParser<Client> {
    /**
     * Returned by getInstance and wrapped by every ListParser that listParser creates.
     */
    private static final ClientParser2 instance = new ClientParser2();

    public static ListParser<Client> listParser() {
        return new ListParser<>(instance);
    }

    public static ClientParser2 getInstance() {
        return instance;
    }

    /**
     * The single source of the expected tag name for both require calls in parse; because it is
     * protected, an override changes both checks at once.
     */
    protected String rootName() {
        return "Client";
    }

    @Override
    public Client parse(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, rootName());
        Client client = new Client();

        // Stops on the closing Client tag. A branch that left part of its child unread would make
        // the next nextTag land inside that child instead of on a sibling.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "HomeLocation":
                    client.setHomeLocation(HomeLocationParser.instance().parse(parser));
                    break;
                case "ClientCreditCard":
                    // The nested parser requires the parser to be on the ClientCreditCard start
                    // tag, and that holds here because this branch is only taken for that name.
                    client.setClientCreditCard(ClientCreditCardParser.getInstance().parse(parser));
                    break;
                case "Messages":
                    client.setMessages(XmlElementParser.parseStringList(parser, "string"));
                    break;
                case "ID":
                    // ID and UniqueID map to two different identifier types: ID becomes a check-in
                    // id and UniqueID becomes a client id, each built from the raw text by its
                    // companion factory.
                    client.setId(SubscriberClientCheckInId.Companion.fromString(readText(parser)));
                    break;
                case "UniqueID":
                    client.setUniqueId(SubscriberClientId.Companion.fromString(readText(parser)));
                    break;
                case "Username":
                    client.setUsername(readText(parser));
                    break;
                case "Password":
                    client.setPassword(readText(parser));
                    break;
                case "FirstName":
                    client.setFirstName(readText(parser));
                    break;
                case "MiddleName":
                    client.setMiddleName(readText(parser));
                    break;
                case "LastName":
                    client.setLastName(readText(parser));
                    break;
                case "Email":
                    client.setEmail(readText(parser));
                    break;
                case "Action":
                    client.setAction(readText(parser));
                    break;
                case "AddressLine1":
                    client.setAddressLine1(readText(parser));
                    break;
                case "AddressLine2":
                    client.setAddressLine2(readText(parser));
                    break;
                case "City":
                    client.setCity(readText(parser));
                    break;
                case "State":
                    client.setState(readText(parser));
                    break;
                case "Country":
                    client.setCountry(readText(parser));
                    break;
                case "PostalCode":
                    client.setPostalCode(readText(parser));
                    break;
                case "HomePhone":
                    client.setHomePhone(readText(parser));
                    break;
                case "WorkPhone":
                    client.setWorkPhone(readText(parser));
                    break;
                case "MobilePhone":
                    client.setMobilePhone(readText(parser));
                    break;
                case "BirthDate":
                    client.setBirthDate(parseDate(readText(parser)));
                    break;
                case "ReferredBy":
                    client.setReferredBy(readText(parser));
                    break;
                case "EmailOptIn":
                    // EmailOptIn is stored as raw text, unlike the LiabilityRelease, Inactive and
                    // IsProspect flags below, which go through parseBoolean.
                    client.setEmailOptIn(readText(parser));
                    break;
                case "LiabilityRelease":
                    client.setLiabilityRelease(parseBoolean(readText(parser)));
                    break;
                case "EmergencyContactInfoName":
                    client.setEmergencyContactInfoName(readText(parser));
                    break;
                case "EmergencyContactInfoRelationship":
                    client.setEmergencyContactInfoRelationship(readText(parser));
                    break;
                case "EmergencyContactInfoEmail":
                    client.setEmergencyContactInfoEmail(readText(parser));
                    break;
                case "EmergencyContactInfoPhone":
                    client.setEmergencyContactInfoPhone(readText(parser));
                    break;
                case "Gender":
                    client.setGender(readText(parser));
                    break;
                case "PhotoURL":
                    client.setPhotoURL(readText(parser));
                    break;
                case "AccountBalance":
                    // AccountBalance is parsed as a double, so the text 12.50 would arrive as
                    // 12.5.
                    client.setAccountBalance(parseDouble(readText(parser)));
                    break;
                case "Inactive":
                    client.setInactive(parseBoolean(readText(parser)));
                    break;
                case "IsProspect":
                    client.setProspect(parseBoolean(readText(parser)));
                    break;
                default:
                    // Unrecognised children are skipped whole, so the loop keeps stepping between
                    // siblings.
                    skipElement(parser);
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, rootName());
        return client;
    }
}
