/*
 * Builds a VideoCollection from cached videos by ordering them on the first requested sort key,
 * keeping one studio's videos and capping the result at five.
 */
package app.video.mapping

import app.cache.entities.CachedVideoCollection
import com.mindbodyonline.videoplayer.domain.VideoSortEntity
import video.VideoCollection
import video.VideoEntity
import video.VideoSortOrder

internal fun CachedVideoCollection.selectVideos(
    studioId: Long,
    sortOrder: Pair<VideoSortOrder, Boolean>
): VideoCollection {
    val category = category.toStatus()
    var videos = videos.map { it.toModel() }

    // Each sort field becomes a Long, so one comparator serves all three.
    fun selectDate(item: VideoEntity, orderBy: VideoSortEntity) =
        when (orderBy) {
            VideoSortEntity.CREATED -> item.created.time
            VideoSortEntity.MODIFIED -> item.lastModified.time
            VideoSortEntity.POPULARITY -> item.popularity.toLong()
        }

    // Only the first entry is used; with none, cached order stays.
    sortOrder.first.videoSortOrder.firstOrNull()?.let {
        videos = if (it.second) videos.sortedBy { item -> selectDate(item, it.first) }
        else videos.sortedByDescending { item -> selectDate(item, it.first) }
    }

    // Filtering after sorting keeps the order; fewer matches give fewer than five.
    return VideoCollection(category, videos.filter { it.studioId == studioId }.take(5))
}
