package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.lazy.LazyListState
import app.model.ClassEntity
import app.model.StaffState

object BookClassUtils {
    /** Whether a substitute teaches the class. */
    fun isSubstitute(classEntity: ClassEntity): Boolean = classEntity.staff is StaffState.Substitute
}

/** Whether the list has scrolled off its top. */
fun isScrolled(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
