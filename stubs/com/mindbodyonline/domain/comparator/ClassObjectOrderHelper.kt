/*
 * Stand-in for the maker's com.mindbodyonline.domain.comparator.ClassObjectOrderHelper, which cannot be had: the
 * order the app lists classes in.
 */
package com.mindbodyonline.domain.comparator

import com.mindbodyonline.domain.ClassTypeObject

object ClassObjectOrderHelper {
    /** By start, then by name; classes with no start last. */
    @JvmStatic
    fun getClassDateTimeComparator(): Comparator<ClassTypeObject> =
        compareBy<ClassTypeObject, java.time.ZonedDateTime?>(nullsLast()) { it.startDateTime }.thenBy { it.name }
}
