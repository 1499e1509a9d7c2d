/*
 * Uses VisitsParser's parsing unchanged, only naming GetClientScheduleResult as the root element,
 * through one shared instance.
 */
package app.lorrenor.parse;

public class GetClientScheduleParser extends VisitsParser {

    private static final GetClientScheduleParser INSTANCE3 = new GetClientScheduleParser();

    public static GetClientScheduleParser getInstance(){
        return INSTANCE3;
    }

    @Override
    public String getRootElementName() {
        return "GetClientScheduleResult";
    }
}
