/*
 * Feeds the new-videos card's list from a NewVideosViewModel. bind stores the view model, and
 * bindViews sends its watched newVideos to the list's adapter. The 1 passed to LiveDataBinding
 * matches the single watched slot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.home.presentation.adapters.VideoThumbnailAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of the new-videos card (view_new_videos_module.xml). */
class ViewNewVideosModuleBinding private constructor(root: View) : LiveDataBinding(root, 1) {
    val sectionHeading: TextView = root.requireViewById<TextView>(R.id.sectionHeading)
    val videosList: RecyclerView = root.requireViewById<RecyclerView>(R.id.videosList)
    private var viewModel: NewVideosViewModel? = null

    fun bind(viewModel: NewVideosViewModel) {
        this.viewModel = viewModel
        invalidateAll()
    }

    /**
     * Only a VideoThumbnailAdapter already set on the list gets the videos; any other adapter gets
     * nothing. A missing view model or value submits null.
     */
    override fun bindViews() {
        (videosList.adapter as? VideoThumbnailAdapter)?.submitList(watched(0, viewModel?.newVideos))
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewNewVideosModuleBinding(inflater.inflate(R.layout.view_new_videos_module, parent, attachToParent))
    }
}
