/*
 * Holds the views of the legacy appointment detail layout, found by id in bind, and ties them to
 * two view models: the summary text and the line naming the member the booking is for.
 * setLifecycleOwner must be called before either setter, because each setter returns without doing
 * anything when no owner is set.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModelLegacy
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The views of R.layout.fragment_appointment_detail_legacy (what data binding would generate): the appointment's
 * summary and the member it is for follow the view models once the lifecycle owner is set.
 */
class AppointmentDetailBinding(
    @JvmField val root: View,
    @JvmField val appBar: AppBar,
    @JvmField val summary: TextView,
    @JvmField val bookingFor: TextView,
    @JvmField val timeList: ListView,
    @JvmField val actionButton: Button,
) {
    /** The app bar's views. */
    class AppBar(@JvmField val toolbar: Toolbar)

    /**
     * This is read only when a view model is set. A later change of owner does not move observers
     * that were already added.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    fun setUserViewModel(viewModel: UserViewModel) {
        // Without an owner, neither the name observer nor the click listener is set.
        val owner = lifecycleOwner ?: return
        viewModel.selectedUserFirstNameIfHasRelatedUsers.observe(owner) { name ->
            bookingFor.text = name?.let { root.context.getString(R.string.appointment_for_user, it) }
            // A null name hides the line completely instead of leaving an empty text in place.
            bookingFor.visibility = if (name == null) View.GONE else View.VISIBLE
        }
        // A tap asks the user view model to open its dialog.
        bookingFor.setOnClickListener { viewModel.requestDialog() }
    }

    fun setAppointmentViewModel(viewModel: AppointmentDetailViewModelLegacy) {
        val owner = lifecycleOwner ?: return
        viewModel.getSummary().observe(owner) { summary.text = it }
    }

    companion object {
        /**
         * requireViewById throws at once if any of these ids is missing from the view.
         */
        @JvmStatic
        fun bind(view: View) = AppointmentDetailBinding(
            view,
            AppBar(view.requireViewById(R.id.toolbar)),
            view.requireViewById(R.id.summary),
            view.requireViewById(R.id.bookingFor),
            view.requireViewById(R.id.timeList),
            view.requireViewById(R.id.actionButton),
        )
    }
}
