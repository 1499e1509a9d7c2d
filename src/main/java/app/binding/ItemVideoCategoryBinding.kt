/*
 * Inflates one video-category row and exposes its title, its view-all text and the nested
 * RecyclerView inside it.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.item_video_category (what view binding would generate). */
class ItemVideoCategoryBinding(val root: View, val title: TextView, val viewAll: TextView, val recyclerView: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemVideoCategoryBinding {
            // parent and attachToParent go straight to LayoutInflater. A non-null parent supplies
            // layout params, and true adds the row to the parent at once, which RecyclerView rows
            // must not do.
            val view = inflater.inflate(R.layout.item_video_category, parent, attachToParent)
            return ItemVideoCategoryBinding(
                view, view.requireViewById(R.id.title), view.requireViewById(R.id.viewAll), view.requireViewById(R.id.recyclerView),
            )
        }
    }
}
