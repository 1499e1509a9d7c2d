/*
 * A Room row for a difficulty level, keyed by its id. CachedVideo also embeds it, so there its
 * columns carry the difficulty_ prefix.
 */
package app.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mindbodyonline.videoplayer.data.cache.Timestamped

/**
 * The timestamp column is named diff_timestamp, so inside a video row it becomes
 * difficulty_diff_timestamp.
 */
@Entity(tableName = "difficulties")
data class CachedDifficulty(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "diff_timestamp")
    override val timestamp: Long = System.currentTimeMillis()
) : Timestamped {
    companion object
}
