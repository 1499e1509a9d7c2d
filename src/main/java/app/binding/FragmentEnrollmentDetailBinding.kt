/*
 * Inflates the enrollment detail layout and ties its views to two view models once a lifecycle
 * owner is set. The schedule fills the class name, the HTML description and the notes. The staff
 * value fills the staff name and shows or hides its container. The user view model names the
 * member the booking is for and opens a dialog when that line is tapped. setLifecycleOwner must
 * come before setUserViewModel and setViewModel, because each setter returns without observing
 * when there is no owner.
 */
package app.binding

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.infinitefitnesspeninsula.R

/**
 * The views of R.layout.fragment_enrollment_detail (what data binding would generate): the enrollment's name,
 * description, notes and staff member, and the member it is for, follow the view models once the lifecycle owner is set.
 */
class FragmentEnrollmentDetailBinding(
    private val root: View,
    @JvmField val appBarLayout: AppBar,
    @JvmField val className: TextView,
    @JvmField val bookingFor: TextView,
    @JvmField val staffContainer: View,
    @JvmField val staffImage: ImageView,
    @JvmField val staffName: TextView,
    @JvmField val descriptionText: TextView,
    @JvmField val instructionsText: TextView,
    @JvmField val actionButton: Button,
) {
    /** The app bar's views. */
    class AppBar(@JvmField val toolbar: Toolbar)

    /**
     * This is read only when a view model is set. Changing it later does not move observers that
     * were already added.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * This is a plain function rather than a ViewBinding override; the class implements no
     * interface.
     */
    fun getRoot(): View = root

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    fun setUserViewModel(viewModel: UserViewModel) {
        // Without an owner, neither the name observer nor the click listener is set.
        val owner = lifecycleOwner ?: return
        viewModel.selectedUserFirstNameIfHasRelatedUsers.observe(owner) { name ->
            bookingFor.text = name?.let { root.context.getString(R.string.appointment_for_user, it) }
            // A null name hides the line, so it takes no space.
            bookingFor.visibility = if (name == null) View.GONE else View.VISIBLE
        }
        // A tap asks the user view model to open its dialog.
        bookingFor.setOnClickListener { viewModel.requestDialog() }
    }

    fun setViewModel(viewModel: ScheduleEnrollmentDetailViewModel) {
        // Without an owner, neither the schedule nor the staff member is observed.
        val owner = lifecycleOwner ?: return
        // A schedule with no class description clears all three texts to null, rather than keeping
        // the earlier values.
        viewModel.classSchedule.observe(owner) { schedule ->
            className.text = schedule.classDescription?.name
            // The description is HTML. Html.fromHtml in compact mode parses it with single line
            // breaks between block elements, and a null description leaves the text empty.
            descriptionText.text = schedule.classDescription?.description?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) }
            instructionsText.text = schedule.classDescription?.notes
        }
        // A null staff value hides the whole staff container, image included.
        viewModel.staff.observe(owner) { staff ->
            staffName.text = staff?.name
            staffContainer.visibility = if (staff == null) View.GONE else View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEnrollmentDetailBinding {
            // With attachToParent false, the caller adds the view. requireViewById below then
            // throws if any of the ids is missing.
            val view = inflater.inflate(R.layout.fragment_enrollment_detail, parent, attachToParent)
            return FragmentEnrollmentDetailBinding(
                view,
                AppBar(view.requireViewById(R.id.toolbar)),
                view.requireViewById(R.id.className),
                view.requireViewById(R.id.bookingFor),
                view.requireViewById(R.id.staffContainer),
                view.requireViewById(R.id.staffImage),
                view.requireViewById(R.id.staffName),
                view.requireViewById(R.id.descriptionText),
                view.requireViewById(R.id.instructionsText),
                view.requireViewById(R.id.actionButton),
            )
        }
    }
}
