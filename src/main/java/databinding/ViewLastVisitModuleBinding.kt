/*
 * Binds the last-visit card to a LastVisitViewModel. bindViews fills the name, time, staff picture
 * and rating from the watched lastVisit, and shows or hides the picture, the rating bar and both
 * buttons from four more watched values; slots 0 to 4 match the 5 given to LiveDataBinding. Taps
 * on the card and on the review button call emitLastVisitResult, and the metrics button calls
 * addMetricsToLastVisit.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.imaging.ImageBindingAdapters.loadImage
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of the last-visit card (view_last_visit_module.xml): the visit, its review and its metrics. */
class ViewLastVisitModuleBinding private constructor(root: View) : LiveDataBinding(root, 5) {
    val sectionHeading: TextView = root.requireViewById<TextView>(R.id.sectionHeading)
    val visitName: TextView = root.requireViewById<TextView>(R.id.visitName)
    val visitDateTime: TextView = root.requireViewById<TextView>(R.id.visitDateTime)
    val staffImage: ImageView = root.requireViewById<ImageView>(R.id.staffImage)
    val ratingBar: RatingBar = root.requireViewById<RatingBar>(R.id.ratingBar)
    val reviewButton: Button = root.requireViewById<Button>(R.id.reviewButton)
    val viewMetricsButton: Button = root.requireViewById<Button>(R.id.viewMetricsButton)
    private var viewModel: LastVisitViewModel? = null

    init {
        // The listeners read viewModel when tapped, so taps before bind do nothing.
        root.setOnClickListener { viewModel?.emitLastVisitResult() }
        reviewButton.setOnClickListener { viewModel?.emitLastVisitResult() }
        viewMetricsButton.setOnClickListener { viewModel?.addMetricsToLastVisit() }
    }

    fun bind(viewModel: LastVisitViewModel) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val visit = watched(0, viewModel?.lastVisit)
        visitName.text = visit?.name
        visitDateTime.text = visit?.dateTime
        // Only a true value shows the picture; null or false hides it.
        staffImage.isVisible = watched(1, viewModel?.shouldShowStaffImage) == true
        // The picture is loaded even while hidden, with the default staff drawable passed along.
        staffImage.loadImage(visit?.staffImageUrl, null, "circleCrop",
            AppCompatResources.getDrawable(staffImage.context, R.drawable.ic_staff_picture_default), 48)
        ratingBar.isVisible = watched(2, viewModel?.shouldShowRatingBar) == true
        // No visit, or a visit with no rating, gives 0 stars.
        ratingBar.rating = (visit?.reviewRating ?: 0).toFloat()
        // The view model supplies the View visibility constant itself. Until it has one, the
        // button stays GONE.
        reviewButton.visibility = watched(3, viewModel?.reviewButtonVisibility) ?: View.GONE
        viewMetricsButton.isVisible = watched(4, viewModel?.shouldShowViewMetricsButton) == true
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewLastVisitModuleBinding(inflater.inflate(R.layout.view_last_visit_module, parent, attachToParent))
    }
}
