/*
 * Feeds the upcoming-classes card's list from an UpcomingClassesViewModel. bind stores the view
 * model, and bindViews passes the items of its watched upcomingClasses to the list's adapter. The
 * 1 given to LiveDataBinding matches that single watched slot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.home.presentation.adapters.UpcomingClassesModuleAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of the upcoming-classes card (view_upcoming_classes_module.xml). */
class ViewUpcomingClassesModuleBinding private constructor(root: View) : LiveDataBinding(root, 1) {
    val sectionHeading: TextView = root.requireViewById<TextView>(R.id.sectionHeading)
    val classesList: RecyclerView = root.requireViewById<RecyclerView>(R.id.classesList)
    private var viewModel: UpcomingClassesViewModel? = null

    fun bind(viewModel: UpcomingClassesViewModel) {
        this.viewModel = viewModel
        invalidateAll()
    }

    /**
     * Only an UpcomingClassesModuleAdapter already on the list receives items. With no view model
     * or value, null is submitted rather than an empty list.
     */
    override fun bindViews() {
        (classesList.adapter as? UpcomingClassesModuleAdapter)?.submitList(watched(0, viewModel?.upcomingClasses)?.items)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewUpcomingClassesModuleBinding(inflater.inflate(R.layout.view_upcoming_classes_module, parent, attachToParent))
    }
}
