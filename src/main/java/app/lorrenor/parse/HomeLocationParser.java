/*
 * Singleton LocationParser that reads the HomeLocation element; instance() returns the one object
 * built when the class loads.
 */
package app.lorrenor.parse;

/**
 * Parser for the home location element.
 */
public class HomeLocationParser extends LocationParser {
    
    private static final HomeLocationParser INSTANCE2 = new HomeLocationParser();
    
    public static LocationParser instance() {
        return HomeLocationParser.INSTANCE2;
    }
    
    @Override
    protected String rootName() {
        return "HomeLocation";
    }
    
}
