package com.weldaza.fma.feature.common.widget.recyclerview

/** The state of loading a paged list: its first page ([FetchingZero]), more pages ([FetchingMore]), or a failure. */
sealed class PagedListState {
    object Idle : PagedListState()
    object Loading : PagedListState()
    object FetchingMore : PagedListState()
    object FetchingZero : PagedListState()
    data class ErrorState(val error: Throwable) : PagedListState()
}
