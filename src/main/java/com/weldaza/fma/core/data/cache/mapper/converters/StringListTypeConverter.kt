package com.weldaza.fma.core.data.cache.mapper.converters

/** A list of strings kept as one comma-separated string. */
class StringListTypeConverter {
    fun fromString(value: String?): List<String> =
        value.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }

    fun toString(list: List<String>?): String = list.orEmpty().joinToString(",")
}
