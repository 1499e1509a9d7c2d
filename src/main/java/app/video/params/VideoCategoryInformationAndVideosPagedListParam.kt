/*
 * Holds the inputs for a paged load by category id: the page size, PagedListState callbacks for
 * initial and later loads, and a coroutine scope.
 */
package app.video.params

import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import kotlinx.coroutines.CoroutineScope

data class VideoCategoryInformationAndVideosPagedListParam(
    val categoryId: String,
    val pageSize: Int,
    val initialLoadingStateCallback: (PagedListState) -> Unit,
    val moreLoadingStateCallback: (PagedListState) -> Unit,
    val scope: CoroutineScope
)
