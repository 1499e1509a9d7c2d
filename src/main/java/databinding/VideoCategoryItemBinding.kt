/*
 * Holds the views of one video card, each looked up once in inflate, so the caller can fill them
 * without searching again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.video_category_item, a video's card (what view binding would generate). */
class VideoCategoryItemBinding(
    val root: View,
    val thumbnail: ImageView,
    val videoDifficultyText: TextView,
    val videoTitleText: TextView,
    val videoCategoryInstructorText: TextView,
    val videoDurationText: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoCategoryItemBinding {
            // When attachToParent is true, inflate returns parent, so root is the parent and the
            // lookups search the parent's whole tree.
            val view = inflater.inflate(R.layout.video_category_item, parent, attachToParent)
            // requireViewById throws IllegalArgumentException when an id is missing, so a layout
            // without one of these views fails here.
            return VideoCategoryItemBinding(
                view, view.requireViewById(R.id.thumbnail), view.requireViewById(R.id.videoDifficultyText),
                view.requireViewById(R.id.videoTitleText), view.requireViewById(R.id.videoCategoryInstructorText),
                view.requireViewById(R.id.videoDurationText),
            )
        }
    }
}
