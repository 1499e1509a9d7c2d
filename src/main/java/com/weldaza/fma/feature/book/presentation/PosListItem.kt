package com.weldaza.fma.feature.book.presentation

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer

/** A row of the pricing options list. */
sealed class PosListItem {
    /** An item or package of the catalog, to buy. */
    data class CatalogEntry(val catalogItem: CatalogItemOrPackageContainer) : PosListItem()
}
