/*
 * A Room row for one video of a studio, keyed by video id. Category and difficulty are embedded as
 * prefixed columns of the same row rather than linked rows, so reading a video needs no join.
 */
package app.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mindbodyonline.videoplayer.data.cache.Timestamped
import java.util.Date

/**
 * The prefixes keep the nested columns apart. For example, CachedDifficulty's id and name become
 * difficulty_id and difficulty_name. The created and last_modified Date fields need a Room type
 * converter. Timestamp has no ColumnInfo, so its column keeps the property name.
 */
@Entity(tableName = "videos")
data class CachedVideo(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "studio_id") val studioId: Long,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "created") val created: Date,
    @ColumnInfo(name = "last_modified") val lastModified: Date,
    @ColumnInfo(name = "popularity") val popularity: Int,
    @ColumnInfo(name = "duration_seconds") val durationSeconds: Long,
    @ColumnInfo(name = "playback_url") val playbackUrl: String,
    @ColumnInfo(name = "thumbnail_url") val thumbnailUrl: String?,
    @ColumnInfo(name = "rotation") val rotation: String,
    @ColumnInfo(name = "width") val width: Int,
    @ColumnInfo(name = "height") val height: Int,
    @ColumnInfo(name = "aspect_ratio") val aspectRatio: Float,
    @ColumnInfo(name = "instructor") val instructor: String,
    @Embedded(prefix = "category_") val category: CachedCategory,
    @Embedded(prefix = "difficulty_") val difficulty: CachedDifficulty,
    override val timestamp: Long = System.currentTimeMillis()
) : Timestamped {
    companion object
}
