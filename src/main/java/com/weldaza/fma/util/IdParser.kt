package com.weldaza.fma.util

object IdParser {
    /** True for a missing or blank id. */
    @JvmStatic
    fun isEmpty(id: String?): Boolean = id.isNullOrBlank()

    /** The id as shown: blank when there is none. */
    @JvmStatic
    fun parse(id: String?): String = id?.trim().orEmpty()

    /** The id as a number: 0 when there is none or it is not one. */
    @JvmStatic
    fun toInt(id: String?): Int = id?.trim()?.toIntOrNull() ?: 0

    /** The values given (those missing left out) with [separator] between them. */
    @JvmStatic
    fun join(values: Array<String?>?, separator: String): String = values.orEmpty().filterNotNull().joinToString(separator)
}
