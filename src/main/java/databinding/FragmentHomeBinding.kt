/*
 * Finds the Home tab's views once, when the binding is built, and exposes them as fields.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.weldaza.infinitefitnesspeninsula.R

/** View binding of the Home tab (fragment_home.xml). */
class FragmentHomeBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById<Toolbar>(R.id.toolbar)
    val title: TextView = rootView.requireViewById<TextView>(R.id.title)
    val signInButton: ComposeView = rootView.requireViewById<ComposeView>(R.id.signInButton)
    val swipeRefresh: SwipeRefreshLayout = rootView.requireViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
    val recyclerView: RecyclerView = rootView.requireViewById<RecyclerView>(R.id.recyclerView)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup uses requireViewById, so a view that lacks any of the ids fails here with
         * IllegalArgumentException rather than later.
         */
        fun bind(rootView: View) = FragmentHomeBinding(rootView)
    }
}
