/*
 * Feeds the What's hot card's list from a WhatsHotViewModel. bind stores the view model, and
 * bindViews sends its watched thumbnails to the list's adapter; that is slot 0 of the 1 given to
 * LiveDataBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.home.presentation.adapters.WhatsHotThumbnailAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of the What's hot card (view_whats_hot_module.xml): its promotion groups. */
class ViewWhatsHotModuleBinding private constructor(root: View) : LiveDataBinding(root, 1) {
    val thumbnailList: RecyclerView = root.requireViewById<RecyclerView>(R.id.thumbnailList)
    private var viewModel: WhatsHotViewModel? = null

    fun bind(viewModel: WhatsHotViewModel) {
        this.viewModel = viewModel
        invalidateAll()
    }

    /**
     * Nothing is submitted unless the list's adapter is a WhatsHotThumbnailAdapter. No view model
     * or value submits null.
     */
    override fun bindViews() {
        (thumbnailList.adapter as? WhatsHotThumbnailAdapter)?.submitList(watched(0, viewModel?.thumbnails))
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewWhatsHotModuleBinding(inflater.inflate(R.layout.view_whats_hot_module, parent, attachToParent))
    }
}
