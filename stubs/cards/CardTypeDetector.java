/*
 * Stand-in for the maker's card type detector (package cards), which cannot be had: only the member the app calls,
 * with the card types of the sales library's payment rules (POSPaymentUtils.getCardType: 2 for American Express).
 */
package cards;

public final class CardTypeDetector {
    /** Nothing to tell the type by yet. */
    public static final int UNKNOWN = 0;
    /** A card whose numbers group 4-4-4-4. */
    public static final int OTHER = 1;
    /** American Express, whose numbers group 4-6-5. */
    public static final int AMERICAN_EXPRESS = 2;

    private CardTypeDetector() {
    }

    /**
     * The type of the card whose number starts with [number] (digits only). [showInternationalCard] tells whether the
     * studio takes international cards; they group as other cards do, so the type does not depend on it.
     */
    public static int detectCardType(String number, boolean showInternationalCard) {
        if (number == null || number.isEmpty()) return UNKNOWN;
        if (number.startsWith("34") || number.startsWith("37")) return AMERICAN_EXPRESS;
        return OTHER;
    }
}
