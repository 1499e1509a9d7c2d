/*
 * A Room query result that pairs an aggregated category row with the CachedCategory whose id
 * equals its category_id. The category is null when no match exists.
 */
package app.cache.entities

import androidx.room.Embedded
import androidx.room.Relation

data class CachedStudioCategory(
    @Embedded
    val studioCategory: CachedAggregatedCategory,
    @Relation(
        parentColumn = "category_id",
        entityColumn = "id"
    )
    val category: CachedCategory?
)
