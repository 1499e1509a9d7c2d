package app.lorrenor.parse;

import com.weldaza.fma.model.BaseLorreNorResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * A minimal base response parser specifically for cases in which the response
 * object isn't important to the end client. No extra elements are handled.
 */
public class NamedResultParser extends BaseLorreNorResponseParser<BaseLorreNorResponse> {
    private final String resultName;


    public NamedResultParser(String resultName) {
        this.resultName = resultName;
    }

    @Override
    protected BaseLorreNorResponse createResponse() {
        return new BaseLorreNorResponse();
    }

    @Override
    public String getRootElementName() {
        return this.resultName;
    }

    @Override
    protected boolean parseExtraElement(String name, BaseLorreNorResponse baseLorreNorResponse, XmlPullParser parser) throws Exception {
        return false;
    }
}
