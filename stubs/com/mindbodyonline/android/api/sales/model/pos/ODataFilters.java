/*
 * Stand-in for ODataFilters of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos;

import com.mindbodyonline.android.api.sales.model.pos.odata.FilterGrouping;
import com.mindbodyonline.android.api.sales.model.pos.odata.FilterPair;

import java.util.LinkedHashMap;
import java.util.Map;

/** The OData $filter of a catalog feed: conditions joined by "and", one per field (a later one replaces it). */
public class ODataFilters {
    private final Map<String, Object> filters = new LinkedHashMap<>();

    public enum Operator { AND, OR }

    public enum FilterType { EQ, NE, GT, LT }

    public void addOrSet(FilterPair pair) {
        filters.put(pair.toString().split(" ")[0], pair);
    }

    public void addOrSet(FilterGrouping grouping) {
        filters.put(grouping.toString(), grouping);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (Object filter : filters.values()) {
            if (out.length() > 0) out.append(" and ");
            out.append(filter);
        }
        return out.toString();
    }
}
