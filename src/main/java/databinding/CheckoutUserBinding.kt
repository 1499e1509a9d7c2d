/*
 * Binds the checkout's "purchase for" row to a UserViewModel. It shows the selected user's name
 * and, when allowed and available, the button for picking another member.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.infinitefitnesspeninsula.R

/** Binding of checkout_user.xml: who the purchase is for, with a button to choose another family member. */
class CheckoutUserBinding private constructor(private val root: View) {
    private val name: TextView = root.requireViewById(R.id.checkout_user_name)
    private val selector: View = root.requireViewById(R.id.checkout_user_selector)
    private var lifecycleOwner: LifecycleOwner? = null
    private var showSelector = false

    /**
     * Must be set before setViewModel, which observes nothing without an owner.
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    fun setShowSelector(show: Boolean) {
        showSelector = show
    }

    /**
     * Ties both LiveData to the owner's lifecycle; a tap on the selector asks the view model to
     * open its dialog.
     */
    fun setViewModel(viewModel: UserViewModel) {
        val owner = lifecycleOwner ?: return
        viewModel.selectedUser.observe(owner) { name.text = it?.displayName }
        // The selector shows only when setShowSelector(true) was called and the user has related
        // users; showSelector is read again at each emission.
        viewModel.hasRelatedUsers.observe(owner) { selector.isVisible = showSelector && it }
        selector.setOnClickListener { viewModel.requestDialog() }
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = CheckoutUserBinding(view)
    }
}
