/*
 * Parses the GetBookableItemsResult response through BaseLorreNorResponseParser. It supplies the
 * root name, a fresh GetBookableItemsResponse, and handling of the ScheduleItems child, which is
 * read as a list through ScheduleItemParser.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetBookableItemsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetBookableItemsParser extends BaseLorreNorResponseParser<GetBookableItemsResponse> {
	
	private static final GetBookableItemsParser instance = new GetBookableItemsParser();

	public static GetBookableItemsParser getInstance() {
		return instance;
	}

    @Override
	public String getRootElementName() {
		return "GetBookableItemsResult";
	}

	@Override
	protected GetBookableItemsResponse createResponse() {
		return new GetBookableItemsResponse();
	}

	@Override
	protected boolean parseExtraElement(String name,
			GetBookableItemsResponse response, XmlPullParser parser) throws Exception {
		boolean handled = true;

		if (name.equals("ScheduleItems")) {
			response.setScheduleItems(ScheduleItemParser.listParser().parse(parser));
		} else {
			// Any other name returns false, reporting that the element was not consumed here.
			handled = false;
		}
		return handled;
	}
}
