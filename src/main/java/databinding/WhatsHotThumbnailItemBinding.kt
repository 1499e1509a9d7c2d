/*
 * Binds one promotion group tile of the What's hot card to a WhatsHotThumbnailViewModel. It
 * watches nothing, which matches the 0 given to LiveDataBinding. bindViews copies the view model's
 * plain name and image URL, so the tile changes only when bindViews runs again. A tap navigates to
 * the group's promotions.
 */
package databinding

import analytics.ScreenNames
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel
import com.weldaza.fma.imaging.ImageBindingAdapters.loadImage
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of a promotion group of the What's hot card (whats_hot_thumbnail_item.xml); a tap opens its promos. */
class WhatsHotThumbnailItemBinding private constructor(root: View) : LiveDataBinding(root, 0) {
    val promoImage: ImageView = root.requireViewById<ImageView>(R.id.promoImage)
    val promoGroupName: TextView = root.requireViewById<TextView>(R.id.promoGroupName)
    private var viewModel: WhatsHotThumbnailViewModel? = null

    init {
        // The view model is read at tap time, so a tap before setViewModel does nothing. The home
        // screen's name is passed along with the group.
        root.setOnClickListener { view ->
            viewModel?.let { view.findNavController().navigate(HomeDirections.whatsHot(it.promoGroup, ScreenNames.home.value)) }
        }
    }

    fun setViewModel(viewModel: WhatsHotThumbnailViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        promoGroupName.text = viewModel?.name
        promoImage.loadImage(viewModel?.imageUrl, null, "centerCrop", null, null)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            WhatsHotThumbnailItemBinding(inflater.inflate(R.layout.whats_hot_thumbnail_item, parent, attachToParent))
    }
}
