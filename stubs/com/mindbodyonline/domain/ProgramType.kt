/*
 * Stand-in for the maker's com.mindbodyonline.domain.ProgramType (the kind of a program: classes, appointments or
 * other), which cannot be had: only the members the app uses.
 */
package com.mindbodyonline.domain

enum class ProgramType {
    CLASS,
    APPOINTMENT,
    OTHER;

    companion object {
        /** The type named [value] (any case, e.g. the Connect API's "Class"), else [OTHER]. */
        @JvmStatic
        fun fromString(value: String?): ProgramType = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: OTHER
    }
}
