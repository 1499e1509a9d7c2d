/*
 * Base for element readers that pull events from an XmlPullParser and turn element text into typed
 * values. parseStringList and readText leave the parser on an end tag so callers can go on with
 * nextTag, and skipElement consumes a whole subtree. The value helpers return null or the given
 * default for null or empty text.
 */
package app.lorrenor.parse;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlElementParser<T> implements ElementParser<T> {
	/**
	 * Collects the text of consecutive child elements, stopping at the first end tag; a child with
	 * another name makes require throw.
	 */
	public static ArrayList<String> parseStringList(XmlPullParser x, String element) throws Exception {
		ArrayList<String> list = new ArrayList<String>();

		while (x.nextTag() == XmlPullParser.START_TAG) {
			x.require(XmlPullParser.START_TAG, null, element);
			String value = readText(x);
			list.add(value);
		}

		return list;
	}

	protected static String readText(XmlPullParser x) throws XmlPullParserException, IOException {
		String value = x.nextText();
		if (x.getEventType() != XmlPullParser.END_TAG) {
			// move on to the end tag if nextText() did not
			x.nextTag();
		}
		return value;
	}
	
	protected static void skipElement(XmlPullParser x) throws XmlPullParserException, IOException {
		x.require(XmlPullParser.START_TAG, null, null);
		// nesting depth, skips until the matching end tag
		int count = 1;

		// Depth starts at 1 for the current tag; <a><b/></a> counts 2, 1, 0 and stops on </a>.
		while (count > 0) {
			int event = x.next();
			if (event == XmlPullParser.END_TAG) {
				count--;
			}
			else if (event == XmlPullParser.START_TAG) {
				count++;
			}
		}
	}
	
	protected DateFormat createDateFormat() {
		// Built fresh on each call; the pattern has no zone, so the default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	}
	
	protected boolean isEmpty(String v) {
	    return v == null || v.length() == 0;
	}
	
	protected Integer parseInteger(String v) {
	    return isEmpty(v) ? null : Integer.valueOf(v);
	}
	
	protected int parseIntOrDefault(String v, int defaultValue) {
	    return isEmpty(v) ? defaultValue : Integer.parseInt(v);
	}
	
	protected Long parseLong(String v) {
	    return isEmpty(v) ? null : Long.valueOf(v);
	}
	
	protected Double parseDouble(String v) {
	    return isEmpty(v) ? null : Double.valueOf(v);
	}
	
	protected Boolean parseBoolean(String v) {
	    return isEmpty(v) ? null : Boolean.valueOf(v);
	}
	
	protected Date parseDate(String v) {
	    if (isEmpty(v)) {
	        return null;
	    }
	    
	    Date result = null;
	    try {
            // Malformed text yields null, while the number helpers throw NumberFormatException
            // instead.
            result = createDateFormat().parse(v);
	    } catch (ParseException e) {}
	    return result;
	}
}
