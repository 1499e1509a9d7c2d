/*
 * A Room row holding a studio's count for one category. The row is keyed by the studio and
 * category pair, so each studio has at most one row per category.
 */
package app.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.mindbodyonline.videoplayer.data.cache.Timestamped

/**
 * The timestamp defaults to the wall-clock milliseconds at the moment the object is constructed,
 * not when Room writes the row.
 */
@Entity(tableName = "studio_categories", primaryKeys = ["studio_id", "category_id"])
data class CachedAggregatedCategory(
    @ColumnInfo(name = "studio_id")
    val studioId: Long,
    @ColumnInfo(name = "category_id")
    val categoryId: String,
    @ColumnInfo(name = "count")
    val count: Int,
    @ColumnInfo(name = "aggregated_timestamp")
    override val timestamp: Long = System.currentTimeMillis()
) : Timestamped {
    companion object
}
