/*
 * Reads a GetStaffResult response, handing the StaffMembers element to StaffParser's list parser
 * and storing the full result. Any other element name makes parseExtraElement return false.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetStaffResponse;
import com.weldaza.fma.model.Staff;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetStaffParser extends BaseLorreNorResponseParser<GetStaffResponse> {
    private static final GetStaffParser INSTANCE = new GetStaffParser();

    public static GetStaffParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootElementName() {
        return "GetStaffResult";
    }

    @Override
    protected GetStaffResponse createResponse() {
        return new GetStaffResponse();
    }

    @Override
    protected boolean parseExtraElement(String name, GetStaffResponse result, XmlPullParser parser)
            throws Exception {
        boolean handled = false;
        if (name.equals("StaffMembers")) {
            // The flag is set before parsing, so a thrown exception still propagates out instead
            // of yielding false.
            handled = true;
            List<Staff> staffs = StaffParser.listParser().parse(parser);
            result.setStaffMembers(staffs);
        }
        return handled;
    }
}
