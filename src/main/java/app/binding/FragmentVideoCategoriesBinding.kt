/*
 * Wraps an already inflated video-categories view and finds the app bar's toolbar, the
 * swipe-refresh list, an animated view and the empty layout. bind finds the app bar and content
 * containers first and searches inside each one for its children. The empty layout is handed to
 * EmptyLayoutBinding.bind, which binds its own children.
 */
package app.binding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.fragment_video_categories (what view binding would generate). */
class FragmentVideoCategoriesBinding(
    val root: View,
    val appBar: AppBarTopBinding,
    val content: VideoCategoriesContentBinding,
    val animatedView: View,
    val emptyLayout: EmptyLayoutBinding,
) {
    /** R.layout.app_bar_top */
    class AppBarTopBinding(val root: View, val topBar: Toolbar)

    /** R.layout.video_categories_content */
    class VideoCategoriesContentBinding(val root: View, val swipeRefresh: SwipeRefreshLayout, val recyclerView: RecyclerView)

    companion object {
        fun bind(view: View): FragmentVideoCategoriesBinding {
            // Each container is kept so it can serve both as its holder's root and as the search
            // scope for that holder's inner views. A missing id makes requireViewById throw here,
            // when the fragment binds.
            val appBar = view.requireViewById<View>(R.id.appBar)
            val content = view.requireViewById<View>(R.id.content)
            return FragmentVideoCategoriesBinding(
                view,
                AppBarTopBinding(appBar, appBar.requireViewById(R.id.topBar)),
                VideoCategoriesContentBinding(content, content.requireViewById(R.id.swipeRefresh), content.requireViewById(R.id.recyclerView)),
                view.requireViewById(R.id.animatedView),
                EmptyLayoutBinding.bind(view.requireViewById(R.id.emptyLayout)),
            )
        }
    }
}
