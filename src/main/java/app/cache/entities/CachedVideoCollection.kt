package app.cache.entities

import androidx.room.Embedded
import androidx.room.Relation

/** A studio's category with its cached videos. */
data class CachedVideoCollection(
    @Embedded
    val category: CachedStudioCategory,
    @Relation(
        parentColumn = "category_id",
        entityColumn = "category_id"
    )
    val videos: List<CachedVideo>
)
