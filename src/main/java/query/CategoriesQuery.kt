package query

import com.weldaza.fma.core.domain.ServiceCategorySortOrderEntity

/** The service categories of a studio, sorted by each key (true: ascending). */
data class CategoriesQuery(
    val locationId: Long,
    val forceRefresh: Boolean,
    val sort: Map<ServiceCategorySortOrderEntity, Boolean>,
)
