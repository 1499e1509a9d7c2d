/*
 * Reads one Resource element into a Resource holding an integer ID and a text Name, skipping every
 * other child.
 */
package app.lorrenor.parse;

import com.weldaza.fma.model.Resource;

import org.xmlpull.v1.XmlPullParser;

public class ResourceParser extends XmlElementParser<Resource> {
    private static final ResourceParser INSTANCE = new ResourceParser();
    
    public static ResourceParser instance() {
        return ResourceParser.INSTANCE;
    }
    
    @Override
    public Resource parse(XmlPullParser x) throws Exception {
        // Positioning on the Resource start tag is required; the end tag is checked again after
        // the loop.
        x.require(XmlPullParser.START_TAG, null, "Resource");
        
        Resource resource = new Resource();
        
        while(x.nextTag() == XmlPullParser.START_TAG) {
            String name = x.getName();
            switch (name) {
            case "ID":
                resource.setId( parseInteger(readText(x)) );
            break;
            case "Name":
                resource.setName(readText(x));
            break;
            // Skipping unknown children keeps nextTag landing on the next sibling or the closing
            // Resource tag.
            default: skipElement(x); break;
            }
        }
        
        x.require(XmlPullParser.END_TAG, null, "Resource");
        
        return resource;
    }    
}
