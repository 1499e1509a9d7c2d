/*
 * Reads one response element from an XML pull stream into a response object. The subclass supplies
 * the root tag name and a fresh response; the shared loop fills the status, error, message, detail
 * and paging fields from matching child tags. Any other child tag goes to the subclass hook and is
 * skipped when the hook declines it. The parser must start on the root start tag and finishes on
 * its end tag.
 */
package com.weldaza.fma.server.api.xml.parsers;

import com.weldaza.fma.model.BaseLorreNorResponse;

import org.xmlpull.v1.XmlPullParser;

import app.lorrenor.parse.XmlElementParser;

public abstract class BaseLorreNorResponseParser<T extends BaseLorreNorResponse> extends XmlElementParser<T> {
    public abstract String getRootElementName();

    protected abstract T createResponse();

    /**
     * Return true only after consuming the whole element; false makes the loop skip it.
     */
    protected abstract boolean parseExtraElement(String name, T response, XmlPullParser parser) throws Exception;


	@Override
    public T parse(XmlPullParser parser) throws Exception {

        parser.require(XmlPullParser.START_TAG, null, getRootElementName());

        T response = createResponse();

        // The loop ends at the first end tag, which must be the root's closing tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "Status":
                    response.setStatus(readText(parser));
                    break;
                case "ErrorCode":
                    response.setErrorCode(readText(parser));
                    break;
                case "Message":
                    response.setMessage(readText(parser));
                    break;
                case "XMLDetail":
                    response.setXmlDetail(readText(parser));
                    break;
                case "CurrentPageIndex":
                    response.setCurrentPageIndex(parseIntOrDefault(readText(parser), 0));
                    break;
                case "TotalPageCount":
                    response.setTotalPageCount(parseIntOrDefault(readText(parser), 0));
                    break;
                case "ResultCount":
                    response.setResultCount(parseIntOrDefault(readText(parser), 0));
                    break;
                default:
                    if (!parseExtraElement(name, response, parser)) {
                        skipElement(parser);
                    }
                    break;
            }
        }

        parser.require(XmlPullParser.END_TAG, null, getRootElementName());

        return response;
    }
}
