package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.lazy.LazyListState

/** Whether a list has been scrolled from its top. */
object ListScrollHelper {
    fun isScrolled(listState: LazyListState): Boolean =
        listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
}
