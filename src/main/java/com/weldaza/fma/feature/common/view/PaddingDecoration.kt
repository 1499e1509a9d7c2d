/*
 * Adds space above or below one edge item of a RecyclerView. getItemOffsets compares the item's
 * adapter position with the first or last index and sets only the chosen side.
 */
package com.weldaza.fma.feature.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

enum class ItemPosition { First, Last }

enum class PaddingDirection { TOP, BOTTOM }

/** Pads the first or the last item of a list on one side. */
class PaddingDecoration(
    private val position: ItemPosition,
    private val direction: PaddingDirection,
    private val padding: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val matches = when (position) {
            ItemPosition.First -> index == 0
            // With 5 items, only index 4 matches.
            ItemPosition.Last -> index == state.itemCount - 1
        }
        if (!matches) return
        // Only one side is set; the other sides of outRect are left as they are.
        when (direction) {
            PaddingDirection.TOP -> outRect.top = padding
            PaddingDirection.BOTTOM -> outRect.bottom = padding
        }
    }
}
