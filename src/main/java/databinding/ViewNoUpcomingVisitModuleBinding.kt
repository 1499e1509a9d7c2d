/*
 * Wraps the inflated no-upcoming-visit card, which has nothing to fill. bind ignores its view
 * model and bindViews does nothing, and the 0 given to LiveDataBinding matches the absence of
 * watched values.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldaza.fma.feature.home.presentation.viewmodel.NoUpcomingVisitViewModel
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of the card shown when no visit is booked (view_no_upcoming_visit_module.xml). */
class ViewNoUpcomingVisitModuleBinding private constructor(root: View) : LiveDataBinding(root, 0) {
    fun bind(viewModel: NoUpcomingVisitViewModel) = Unit

    override fun bindViews() = Unit

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewNoUpcomingVisitModuleBinding(inflater.inflate(R.layout.view_no_upcoming_visit_module, parent, attachToParent))
    }
}
