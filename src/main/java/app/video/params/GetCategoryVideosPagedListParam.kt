package app.video.params

import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import kotlinx.coroutines.CoroutineScope
import video.Category

/**
 * This class is responsible for holding the parameters passed in fetch category video paged lists
 */
data class GetCategoryVideosPagedListParam (
    val category: Category,
    val pageSize: Int,
    val fetchingZeroCallback: (PagedListState) -> Unit,
    val fetchingMoreCallback: (PagedListState) -> Unit,
    val scope: CoroutineScope
)
