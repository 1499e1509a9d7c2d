package app.core;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * A set of static functions to assist in money and date manipulations.
 */
public class DateAndMoneyUtils {

    /**
     * This function compares the current date with a given card's expiration Month/Year.
     *
     * @param expMonth The Expiration Month
     * @param expYear  The Expiration Year
     * @return true if the card is expired, false if the card is not expired
     */
    public static boolean isCardExpired(String expMonth, String expYear) {
        try {
            Calendar cal = Calendar.getInstance();
            int currYear = cal.get(Calendar.YEAR);

            int nextYear = Integer.parseInt(expYear);

            if (currYear > nextYear) {
                // Card has expired in the past
                return true;
            }

            if (currYear == nextYear) {
                int currMonth = cal.get(Calendar.MONTH);
                int nextMonth = Integer.parseInt(expMonth);

                if (currMonth >= nextMonth) {
                    return true;
                }
            }
        } catch (NumberFormatException ignore) {

        }

        return false;
    }

    /**
     * Round half even algorithm.
     *
     * @param value The value to be rounded.
     * @param places The number of decimal places to retain.
     * @return The number after the rounding.
     * @throws IllegalArgumentException if the given places is negative.
     */
    public static double roundHalfEven(double value, int places) {
        if (places < 0)
            throw new IllegalArgumentException();

        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_EVEN);

        return bigDecimal.doubleValue();
    }
}
