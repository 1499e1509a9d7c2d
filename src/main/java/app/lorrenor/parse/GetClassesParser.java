/*
 * Reads a GetClassesResult response and fills its class list from the Classes element, optionally
 * dropping entries through ClassDataFilter. Filtering is set per parser object: withFilter builds
 * a fresh parser carrying both flags, while INSTANCE keeps the default false values and so never
 * filters.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Iterator;
import java.util.List;

import filter.ClassDataFilter;

import org.xmlpull.v1.XmlPullParser;

public class GetClassesParser extends BaseLorreNorResponseParser<GetClassesResponse> {
    private static final GetClassesParser INSTANCE = new GetClassesParser();

    /**
     * When false, every parsed class is kept and filterValue is ignored.
     */
    private boolean filterEnabled;
    /**
     * Passed to ClassDataFilter.isFiltered for each class; it has an effect only while
     * filterEnabled is true.
     */
    private boolean filterValue;

    /**
     * A new parser is created on every call so these flags never change the shared INSTANCE.
     */
    public static GetClassesParser withFilter(boolean enabled, boolean hsAvailable) {
        GetClassesParser parser = new GetClassesParser();
        parser.filterEnabled = enabled;
        parser.filterValue = hsAvailable;
        return parser;
    }

    @Override
    public String getRootElementName() {
        return "GetClassesResult";
    }

    @Override
    protected GetClassesResponse createResponse() {
        return new GetClassesResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, GetClassesResponse result, XmlPullParser parser)
            throws Exception {
        boolean handled = true;
        if (name.equals("Classes")) {
            List<ClassData> classes = ClassDataParser.listParser().parse(parser);
            // Removal goes through the iterator so the list can be trimmed in place while it is
            // being walked.
            if (filterEnabled) {
                for (final Iterator<ClassData> iterator = classes.iterator();
                     iterator.hasNext(); ) {
                    final ClassData classData = iterator.next();
                    if (ClassDataFilter.isFiltered(classData, filterValue)) {
                        iterator.remove();
                    }
                }
            }
            result.setClasses(classes);
        } else {
            handled = false;
        }
        return handled;
    }
}
