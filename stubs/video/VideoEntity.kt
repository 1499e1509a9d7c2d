/*
 * Stand-in for the maker's video library's video model (com.mindbodyonline.videoplayer's VideoEntity, used here under
 * the package `video`), which cannot be had. Only the members the app's code uses so far.
 */
package video

import java.util.Date

data class VideoEntity(
    val id: String,
    val videoId: Int,
    val title: String,
    val desc: String,
    val airDate: Date,
    val avalDate: Date,
    val catId: Int,
    val durationSeconds: Long,
    val difficulty: String,
    val imgUrl: String,
    val instructor: String,
    val length: Int,
    val mediaId: Int,
    val popularity: Float,
    val author: String,
    val category: VideoCategory,
    val categoriesString: String,
)
