/*
 * Builds currency NumberFormats for a country code, optionally swapping the currency symbol for
 * one looked up by a numeric currency id. getCurrencyFormat gets a locale-based format from
 * getLocaleCurrencyFormat. For a positive id it then passes that format to applyCurrencySymbol,
 * which reads the id-to-symbol table built once by buildCurrencySymbols. Class initialization also
 * fills a map from country code to one available platform locale.
 */
package com.weldaza.fma.util;

import android.util.SparseArray;

import com.weldaza.fma.model.LocationMBOSettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import logging.AppLogger;

public class CurrencyFormats {
    /**
     * Filled by this field initializer before the static block below runs, since static
     * initializers execute in text order. Ids with no entry read back as null.
     */
    private static final SparseArray<String> currencySymbols = buildCurrencySymbols();
    /**
     * Keyed by Locale.getCountry() codes. It is created here, above the static block, so it is
     * non-null when the block fills it.
     */
    private static final Map<String, Locale> countryLocales = new HashMap<>();
    static {
        final Locale locales[] = Locale.getAvailableLocales();
        final String currentLanguage = Locale.getDefault().getLanguage();
        AppLogger.d("Current Language: %s", currentLanguage);
        for (Locale locale : locales) {
            //Keep one locale per country, preferring one in the current language
            if (countryLocales.get(locale.getCountry()) == null || currentLanguage.equals(locale.getLanguage())) {
                // The first locale seen for a country is stored, and any later one in the default
                // language replaces it. For example, with locales fr, en, de for one country and
                // default language en, fr is stored, en replaces it, and de leaves en in place. If
                // two locales match the default language, the later one wins.
                countryLocales.put(locale.getCountry(), locale);
            }
        }
    }

    /**
     * A null, zero or negative id skips the override and keeps the locale's own symbol. For
     * example, id 0 returns the country's format unchanged, while id 1 replaces its symbol.
     */
    public static NumberFormat getCurrencyFormat(String countryCode, Integer currencyId) {
        NumberFormat format = getLocaleCurrencyFormat(countryCode);

        //Override the locale's symbol with the one mapped to the currency id, if set
        if (currencyId != null && currencyId > 0) {
            format = applyCurrencySymbol(format, currencyId);
        }

        return format;
    }

    /**
     * The locale comes from LocationMBOSettings. When that lookup returns null, the format uses
     * the device's default locale, so an unknown country code still yields a currency format.
     */
    public static NumberFormat getLocaleCurrencyFormat(String countryCode) {
        NumberFormat format;
        Locale locale;
        if ((locale = LocationMBOSettings.getLocale(countryCode)) != null) {
            format = NumberFormat.getCurrencyInstance(locale);
        } else {
            format = NumberFormat.getCurrencyInstance();
        }
        return format;
    }

    /**
     * Applies the currency symbol mapped to the given currency id to the number format
     * @param format the {@link NumberFormat}
     * @param currencyId the id of the currency symbol to apply
     * @return the format with the new currency symbol
     */
    public static NumberFormat applyCurrencySymbol(NumberFormat format, Integer currencyId) {
        // SparseArray.get returns null for ids that were never put, such as 35 or 39. The check
        // below turns that into an empty symbol, so amounts print with no currency sign.
        String symbol = currencySymbols.get(currencyId);
        // A null format is replaced with a default-locale currency instance so the cast below has
        // an object to work on.
        if (format == null) {
            format = NumberFormat.getCurrencyInstance();
        }
        if (symbol == null) {
            symbol = ""; //no default symbol
        }
        // The cast throws ClassCastException for any NumberFormat that is not a DecimalFormat. The
        // object returned is the same one passed in, so the caller's format is changed in place.
        DecimalFormat dformat = (DecimalFormat) format;
        // A new DecimalFormatSymbols carries the default locale's separators. Setting it replaces
        // every symbol of the format, not only the currency sign. So a format built for another
        // country's locale then uses the device locale's decimal and grouping characters.
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setCurrencySymbol(symbol);
        dformat.setDecimalFormatSymbols(formatSymbols);
        return dformat;
    }

