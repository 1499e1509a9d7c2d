/*
 * Binds the staff detail screen to a StaffDetailViewModel. Each of the two setters calls
 * bindViews, which does nothing until both the view model and the lifecycle owner are set. From
 * then on, the name, bio, loading indicator and error view follow the view model's LiveData for
 * the owner's lifecycle. The refresh button retries through the empty-screen view model.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.binding.EmptyLayoutBinding
import com.weldaza.fma.feature.staff.StaffDetailViewModel
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The binding of R.layout.staff_detail (what data binding would generate): the staff member's name and bio, the
 * loading indicator and the error view follow [viewModel] once [lifecycleOwner] is set.
 */
class StaffDetailBinding private constructor(val root: View) {
    val appBar = AppBar(root.requireViewById(R.id.toolbar))
    val avatar: ComposeView = root.requireViewById(R.id.avatar)
    private val staffName: TextView = root.requireViewById(R.id.staffName)
    private val staffBio: TextView = root.requireViewById(R.id.staffBio)
    private val loading: View = root.requireViewById(R.id.loading)
    private val emptyLayout = EmptyLayoutBinding.bind(root.requireViewById(R.id.emptyLayout))

    var viewModel: StaffDetailViewModel? = null
        set(value) {
            field = value
            bindViews()
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            bindViews()
        }

    /**
     * Works with the setters called in either order, because the second setter completes the pair.
     */
    private fun bindViews() {
        val model = viewModel ?: return
        val owner = lifecycleOwner ?: return
        model.fullName.observe(owner) { staffName.text = it }
        model.bio.observe(owner) { staffBio.text = it }
        model.isLoading.observe(owner) { loading.isVisible = it }
        model.showEmptyError.observe(owner) { emptyLayout.root.isVisible = it }
        // A null message clears the header text and hides the refresh button; otherwise the button
        // shows only when the message's showButton is true.
        model.emptyScreenViewModel.errorMessage.observe(owner) { message ->
            emptyLayout.emptyHeader.text = message?.let { root.context.getString(it.errorMessageId) }
            emptyLayout.refreshButton.isVisible = message?.showButton == true
        }
        // The retry goes to the empty-screen view model, not to the staff view model directly.
        emptyLayout.refreshButton.setOnClickListener { model.emptyScreenViewModel.retry() }
    }

    class AppBar(val toolbar: Toolbar)

    companion object {
        /**
         * Inflated without a parent; the caller attaches the root.
         */
        fun inflate(inflater: LayoutInflater) = StaffDetailBinding(inflater.inflate(R.layout.staff_detail, null, false))
    }
}
