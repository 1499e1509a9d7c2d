package com.weldaza.fma.util

object IdParser {
    /** True for a missing or blank id. */
    @JvmStatic
    fun isEmpty(id: String?): Boolean = id.isNullOrBlank()
}
