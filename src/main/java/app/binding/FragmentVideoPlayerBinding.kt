/*
 * Binds the video player screen's views: the PlayerView, a thumbnail container with its image and
 * play view, and the completed-actions block. Top-level views are read straight from the root,
 * while the block's three controls are found inside its own container and grouped in
 * VideoCompletedActionsBinding.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.exoplayer2.ui.PlayerView
import com.weldaza.infinitefitnesspeninsula.R

/** The views of R.layout.fragment_video_player (what view binding would generate). */
class FragmentVideoPlayerBinding(
    val root: View,
    val videoPlayerView: PlayerView,
    val videoThumbnailContainer: View,
    val videoThumbnail: ImageView,
    val videoThumbnailPlay: View,
    val videoCompletedActions: VideoCompletedActionsBinding,
) {
    /** R.layout.video_completed_actions */
    class VideoCompletedActionsBinding(
        val videoCompletedActions: View,
        val resumeOrShareButton: Button,
        val replayButton: Button,
        val progressBar: ProgressBar,
    )

    companion object {
        fun bind(view: View): FragmentVideoPlayerBinding {
            // The container is found once and used twice: as the group's own view, and as the
            // search root for the resume-or-share button, the replay button and the progress bar.
            // Any missing id throws at bind time.
            val actions = view.requireViewById<View>(R.id.videoCompletedActions)
            return FragmentVideoPlayerBinding(
                view,
                view.requireViewById(R.id.videoPlayerView),
                view.requireViewById(R.id.videoThumbnailContainer),
                view.requireViewById(R.id.videoThumbnail),
                view.requireViewById(R.id.videoThumbnailPlay),
                VideoCompletedActionsBinding(
                    actions, actions.requireViewById(R.id.resumeOrShareButton), actions.requireViewById(R.id.replayButton),
                    actions.requireViewById(R.id.progressBar),
                ),
            )
        }
    }
}
