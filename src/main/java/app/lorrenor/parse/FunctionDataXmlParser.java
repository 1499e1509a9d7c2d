package app.lorrenor.parse;

import com.weldaza.fma.model.SessionType;

public class FunctionDataXmlParser extends GetSessionTypesParser {

    private static final FunctionDataXmlParser INSTANCE4 = new FunctionDataXmlParser();

    public static FunctionDataXmlParser getInstance() {
        return INSTANCE4;
    }

    @Override
    public String getRootElementName() {
        return "FunctionDataXmlResult";
    }

    @Override
    protected String tagName() {
        // the data is in the Results element, not SessionTypes, so our element name is different
        return "Results";
    }

    // and mostly we do our thing the same as the parent class, but utilize
    // a list parser that can parse a new element
    @Override
    protected ListParser<SessionType> listParser() {
        return SessionTypeParser.listParser();
    }
}
