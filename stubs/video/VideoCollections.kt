/*
 * Stand-in for the maker's video library domain (package `video`), which cannot be had: a studio's category (with how
 * many videos it holds) and a category with its first videos, as the library lists them.
 */
package video

import com.mindbodyonline.videoplayer.domain.VideoSortEntity

data class AggregateVideoCategoryEntity(val category: Category, val count: Int)

data class VideoCollection(val category: AggregateVideoCategoryEntity, val videos: List<VideoEntity>)

/** The keys videos are sorted by, each ascending (true) or descending. */
data class VideoSortOrder(val videoSortOrder: List<Pair<VideoSortEntity, Boolean>>)

/** Where videos are read from. */
sealed class VideoSource {
    class RemoteSource : VideoSource()
}