    //Currency symbols by currency id
    private static SparseArray<String> buildCurrencySymbols() {
        // Values are used verbatim as the currency symbol, so a trailing space becomes part of the
        // printed text. Several ids share one symbol, and the ids have gaps between entries.
        SparseArray<String> dict = new SparseArray<>();
        dict.put(1, "\u20ac");
        dict.put(2, "AED ");
        dict.put(3, "L.L ");
        dict.put(4, "RM ");
        dict.put(5, "RMB ");
        dict.put(6, "U");
        dict.put(7, "AWG ");
        dict.put(8, "\u20aa");
        dict.put(9, "\u00a5");
        dict.put(10, "QR ");
        dict.put(11, "\u20a9");
        dict.put(12, "$Bs. ");
        dict.put(13, "\u0e3f");
        dict.put(14, "L.E ");
        dict.put(15, "kr ");
        dict.put(16, "\u20b1");
        dict.put(17, "$");
        dict.put(18, "Rs. ");
        dict.put(19, "$");
        dict.put(20, "BD ");
        dict.put(21, "JD ");
        dict.put(22, "KD ");
        dict.put(23, "$b ");
        dict.put(24, "TWD ");
        dict.put(25, "E ");
        dict.put(26, "BAM ");
        dict.put(27, "K\u010d ");
        dict.put(28, "TestC");
        dict.put(29, "TestC");
        dict.put(30, "TestB");
        dict.put(31, "TestA");
        dict.put(32, "MB ");
        dict.put(33, "P. ");
        dict.put(34, "py6 ");
        dict.put(38, "RUB ");
        dict.put(40, "$ ");
        dict.put(41, "$");
        dict.put(42, "$");
        dict.put(43, "$");
        dict.put(44, "\u20a6");
        dict.put(46, "\u20a6 ");
        dict.put(47, "\u20a6 ");
        dict.put(48, "AWG");
        dict.put(49, "");
        dict.put(51, "CHF ");
        dict.put(52, "R ");
        dict.put(53, "NOK ");
        dict.put(54, "\u062f.\u0645. ");
        dict.put(55, "MAD ");
        dict.put(56,  "");
        dict.put(57, "USD $");
        dict.put(59, "US$");
        dict.put(60, "Q ");
        dict.put(61, "Rp. ");
        dict.put(62, "");
        dict.put(63, "");
        dict.put(64, "");
        dict.put(65, "");
        dict.put(66, "KSh ");
        dict.put(67, "IDR ");
        dict.put(68, "IDR ");
        dict.put(69, "KSh ");
        dict.put(70, "KES ");
        dict.put(71, "\u0433\u0440\u043d ");
        dict.put(72, "\u0433\u0440\u043d ");
        dict.put(73, "$");
        dict.put(74, "$");
        dict.put(75, "P ");
        dict.put(76, "P ");
        dict.put(77, "S/ ");
        dict.put(78, "S/.");
        dict.put(79, "S/.");
        dict.put(80, "Mex $");
        dict.put(81, "S$");
        dict.put(82, "S$");
        dict.put(83, "S");
        dict.put(84, "\u20a1");
        dict.put(85, "AED ");
        dict.put(86, "CHF ");
        dict.put(87, "CHF ");
        dict.put(88, "\u0442\u0433.");
        dict.put(89, "CHF ");
        dict.put(90, "$");
        dict.put(91, "\u20ba");
        dict.put(92, "\u20a4");
        dict.put(93, "\u20ac");
        dict.put(94, "SGD");
        dict.put(95, "SR ");
        dict.put(96, "SR ");
        dict.put(97, "\u20ab");
        dict.put(98, "\u20ab");
        dict.put(99, "\u20ab ");
        dict.put(100, "\u20ab ");
        dict.put(101, "Rs. ");
        dict.put(102, "HK$ ");
        dict.put(103, "HK ");
        dict.put(104, "HK ");
        dict.put(105, "HK ");
        dict.put(106, "US ");
        dict.put(107, "US$");
        dict.put(108, "NT$");
        dict.put(109, "HK$");
        dict.put(110, "SG$");
        dict.put(111, "SG$");
        dict.put(112, "CHF ");
        dict.put(113, "\u00a3");
        dict.put(114, "TL ");
        dict.put(115, "KSh ");
        dict.put(116, "\u20a6");
        dict.put(117, "Bs. ");
        dict.put(118, "Bs. ");
        dict.put(119, "Bs. ");
        dict.put(120, "Bs. ");
        dict.put(121, "Bs. ");
        dict.put(122, "\u0631.\u0639.");
        dict.put(123, "F. ");
        dict.put(124, "F. ");
        dict.put(125, "F. ");
        dict.put(126, "HK$ ");
        dict.put(127, "\u2588 ");
        dict.put(128, "\u0564\u0580 ");
        dict.put(129, "\u0564\u0580 ");
        dict.put(130, "\u0564\u0580 ");
        dict.put(131, "GH\u20b5 ");
        dict.put(132, "RM ");
        dict.put(133, "RM ");
        dict.put(134, "RM ");
        dict.put(135, "din ");
        dict.put(136, "RWF ");
        dict.put(137, "GH\u20b5 ");
        dict.put(138, "EGP ");
        dict.put(139, "LBP ");
        dict.put(140, "NOK ");
        dict.put(141, "Rp ");
        dict.put(142, "Kz ");
        dict.put(143, "Kz ");
        dict.put(144, "BD ");
        dict.put(145, "Col$ ");
        dict.put(146, "NOK ");
        // The table is returned to the currencySymbols initializer and is only read after that
        // within this class.
        return dict;
    }
}
