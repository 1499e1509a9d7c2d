/*
 * Binds the video detail screen: its toolbar, the difficulty, title, category and description
 * texts, and the loading overlay. The toolbar and the overlay come from included layouts, so each
 * is wrapped in a small holder class and found through its container id.
 */
package app.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.fragment_video_detail (what view binding would generate). */
class VideoDetailBinding(
    val root: View,
    val toolbarContainer: ToolbarLayoutBinding,
    val detailDifficulty: TextView,
    val detailTitle: TextView,
    val detailCategory: TextView,
    val videoDescription: TextView,
    val loadingOverlayContainer: LoadingOverlayBinding,
) {
    /** R.layout.toolbar_layout */
    class ToolbarLayoutBinding(val toolbar: Toolbar)

    /** R.layout.loading_overlay */
    class LoadingOverlayBinding(val loadingOverlay: View)

    companion object {
        /**
         * Container first, then the inner view: toolbar and loadingOverlay are searched for only
         * within their containers. Any missing id makes requireViewById throw during bind.
         */
        fun bind(view: View) = VideoDetailBinding(
            view,
            ToolbarLayoutBinding(view.requireViewById<View>(R.id.toolbarContainer).requireViewById(R.id.toolbar)),
            view.requireViewById(R.id.detailDifficulty),
            view.requireViewById(R.id.detailTitle),
            view.requireViewById(R.id.detailCategory),
            view.requireViewById(R.id.videoDescription),
            LoadingOverlayBinding(view.requireViewById<View>(R.id.loadingOverlayContainer).requireViewById(R.id.loadingOverlay)),
        )
    }
}
