/*
 * Stand-in for the maker's com.mindbodyonline.domain.TimeRange, which cannot be had: a start and an end.
 */
package com.mindbodyonline.domain

import java.util.Calendar

class TimeRange {
    var start: Calendar? = null
    var end: Calendar? = null
}
