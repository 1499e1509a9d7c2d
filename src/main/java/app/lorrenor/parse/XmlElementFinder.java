/*
 * Scans an XML stream for the first start tag with a given name and lets an ElementParser read
 * that element. Everything before the match is passed over event by event, and nothing after it is
 * read.
 */
package app.lorrenor.parse;

import android.util.Xml;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

public class XmlElementFinder {
    public static <T> T parseFirstElement(Reader xml, String elementName, ElementParser<T> parser)
            throws Exception {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(xml);
        int event = pullParser.getEventType();
        boolean found = false;
        T result = null;
        // The loop stops at the first match or at the end of the document; if no tag matches,
        // result stays null and null is returned.
        while (!found && event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && pullParser.getName().equals(elementName)) {
                found = true;
                // The parser receives the pull parser positioned on the matching start tag, and
                // the found flag ends the scan without advancing further.
                result = parser.parse(pullParser);
            } else {
                event = pullParser.next();
            }
        }
        // Detaches the Reader from the pull parser; the Reader is not closed here, so the caller
        // still has to close it.
        pullParser.setInput(null);
        return result;
    }
}
