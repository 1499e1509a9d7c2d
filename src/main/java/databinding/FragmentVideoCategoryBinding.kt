/*
 * Holds the views of the video category screen as nested holders that mirror its included layouts.
 * These are the toolbar, the real content and a loading shimmer of five placeholder rows. bind
 * builds the whole tree in one pass, searching each part inside its own container.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.EmptyLayoutBinding
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.fragment_video_category (what view binding would generate). */
class FragmentVideoCategoryBinding(
    val root: View,
    val appToolbar: AppToolbarBinding,
    val container: View,
    val fragmentVideoCategoryActual: FragmentVideoCategoryActualBinding,
    val fragmentVideoCategoryShimmer: FragmentVideoCategoryShimmerBinding,
) {
    /** R.layout.app_toolbar */
    class AppToolbarBinding(val appToolbar: Toolbar)

    /** R.layout.fragment_video_category_actual */
    class FragmentVideoCategoryActualBinding(
        val swipeContainer: SwipeRefreshLayout,
        val recyclerView: RecyclerView,
        val emptyLayout: View,
        val emptyViewLayout: EmptyLayoutBinding,
    )

    /** R.layout.fragment_video_category_shimmer */
    class FragmentVideoCategoryShimmerBinding(
        val shimmerContent: View,
        val row1: ShimmerRowBinding,
        val row2: ShimmerRowBinding,
        val row3: ShimmerRowBinding,
        val row4: ShimmerRowBinding,
        val row5: ShimmerRowBinding,
    )

    /** R.layout.video_category_shimmer_row */
    class ShimmerRowBinding(val shimmerImage: View, val shimmerTitle: View, val shimmerSubtitle: View, val shimmerCaption: View)

    companion object {
        fun bind(view: View): FragmentVideoCategoryBinding {
            // Content and shimmer views are searched under these two containers, so ids repeated
            // between them or across rows resolve to the right copy.
            val actual = view.requireViewById<View>(R.id.fragmentVideoCategoryActual)
            val shimmer = view.requireViewById<View>(R.id.fragmentVideoCategoryShimmer)
            // Finds a row inside the shimmer, then the row's image, title, subtitle and caption
            // placeholders within it.
            fun row(id: Int) = shimmer.requireViewById<View>(id).let {
                ShimmerRowBinding(
                    it.requireViewById(R.id.shimmerImage), it.requireViewById(R.id.shimmerTitle),
                    it.requireViewById(R.id.shimmerSubtitle), it.requireViewById(R.id.shimmerCaption),
                )
            }
            // Any missing id makes requireViewById throw IllegalArgumentException, so an
            // incomplete layout fails at bind time.
            return FragmentVideoCategoryBinding(
                view,
                AppToolbarBinding(view.requireViewById(R.id.appToolbar)),
                view.requireViewById(R.id.container),
                FragmentVideoCategoryActualBinding(
                    actual.requireViewById(R.id.swipeContainer), actual.requireViewById(R.id.recyclerView),
                    actual.requireViewById(R.id.emptyLayout), EmptyLayoutBinding.bind(actual.requireViewById(R.id.emptyViewLayout)),
                ),
                FragmentVideoCategoryShimmerBinding(shimmer, row(R.id.row1), row(R.id.row2), row(R.id.row3), row(R.id.row4), row(R.id.row5)),
            )
        }
    }
}
