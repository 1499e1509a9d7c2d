package com.weldaza.fma.core.domain

/** What a subscriber's tabs can be sorted by. */
enum class SubscriberTabSortOrderEntity { SORT_ORDER }
