/*
 * Inflates the POS services screen and keeps its header ComposeView, toolbar and loading overlay
 * as fields, each looked up once when the binding is built. The toolbar and the overlay sit inside
 * included containers, so each is found in two steps: first its container, then the view inside
 * that container.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.weldaza.infinitefitnesspeninsula.R

/** Binding of fragment_pos_services.xml. */
class FragmentPosServicesBinding private constructor(
    private val rootView: View,
    val headerView: ComposeView,
    val toolbarLayout: ToolbarLayoutBinding,
    val loadingOverlay: LoadingOverlayBinding,
) : ViewBinding {

    /** R.layout.toolbar_layout */
    class ToolbarLayoutBinding(val toolbar: Toolbar)

    /** R.layout.loading_overlay */
    class LoadingOverlayBinding(val loadingOverlay: View)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentPosServicesBinding {
            // The root is inflated without a parent, so the caller must add it to a hierarchy.
            // Each requireViewById below throws if its id is missing, so a layout mismatch fails
            // here rather than later.
            val view = inflater.inflate(R.layout.fragment_pos_services, null, false)
            return FragmentPosServicesBinding(
                view,
                view.requireViewById(R.id.headerView),
                ToolbarLayoutBinding(view.requireViewById<View>(R.id.toolbarContainer).requireViewById(R.id.toolbar)),
                LoadingOverlayBinding(view.requireViewById<View>(R.id.loadingOverlayContainer).requireViewById(R.id.loadingOverlay)),
            )
        }
    }
}
