/*
 * Parses the GetClassSchedulesResult response through BaseLorreNorResponseParser. It reads the
 * ClassSchedules list but stores only one schedule on the response.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassScheduleResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetClassSchedulesParser extends BaseLorreNorResponseParser<GetClassScheduleResponse> {

	private static final GetClassSchedulesParser instance = new GetClassSchedulesParser();

	public static GetClassSchedulesParser getInstance() {
		return instance;
	}

	@Override
	public String getRootElementName() {
		return "GetClassSchedulesResult";
	}

	@Override
	protected GetClassScheduleResponse createResponse() {
		return new GetClassScheduleResponse();
	}

	@Override
	protected boolean parseExtraElement(String name, GetClassScheduleResponse response,
			XmlPullParser parser) throws Exception {
		boolean handled = false;

		if (name.equals("ClassSchedules")) {
			List<ClassSchedule> scheduleList = ClassScheduleParser.listParser().parse(parser);
			// Keeps only the first schedule: from a list of three, the first is kept and the other
			// two are dropped. A null or empty list leaves the response with null. The whole list
			// is parsed before the first entry is picked.
			response.setClassSchedule(scheduleList != null && scheduleList.size() > 0 ? scheduleList.get(0) : null);
			handled = true;
		}

		return handled;
	}
}
