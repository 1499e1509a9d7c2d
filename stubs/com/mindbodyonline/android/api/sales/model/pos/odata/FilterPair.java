/*
 * Stand-in for FilterPair of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.pos.odata;

import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;

/** One OData condition: a field, an operator and a value. */
public class FilterPair {
    final String field;
    private final ODataFilters.FilterType type;
    private final Object value;

    public FilterPair(String field, ODataFilters.FilterType type, Object value) {
        this.field = field;
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return field + " " + type.name().toLowerCase() + " " + (value instanceof String ? "'" + value + "'" : value);
    }
}
