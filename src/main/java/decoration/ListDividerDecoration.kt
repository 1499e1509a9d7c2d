/*
 * Reserves spaceSize pixels above each item after the first and paints the divider drawable into
 * those gaps, between the list's side paddings.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable [layoutResId] between the items of a list, [spaceSize] pixels high.
 */
class ListDividerDecoration(
    context: Context?,
    @DrawableRes layoutResId: Int,
    private val spaceSize: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * A null context leaves no drawable, so the gaps are still reserved but stay blank.
     */
    private val divider = context?.let { ContextCompat.getDrawable(it, layoutResId) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spaceSize
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        // Indices count laid-out children, not adapter positions, so child 0 never gets a divider
        // drawn. With spaceSize 4 and a child top of 100, the divider spans 96 to 100.
        for (index in 1 until parent.childCount) {
            val child = parent.getChildAt(index)
            divider.setBounds(parent.paddingLeft, child.top - spaceSize, parent.width - parent.paddingRight, child.top)
            divider.draw(canvas)
        }
    }
}
