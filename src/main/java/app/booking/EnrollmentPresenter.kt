/*
 * Books an enrollment for a class schedule. It first checks that the subscriber has the required
 * profile fields and billing info, books through the view model if both are present, and reports
 * exactly one outcome to the EnrollmentView. The outcome is delivered at once when the presenter
 * is resumed and has a view. Otherwise it is held in pending and handed over on the next
 * attachView. The host calls resume, pause and attachView to drive this.
 */
package app.booking

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.model.BookEnrollmentResult
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.model.ClassSchedule
import credentials.CredentialsManager
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Books the enrollment detail's enrollment once the user's profile and billing are complete, telling its
 * [EnrollmentView] the outcome (kept until the view is resumed).
 */
class EnrollmentPresenter(
    private val fragment: Fragment,
    private val credentialsManager: CredentialsManager,
    private var view: EnrollmentView?,
    private val viewModel: ScheduleEnrollmentDetailViewModel,
) : KoinComponent {

    interface EnrollmentView {
        fun onMissingRequiredFields(result: AllowCreateSubscriberClientProfileResult)
        fun onMissingBillingInfo()
        fun onEnrollmentError(exception: Exception)
        fun onEnrollmentResult(event: ClassSchedule, result: BookEnrollmentResult)
    }

    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo by inject()
    private var inProgress = false
    private var resumed = false
    /**
     * Holds at most one outcome. A later outcome overwrites an earlier one, so only the most
     * recent result survives.
     */
    private var pending: ((EnrollmentView) -> Unit)? = null

    fun resume() {
        resumed = true
    }

    fun pause() {
        resumed = false
    }

    fun attachView(view: EnrollmentView) {
        this.view = view
        // pending is cleared before the call, so an outcome is delivered only once even if the
        // view attaches again. Delivery here does not check resumed.
        pending?.let { pending = null; it(view) }
    }

    fun isInProgress(): Boolean = inProgress

    fun enroll(classSchedule: ClassSchedule) {
        inProgress = true
        fragment.lifecycleScope.launch {
            // The outcome is built as a lambda over the view rather than run right away, so it can
            // either be delivered now or be held.
            val outcome: (EnrollmentView) -> Unit = try {
                val info = getSubscriberClientHasRequiredInfo()
                when {
                    // Missing profile fields take precedence over missing billing. Only the first
                    // failed check is reported, and no booking is attempted.
                    !info.hasRequiredFields -> { v -> v.onMissingRequiredFields(info.canCreateProfile) }
                    !info.hasBillingInfo -> { v -> v.onMissingBillingInfo() }
                    else -> viewModel.book(classSchedule).let { result -> { v -> v.onEnrollmentResult(classSchedule, result) } }
                }
            } catch (e: Exception) {
                { v -> v.onEnrollmentError(e) }
            }
            // Cleared on every path, including errors, before the outcome is delivered.
            inProgress = false
            val current = view
            // When the presenter is paused or has no view, the outcome waits in pending. resume
            // alone never delivers it; only attachView does.
            if (resumed && current != null) outcome(current) else pending = outcome
        }
    }
}
