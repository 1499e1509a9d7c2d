package com.weldaza.fma.model.enums

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import java.math.BigDecimal

/** Orders of the pricing options: by name, by price, or deals (items marked as deals in the catalog) first. */
enum class CatalogFeedItemPackageSortOrder(private val comparator: Comparator<CatalogItemOrPackageContainer>) {
    ALPHABETICAL(compareBy { name(it) }),
    PRICE_ASC(compareBy { price(it) }),
    PRICE_DESC(compareByDescending { price(it) }),
    DEALS_FIRST(compareByDescending { it.item?.isDeal == true });

    fun getComparator(): Comparator<CatalogItemOrPackageContainer> = comparator

    /** This order, then [next] among equals. */
    fun getComparator(next: Comparator<CatalogItemOrPackageContainer>): Comparator<CatalogItemOrPackageContainer> =
        comparator.then(next)

    private companion object {
        fun name(entry: CatalogItemOrPackageContainer): String = (entry.item?.name ?: entry.`package`?.name).orEmpty()
        fun price(entry: CatalogItemOrPackageContainer): BigDecimal = entry.item?.price ?: entry.`package`?.price ?: BigDecimal.ZERO
    }
}
