/*
 * Binds the class detail screen's views to a ClassDetailViewModel and a UserViewModel. Setting
 * either view model wires its click listeners and calls invalidateAll, which asks the base class
 * for a rebind. bindViews then reads each LiveData through watched, registering it under a fixed
 * id so that a later change triggers another rebind. Nothing is shown until vm is set, because
 * bindViews returns early without it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Data binding of the class detail (fragment_class_detail.xml): its parts, and the view model's state on them (the
 * class's message and description, the loading indicator, the primary and secondary actions and their texts), and the
 * member it is for (the user view model's selected user, when they have related users; a tap asks for the selection).
 */
class FragmentClassDetailBinding private constructor(root: View) : LiveDataBinding(root, 12) {
    /**
     * The cast requires the layout's root to be a CoordinatorLayout.
     */
    val coordinatorLayout: CoordinatorLayout = root as CoordinatorLayout
    val toolbarContainer = ToolbarContainer(root.requireViewById(R.id.toolbar))
    val classInfo = ClassInfo(root)
    val classDescription = ClassDescription(root)
    val spotSelection = SpotSelection(root)
    val waitlistInfo: TextView = root.requireViewById(R.id.waitlistInfo)
    val bottomBar: View = root.requireViewById(R.id.bottomBar)
    val bookingConfirmation: ComposeView = root.requireViewById(R.id.bookingConfirmation)
    private val bookingFor: TextView = root.requireViewById(R.id.bookingFor)
    private val loading: ProgressBar = root.requireViewById(R.id.loading)
    private val message: TextView = root.requireViewById(R.id.message)
    private val primaryAction: Button = root.requireViewById(R.id.primaryAction)
    private val secondaryAction: Button = root.requireViewById(R.id.secondaryAction)

    /**
     * Rebinding in the setter makes the screen follow the new view model at once. The listeners
     * use the captured value, so with null they do nothing when tapped.
     */
    var vm: ClassDetailViewModel? = null
        set(value) {
            field = value
            primaryAction.setOnClickListener { value?.primaryAction() }
            secondaryAction.setOnClickListener { value?.secondaryAction() }
            invalidateAll()
        }
    /**
     * The booking-for name only shows once vm is also set, because bindViews stops before reading
     * it otherwise.
     */
    var sharedVm: UserViewModel? = null
        set(value) {
            field = value
            bookingFor.setOnClickListener { value?.requestDialog() }
            invalidateAll()
        }

    class ToolbarContainer(val toolbar: Toolbar)

    class ClassInfo(root: View) {
        val primaryInfoCard: ComposeView = root.requireViewById(R.id.primaryInfoCard)
        val secondaryInfoCard: ComposeView = root.requireViewById(R.id.secondaryInfoCard)
        val fitmetrixBanner: ComposeView = root.requireViewById(R.id.fitmetrixBanner)
    }

    class ClassDescription(root: View) {
        val descriptionText: TextView = root.requireViewById(R.id.descriptionText)
        val prerequisiteNotes: TextView = root.requireViewById(R.id.prerequisiteNotes)
    }

    class SpotSelection(root: View) {
        val spotSelectionButton: View = root.requireViewById(R.id.spotSelection)
        val spotSelectionContent: ComposeView = root.requireViewById(R.id.spotSelectionContent)
    }

    /**
     * Ids 0 to 11 match the twelve LiveData slots passed to the base constructor. A new watched
     * value needs a new id and a larger count.
     */
    override fun bindViews() {
        val vm = vm ?: return
        // A null or false value hides the indicator.
        loading.visibility = visibleIf(watched(0, vm.loading) == true)
        val messageResId = watched(1, vm.messageResId)
        message.text = messageResId?.let { root.context.getString(it) }.orEmpty()
        // A null resource hides the message. empty_message also hides it, although its text is
        // still set.
        message.visibility = visibleIf(messageResId != null && messageResId != R.string.empty_message)
        classDescription.descriptionText.text = watched(2, vm.description.description).orEmpty()
        classDescription.prerequisiteNotes.text = watched(3, vm.description.prerequisiteNotes).orEmpty()
        val actions = watched(4, vm.shouldShowActions) == true
        val primaryText = watched(5, vm.primaryActionTextResId)
        primaryAction.text = primaryText?.let { root.context.getString(it) }.orEmpty()
        // watched(6) is skipped when actions is false. A change of shouldShowActions triggers a
        // rebind, so the value is read again when it matters.
        primaryAction.visibility = visibleIf(actions && watched(6, vm.shouldShowPrimaryAction) == true)
        val secondaryText = watched(7, vm.secondaryActionTextResId)
        secondaryAction.text = secondaryText?.let { root.context.getString(it) }.orEmpty()
        // For example, a true flag with the text empty_message stays gone, while a true flag with
        // any other resource shows the button.
        secondaryAction.visibility = visibleIf(
            watched(8, vm.shouldShowSecondaryAction) == true && secondaryText != null && secondaryText != R.string.empty_message
        )
        spotSelection.spotSelectionButton.visibility = visibleIf(watched(9, vm.shouldShowSpotReservation) == true)
        bottomBar.visibility = visibleIf(watched(10, vm.isInitialized) == true)
        // Null when there is no sharedVm or the view model gives no name, which hides the row.
        val bookingForName = watched(11, sharedVm?.selectedUserFirstNameIfHasRelatedUsers)
        bookingFor.text = bookingForName?.let { root.context.getString(R.string.appointment_for_user, it) }
        bookingFor.visibility = visibleIf(bookingForName != null)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space.
     */
    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    companion object {
        /**
         * Inflated without a parent; the caller attaches the root.
         */
        fun inflate(inflater: LayoutInflater): FragmentClassDetailBinding =
            FragmentClassDetailBinding(inflater.inflate(R.layout.fragment_class_detail, null, false))
    }
}
