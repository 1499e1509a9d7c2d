/*
 * Scrolls the class list to a chosen class when a scroll has been requested. It runs only for a
 * non-empty list while the trigger state is true. It prefers the selected class index and falls
 * back to the default index when that is -1. Afterwards it clears both the request flag and the
 * selection, so the scroll happens once per request.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.weldaza.fma.core.functional.isTrue
import kotlinx.coroutines.CoroutineScope
import app.model.ClassEntity

internal class BookClassesFragmentOnCreateViewClosure5x1x1x1x1x3(
    private val list: List<ClassEntity>?,
    private val trigger: State<Boolean>,
    private val listState: LazyListState,
    private val fragment: BookClassesFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (
            list != null && list.isNotEmpty() &&
            trigger.value.isTrue

        ) {
            // -1 marks "no class selected", so the default scroll index is used instead.
            val index =
                if (fragment.classesViewModel.selectedClassIndex() == -1)
                    fragment.classesViewModel.defaultScrollIndex()
                else fragment.classesViewModel.selectedClassIndex()

            // Scroll so the item sits about a third of the screen height below the top
            listState.animateScrollToItem(
                index = index,
                scrollOffset = -(fragment.activity?.windowManager?.defaultDisplay?.height?.div(3) ?: 0)
            )

            // Both resets come after the animation finishes, which stops the next run from
            // scrolling again to the same index.
            fragment.classesViewModel.setShouldScrollToSelectedClass(false)
            fragment.classesViewModel.setSelectedClassIndex(-1)
        }
    }
}
