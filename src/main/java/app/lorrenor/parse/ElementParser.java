/*
 * Contract for reading the element at the pull parser's current position into one T.
 */
package app.lorrenor.parse;

import org.xmlpull.v1.XmlPullParser;

public interface ElementParser<T> {
    T parse(XmlPullParser parser) throws Exception;
}
