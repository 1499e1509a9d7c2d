/*
 * Options for loading subscriber tabs: by default no refresh and one sort entry, SORT_ORDER paired
 * with true.
 */
package app.params

import com.weldaza.fma.core.domain.SubscriberTabSortOrderEntity

data class GetSubscriberTabsParam(
    val refresh: Boolean = false,
    val sortOrder: List<Pair<SubscriberTabSortOrderEntity, Boolean>> =
        listOf(SubscriberTabSortOrderEntity.SORT_ORDER to true)
)
