package com.weldaza.fma.core.domain

/** What service categories can be sorted by. */
enum class ServiceCategorySortOrderEntity {
    NAME,
}
