/*
 * Immutable description of one page of a video query.
 */
package videolibrary

import com.mindbodyonline.videoplayer.domain.VideoSortEntity
import video.Category
import video.Difficulty

data class VideoRequestParams(
    val studioId: Long,
    val pageSize: Int,
    val offset: Int,
    val category: Category,
    val difficulty: Difficulty,
    val sortOrder: List<Pair<VideoSortEntity, Boolean>>
) {
    /**
     * For example, offset 20 with pageSize 10 gives offset 30, with all other fields kept.
     */
    internal fun nextPage() = copy(offset = offset + pageSize)
}
