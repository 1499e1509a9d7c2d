/*
 * Stand-in for the maker's com.mindbodyonline.android.api.sales.model.MBApiErrorResponse (an error of the sales API),
 * which cannot be had. Filled from JSON by Gson; nothing reads its members yet.
 */
package com.mindbodyonline.android.api.sales.model

class MBApiErrorResponse
