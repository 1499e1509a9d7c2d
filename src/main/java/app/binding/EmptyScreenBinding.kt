/*
 * Inflates empty_screen and shows its view model's error message in one text view. Setting a view
 * model shows that model's current message at once. If a lifecycle owner is already set, the
 * binding also observes later messages, so lifecycleOwner has to be set before viewModel.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.weldaza.fma.feature.empty.presentation.viewmodel.EmptyScreenViewModel
import com.weldaza.infinitefitnesspeninsula.R
import message.ErrorMessage

/** Binding of empty_screen.xml: shows its view model's message, following it while [lifecycleOwner] is set. */
class EmptyScreenBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The !! throws while the binding is being built if the layout has no emptyMessage view.
     */
    private val emptyMessage: TextView = rootView.findViewById<TextView>(R.id.emptyMessage)!!

    var lifecycleOwner: LifecycleOwner? = null

    var viewModel: EmptyScreenViewModel? = null
        set(value) {
            field = value
            // A null view model or a null message hides the root. A message's resource id is
            // turned into text through the root's context.
            show(value?.message?.value)
            lifecycleOwner?.let { owner -> value?.message?.observe(owner, ::show) }
        }

    private fun show(message: ErrorMessage?) {
        emptyMessage.text = message?.let { rootView.context.getString(it.message) }
        // GONE, rather than INVISIBLE, so a hidden screen takes no space in the layout.
        rootView.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = EmptyScreenBinding(inflater.inflate(R.layout.empty_screen, null, false))
    }
}
