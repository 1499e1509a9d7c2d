package app.video.params

import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import kotlinx.coroutines.CoroutineScope

/**
 * This class is responsible for holding the parameters passed into fetch video collection paged lists
 */
data class GetVideoCollectionPagedListParam(
    val coroutineScope: CoroutineScope,
    val fetchingZeroCallback: (PagedListState) -> Unit,
    val fetchingMoreCallback: (PagedListState) -> Unit
)
