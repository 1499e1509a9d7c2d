/*
 * Parses the UpdateClientVisitsResult response through BaseLorreNorResponseParser. It supplies the
 * root name, a fresh UpdateClientVisitsResponse, and handling of the Visits child, which is read
 * as a list through VisitParser.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.UpdateClientVisitsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class UpdateClientVisitsParser extends
		BaseLorreNorResponseParser<UpdateClientVisitsResponse> {

	private static final UpdateClientVisitsParser instance = new UpdateClientVisitsParser();

	public static UpdateClientVisitsParser getInstance() {
		return instance;
	}

	@Override
	public String getRootElementName() {
		return "UpdateClientVisitsResult";
	}

	@Override
	protected UpdateClientVisitsResponse createResponse() {
		return new UpdateClientVisitsResponse();
	}	

	@Override
	protected boolean parseExtraElement(String name, UpdateClientVisitsResponse response,
			XmlPullParser parser) throws Exception {
		boolean handled = true;

		if (name.equals("Visits")) {
			response.setVisits(VisitParser.visitListParser().parse(parser));
		} else {
			// Other names return false, so the element is reported as not consumed here.
			handled = false;
		}

		return handled;
	}

}
