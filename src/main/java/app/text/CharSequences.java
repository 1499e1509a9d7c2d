/*
 * Compares two char sequences for equal content, with a fast path for identical references and
 * lengths.
 */
package app.text;

import java.util.regex.Pattern;

public class CharSequences {
    private static final Pattern COMBINING_MARKS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Compares two char sequences char by char; two Strings are compared with {@link String#equals(Object)}.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        // The same reference, including both null, counts as equal.
        if (cs1 == cs2) {
            return true;
        }
        // Only one of them is null here, so they are unequal.
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
