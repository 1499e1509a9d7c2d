/*
 * Binds the next-visit card, which nests a NextVisitBinding for the visit itself. bind hands the
 * NextVisitViewModel to both bindings, and setLifecycleOwner passes the owner down, so the nested
 * binding observes with the same owner. This binding writes only the title, from the watched
 * nextVisit in slot 0, which matches the 1 given to LiveDataBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import app.binding.NextVisitBinding
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Data binding of the next-visit card (view_next_visit_module.xml): its heading over the visit (next_visit.xml,
 * [NextVisitBinding]) under its name; the adapter fills its status chip and invite-a-friend button.
 */
class ViewNextVisitModuleBinding private constructor(root: View) : LiveDataBinding(root, 1) {
    val sectionHeading: TextView = root.requireViewById<TextView>(R.id.sectionHeading)
    val nextVisit = NextVisitBinding(null, root.requireViewById<View>(R.id.nextVisit))
    /**
     * Both of these are the nested binding's own compose views, reached without a second lookup in
     * this root.
     */
    val nextVisitStatusLabel: ComposeView = nextVisit.statusComposeView
    val inviteFriendButton: ComposeView = nextVisit.extraComposeView

    private var viewModel: NextVisitViewModel? = null

    fun bind(viewModel: NextVisitViewModel) {
        this.viewModel = viewModel
        nextVisit.setViewModel(viewModel)
        invalidateAll()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        nextVisit.lifecycleOwner = lifecycleOwner
    }

    // the visit's name heads the card
    override fun bindViews() {
        // No visit, or no view model, clears the title.
        nextVisit.nextVisitTitle.text = watched(0, viewModel?.nextVisit)?.name
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewNextVisitModuleBinding(inflater.inflate(R.layout.view_next_visit_module, parent, attachToParent))
    }
}
