/*
 * Reads one element's text as a date into a Time, for the Times list that
 * GetActiveSessionTimesParser reads.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Time;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for Time
 */
public class TimeParser extends XmlElementParser<Time> {
    private static final TimeParser instance = new TimeParser();

    public static ListParser<Time> listParser() {
        return new ListParser<>(instance);
    }

    @Override
    public Time parse(XmlPullParser parser) throws Exception {
        // There is no require check here, so whatever element the list parser hands over is read.
        Time time = new Time();
        time.setDateTime(parseDate(readText(parser)));
        return time;
    }
}
