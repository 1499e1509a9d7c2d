/*
 * Reads a GetEnrollmentsResult response into a list of ClassSchedule entries taken from the
 * Enrollments element. Unlike GetClassesParser, the filter here has no switch: every parse runs
 * each entry through EnrollmentFilter.isFiltered and drops the entries it flags.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Iterator;
import java.util.List;

import filter.EnrollmentFilter;

import org.xmlpull.v1.XmlPullParser;

public class GetEnrollmentsParser extends BaseLorreNorResponseParser<GetEnrollmentsResponse> {
    private static final GetEnrollmentsParser INSTANCE = new GetEnrollmentsParser();

    public static GetEnrollmentsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetEnrollmentsResult";
    }

    @Override
    protected GetEnrollmentsResponse createResponse() {
        return new GetEnrollmentsResponse();
    }

    @Override
    protected boolean parseExtraElement(
            String name, GetEnrollmentsResponse result, XmlPullParser parser) throws Exception {
        // Only Enrollments returns true; any other element name returns false and is left
        // untouched here.
        if (name.equals("Enrollments")) {
            List<ClassSchedule> classSchedules =
                    ClassScheduleParser.listParser().parse(parser);
            // Entries are removed through the iterator while walking the list, which keeps the
            // loop valid after each removal; the surviving order is unchanged.
            for (final Iterator<ClassSchedule> iterator = classSchedules.iterator();
                iterator.hasNext(); ) {
                final ClassSchedule item = iterator.next();
                if (EnrollmentFilter.isFiltered(item)) {
                    iterator.remove();
                }
            }
            result.setEnrollments(classSchedules);
            return true;
        }
        return false;
    }
}
