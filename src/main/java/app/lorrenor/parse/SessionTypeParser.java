/*
 * Parses Row elements into SessionType values; listParser() wraps the shared instance in a new
 * ListParser on each call.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.SessionType;

public class SessionTypeParser extends SessionTypeParser2 {
    private static final SessionTypeParser INSTANCE = new SessionTypeParser();

    public static ListParser<SessionType> listParser() {
    		return new ListParser<SessionType>(INSTANCE);
        }
    
    @Override
    protected String rootName() {
        return "Row";
    }
}
