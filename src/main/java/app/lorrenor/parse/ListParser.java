/*
 * Turns a container element into a list by applying one element parser to each direct child in
 * document order.
 */
package app.lorrenor.parse;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ListParser<T> implements ElementParser<List<T>> {
    
    private final ElementParser<T> elementParser;
    
    public ListParser(ElementParser<T> elementParser) {
        this.elementParser = elementParser;
    }
    
    public static <T> List<T> parseList(XmlPullParser x, ElementParser<T> parser) throws Exception {
        ArrayList<T> list = new ArrayList<T>();
        // Starts on the container's start tag. Each START_TAG child is parsed in turn, and the
        // container's own END_TAG stops the loop, so an empty container yields an empty list.
        while (x.nextTag() == XmlPullParser.START_TAG) {
            T element = parser.parse(x);
            list.add(element);
        }
        return list;
    }
    
    @Override
    public List<T> parse(XmlPullParser x) throws Exception {
        return parseList(x, elementParser);
    }
}
