/*
 * Stand-in for the maker's video library domain (package `video`), which cannot be had: a video of a studio's library.
 */
package video

import java.util.Date

data class VideoEntity(
    val id: String,
    val studioId: Long,
    val title: String,
    val description: String,
    val created: Date,
    val lastModified: Date,
    val popularity: Int,
    val durationSeconds: Long,
    val playbackUrl: String,
    val thumbnailUrl: String?,
    val rotation: String,
    val width: Int,
    val height: Int,
    val aspectRatio: Float,
    val instructor: String,
    val category: Category,
    val difficulty: Difficulty,
)
