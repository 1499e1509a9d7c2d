/*
 * Stand-in for HttpResponseMessage of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model;

/** The answer of a sales call that returns no data. */
public class HttpResponseMessage {
}
