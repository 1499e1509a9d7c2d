/*
 * Maps a ClientCreditCard element onto a ClientCreditCard model, copying each recognised child's
 * text into the matching setter. Every field, including ExpMonth, ExpYear and LastFour, stays a
 * string, so the text 01 is passed on with its leading zero. A single shared instance is exposed
 * through getInstance, and ClientParser2 uses it for a client's card.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClientCreditCard;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for ClientCreditCard
 */
public class ClientCreditCardParser extends XmlElementParser<ClientCreditCard> {
    private static final ClientCreditCardParser instance = new ClientCreditCardParser();

    public static ClientCreditCardParser getInstance() {
        return instance;
    }

    /**
     * Parse ClientCreditCard
     * XML Sample:
     * <pre>
     * {@code
     * <ClientCreditCard>
     *  <CardHolder>Cardholder's Name</CardHolder>
     *  <ExpMonth>01</ExpMonth>
     *  <ExpYear>2011</ExpYear>
     *  <LastFour>1234</LastFour>
     *  <CardType>Visa</CardType>
     *  <Address>Address of the card holder</Address>
     * </ClientCreditCard>
     * }
     * </pre>
     *
     * @param parser The parser
     * @return ClientCreditCard
     * @throws Exception
     */
    @Override
    public ClientCreditCard parse(XmlPullParser parser) throws Exception {
        // Throws unless the parser is on the ClientCreditCard start tag, which is where
        // ClientParser2 hands over control.
        parser.require(XmlPullParser.START_TAG, null, "ClientCreditCard");
        ClientCreditCard creditCard = new ClientCreditCard();

        // Runs until nextTag returns the card's closing tag. Each branch must consume one whole
        // child element, so that the next tag reached is a sibling.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "CardHolder":
                    creditCard.setCardHolder(readText(parser));
                    break;
                case "ExpMonth":
                    creditCard.setExpMonth(readText(parser));
                    break;
                case "ExpYear":
                    creditCard.setExpYear(readText(parser));
                    break;
                case "LastFour":
                    creditCard.setLastFour(readText(parser));
                    break;
                case "CardType":
                    creditCard.setCardType(readText(parser));
                    break;
                case "Address":
                    creditCard.setAddress(readText(parser));
                    break;
                // PostalCode does not appear in the sample, but it is read whenever the element
                // carries it.
                case "PostalCode":
                    creditCard.setPostalCode(readText(parser));
                    break;
                default:
                    // Unknown children are skipped along with their content, so the loop stays
                    // aligned on sibling tags and can reach the closing check below.
                    skipElement(parser);
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "ClientCreditCard");
        return creditCard;
    }
}
