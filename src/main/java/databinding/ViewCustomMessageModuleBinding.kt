/*
 * Shows the studio's custom message. bind stores a CustomHomeMessageViewModel, and bindViews
 * copies the title and body of its watched customMessage into the two text views. The 1 passed to
 * LiveDataBinding matches the single watched slot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.infinitefitnesspeninsula.R

/** Data binding of the studio's message card (view_custom_message_module.xml). */
class ViewCustomMessageModuleBinding private constructor(root: View) : LiveDataBinding(root, 1) {
    val messageTitle: TextView = root.requireViewById<TextView>(R.id.messageTitle)
    val messageBody: TextView = root.requireViewById<TextView>(R.id.messageBody)
    private var viewModel: CustomHomeMessageViewModel? = null

    fun bind(viewModel: CustomHomeMessageViewModel) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val message = watched(0, viewModel?.customMessage)
        // With no message, both fields get null, which TextView shows as empty text.
        messageTitle.text = message?.title
        messageBody.text = message?.body
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ViewCustomMessageModuleBinding(inflater.inflate(R.layout.view_custom_message_module, parent, attachToParent))
    }
}
