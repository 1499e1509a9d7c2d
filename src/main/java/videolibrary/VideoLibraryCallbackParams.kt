/*
 * Holds a page size and sort order with value equality, defaulting to 10 items and the
 * repository's default sort.
 */
package videolibrary

import com.mindbodyonline.videoplayer.domain.VideoSortEntity
import video.VirtualWellnessRepository

class VideoLibraryCallbackParams(
    val size: Int = 10,
    private val sortOrder: List<Pair<VideoSortEntity, Boolean>> = VirtualWellnessRepository.DEFAULT_SORT_ORDER
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoLibraryCallbackParams) return false

        if (size != other.size) return false
        // List equality is order-sensitive, so the same sort pairs given in a different order make
        // the objects unequal.
        if (sortOrder != other.sortOrder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = size
        result = 31 * result + sortOrder.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoLibraryCallbackParams(size=$size, sortOrder=$sortOrder)"
    }


}
