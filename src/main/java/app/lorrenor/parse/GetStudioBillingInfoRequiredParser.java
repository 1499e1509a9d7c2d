/*
 * Reads a FunctionDataXmlResult response whose Results element holds client-alert rows, storing
 * them on a GetStudioBillingInfoRequiredResponse. This root name is also used by
 * FunctionDataXmlParser, which reads the same Results element as session types instead.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.GetStudioBillingInfoRequiredResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetStudioBillingInfoRequiredParser extends BaseLorreNorResponseParser<GetStudioBillingInfoRequiredResponse> {
	private static final GetStudioBillingInfoRequiredParser INSTANCE = new GetStudioBillingInfoRequiredParser();

	public static GetStudioBillingInfoRequiredParser getInstance() {
		return INSTANCE;
	}

	@Override
	public String getRootElementName() {
		return "FunctionDataXmlResult";
	}

	@Override
	protected GetStudioBillingInfoRequiredResponse createResponse() {
		return new GetStudioBillingInfoRequiredResponse();
	}

	@Override
	protected boolean parseExtraElement(String name, GetStudioBillingInfoRequiredResponse result, XmlPullParser parser) throws Exception {
		if (name.equals("Results")) {
			// ClientAlertParser expects each entry inside Results to be a Row element.
			result.setClientAlerts(ClientAlertParser.listParser().parse(parser));
			return true;
		}
		return false;
	}
}
