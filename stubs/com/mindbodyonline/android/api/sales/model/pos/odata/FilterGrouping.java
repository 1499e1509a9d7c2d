/*
 * Stand-in for FilterGrouping of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.odata;

import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined by one operator. */
public class FilterGrouping {
    private final ODataFilters.Operator operator;
    final List<FilterPair> pairs = new ArrayList<>();

    public FilterGrouping(ODataFilters.Operator operator) {
        this.operator = operator;
    }

    public FilterGrouping add(FilterPair pair) {
        pairs.add(pair);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (FilterPair pair : pairs) {
            if (out.length() > 0) out.append(' ').append(operator.name().toLowerCase()).append(' ');
            out.append(pair);
        }
        return out.toString();
    }
}
