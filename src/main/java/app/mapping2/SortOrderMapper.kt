package app.mapping2

import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder

/** The studio's order of its pricing options (its services sort order setting). */
object SortOrderMapper {
    /**
     * JvmStatic lets Java call SortOrderMapper.toSortOrder without INSTANCE.
     */
    @JvmStatic
    fun toSortOrder(settings: GymSettings): CatalogFeedItemPackageSortOrder = when (settings.getServicesSortOrder) {
        GymSettings.SORT_ORDER_ALPHABETICALLY -> CatalogFeedItemPackageSortOrder.ALPHABETICAL
        // Any other value, including unknown ones, sorts by price ascending.
        GymSettings.SORT_ORDER_PRICE_DESC -> CatalogFeedItemPackageSortOrder.PRICE_DESC
        else -> CatalogFeedItemPackageSortOrder.PRICE_ASC
    }
}
