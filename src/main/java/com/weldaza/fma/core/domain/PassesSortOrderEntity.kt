package com.weldaza.fma.core.domain

/** What passes can be sorted by. */
enum class PassesSortOrderEntity(val value: String) {
    EXPIRATION_DATE("ExpirationDate"),
}
