/*
 * Stand-in for CServiceCategoryType of the maker's sales API models (com.mindbodyonline.android.api.sales), which no Maven registry
 * serves: only the members the app uses. Filled from JSON by Gson.
 */
package com.mindbodyonline.android.api.sales.model.enums;

/** What a catalog is made for: a class or an enrollment. */
public enum CServiceCategoryType {
    Class,
    Enrollment
}
