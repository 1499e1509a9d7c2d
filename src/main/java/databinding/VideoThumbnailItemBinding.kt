/*
 * Binds one video of the new-videos card. bindViews reads the video and its thumbnail state from
 * the VideoThumbnailViewModel given through setViewModel, and a tap on the row navigates to that
 * video's details. The 2 passed to LiveDataBinding matches the two watched slots used, 0 and 1.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.home.presentation.viewmodel.VideoThumbnailViewModel
import com.weldaza.fma.imaging.ImageBindingAdapters.loadImage
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of a video of the new-videos card (video_thumbnail_item.xml); a tap opens the video. */
class VideoThumbnailItemBinding private constructor(root: View) : LiveDataBinding(root, 2) {
    val thumbnail: ImageView = root.requireViewById<ImageView>(R.id.thumbnail)
    val videoTitle: TextView = root.requireViewById<TextView>(R.id.videoTitle)
    val videoDuration: TextView = root.requireViewById<TextView>(R.id.videoDuration)
    private var viewModel: VideoThumbnailViewModel? = null

    init {
        // The view model and its video are read at tap time, so a tap before either is available
        // does nothing.
        root.setOnClickListener { view ->
            viewModel?.video?.value?.let { view.findNavController().navigate(HomeDirections.videoDetails(it.id)) }
        }
    }

    fun setViewModel(viewModel: VideoThumbnailViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val video = watched(0, viewModel?.video)
        videoTitle.text = video?.title
        // This passes minutes and the remaining seconds. For whole seconds, 125 passes 2 and 5 to
        // the format.
        videoDuration.text = video?.let { root.context.getString(R.string.video_duration, it.durationSeconds / 60, it.durationSeconds % 60) }
        thumbnail.loadImage(watched(1, viewModel?.thumbnailState()), null, "centerCrop", null, null)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            VideoThumbnailItemBinding(inflater.inflate(R.layout.video_thumbnail_item, parent, attachToParent))
    }
}
