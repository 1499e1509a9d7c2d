package booking

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.network.ApiRequest2
import app.requests.AddClientsToClassesRequest
import app.requests.GetClassScheduleRequest
import app.requests.GetClassesRequest
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.model.AddClientsToClassesResponse
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Date

/**
 * The recurring class sign-up's work: loads the class's schedule (SOAP GetClassSchedules), and books the client into
 * the classes of that schedule on the days chosen (GetClasses, then AddClientsToClasses) once their profile and
 * billing are complete. Each outcome goes to the [ClassSignupCallback], kept until the screen is started and attached.
 * The legacy API speaks the studio's wall times, which the app reads in the device's time zone.
 */
class ClassSignupPresenter(
    private val fragment: Fragment,
    private val credentialsManager: CredentialsManager,
    private var callback: ClassSignupCallback?,
) : KoinComponent {

    interface ClassSignupCallback {
        fun onClassesAdded(classIDs: Array<Int>, shouldMake: Boolean, addClientsToClassesResponse: AddClientsToClassesResponse)
        fun onBookingError(e: Exception)
        fun onBookingFailed(e: Exception)
        fun onBookingCancelled()
        fun onMissingBillingInfo()
        fun onMissingProfileFields(missingFieldsResult: AllowCreateSubscriberClientProfileResult)
        fun onScheduleLoaded(classSchedule: ClassSchedule)
    }

    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo by inject()
    private var request: ApiRequest2<*>? = null
    private var job: Job? = null
    private var inProgress = false
    private var started = false
    /**
     * Only the latest undelivered outcome is kept. A newer outcome replaces it.
     */
    private var pending: ((ClassSignupCallback) -> Unit)? = null

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun attach(callback: ClassSignupCallback) {
        this.callback = callback
        // The kept outcome is cleared before it runs, so it is delivered once. While stopped it
        // waits for the next attach.
        if (started) pending?.let { pending = null; it(callback) }
    }

    fun isBookingInProgress(): Boolean = inProgress

    /** Stops the booking under way: its answer is no longer awaited. */
    fun cancelBooking() {
        // Cancelling also drops any kept outcome, so a stale result is never shown.
        request?.cancel()
        request = null
        job?.cancel()
        job = null
        inProgress = false
        pending = null
    }

    /** Loads the schedule the class belongs to (its class type) around the class's day. */
    fun loadClass(classTypeObject: ClassTypeObject) {
        val day = classTypeObject.startDate ?: Date()
        // The class's day is both ends of the range. With no start date, today is used.
        request = GetClassScheduleRequest(classTypeObject.classTypeId, day, day, { error -> deliver { it.onBookingError(error) } }) { response ->
            val schedule = response.classSchedule
            if (response.isSuccess && schedule != null) {
                deliver { it.onScheduleLoaded(schedule) }
            } else {
                deliver { it.onBookingFailed(ApplicationException(response.message ?: fragment.getString(R.string.generic_error_message))) }
            }
        }.also { it.execute() }
    }

    /**
     * Books the [occurrences] of the schedule [classScheduleId] (a class of [classDescriptionId]) from [startDate] to
     * [endDate]: the classes found on those days are booked together.
     */
    fun bookClasses(
        credentials: CredentialsManager,
        occurrences: List<Date>,
        startDate: Date,
        endDate: Date,
        classDescriptionId: Int,
        classScheduleId: Int?,
    ) {
        // This stays true until deliver runs or the booking is cancelled.
        inProgress = true
        job = fragment.lifecycleScope.launch {
            // Only this check's failure is caught here. A cancellation is rethrown so the job
            // stops.
            val info = try {
                getSubscriberClientHasRequiredInfo()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                deliver { it.onBookingError(e) }
                return@launch
            }
            when {
                !info.hasRequiredFields -> deliver { it.onMissingProfileFields(info.canCreateProfile) }
                !info.hasBillingInfo -> deliver { it.onMissingBillingInfo() }
                else -> findClasses(occurrences, startDate, endDate, classDescriptionId, classScheduleId)
            }
        }
    }

    private fun findClasses(occurrences: List<Date>, startDate: Date, endDate: Date, classDescriptionId: Int, classScheduleId: Int?) {
        // Days are compared as local dates in the device's zone, as the occurrences were made.
        val days = occurrences.map { localDate(it) }.toSet()
        request = GetClassesRequest(false, true, startDate, endDate, classDescriptionId, { error -> deliver { it.onBookingFailed(error) } }) { response ->
            val ids = response.classes.orEmpty()
                .filter { (classScheduleId == null || it.classScheduleId == classScheduleId) && it.startDateTime?.let(::localDate) in days }
                .mapNotNull { it.id }
                .toTypedArray()
            if (!response.isSuccess) {
                deliver { it.onBookingFailed(ApplicationException(response.message ?: fragment.getString(R.string.generic_error_message))) }
            } else if (ids.isEmpty()) {
                deliver { it.onBookingFailed(ApplicationException(fragment.getString(R.string.class_signup_no_classes))) }
            } else {
                addClients(ids)
            }
        }.also { it.execute() }
    }

    private fun addClients(ids: Array<Int>) {
        // The response's success is passed as shouldMake. A failed add still reaches
        // onClassesAdded.
        request = AddClientsToClassesRequest(ids, true, false, { error -> deliver { it.onBookingFailed(error) } }) { response ->
            deliver { it.onClassesAdded(ids, response.isSuccess, response) }
        }.also { it.execute() }
    }

    /**
     * Every outcome ends the booking. When not started or without a callback, it is kept for
     * attach.
     */
    private fun deliver(outcome: (ClassSignupCallback) -> Unit) {
        inProgress = false
        request = null
        val current = callback
        if (started && current != null) outcome(current) else pending = outcome
    }

    companion object {
        /**
         * The days of the classes to book: from [startDate] to [endDate] (within the schedule's own dates), each day
         * of the schedule that is chosen ([daysOfWeek] with [selectedDays]), every [everyAmount] weeks counted from the
         * first week; each at the schedule's start time.
         */
        @JvmStatic
        fun calculateOccurrences(
            daysOfWeek: Array<String>?,
            everyAmount: String?,
            selectedDays: BooleanArray?,
            everyType: String?,
            classSchedule: ClassSchedule,
            startDate: Date,
            endDate: Date,
        ): List<Date> {
            // A missing, non-numeric or below-1 amount means every week. "2" means every other
            // week.
            val every = everyAmount?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            // A day counts as chosen only where selectedDays has true at its index. Names the
            // schedule does not know are dropped.
            val chosen = daysOfWeek.orEmpty().filterIndexed { i, _ -> selectedDays?.getOrNull(i) == true }
                .mapNotNull { classSchedule.daysOfWeekString[it] }
                .toSet()
            var from = localDate(startDate)
            var to = localDate(endDate)
            // The chosen range is clipped to the schedule's own start and end. If from then falls
            // after to, the list is empty.
            classSchedule.localStartDate?.let { if (it.isAfter(from)) from = it }
            classSchedule.localEndDate?.let { if (it.isBefore(to)) to = it }
            // Weeks run Sunday to Saturday, counted from the week holding the first day.
            val firstWeek = from.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
            val time = classSchedule.localStartTime ?: LocalTime.MIDNIGHT
            val occurrences = ArrayList<Date>()
            var day = from
            while (!day.isAfter(to)) {
                // Starting on a Wednesday with every = 2, that week is week 0 and is booked. The
                // next week is week 1 and skipped, and the week after is week 2 and booked.
                val week = ChronoUnit.WEEKS.between(firstWeek, day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)))
                // days counted from 1 = Sunday, as the schedule's days are
                if (day.dayOfWeek.value % 7 + 1 in chosen && week % every == 0L) {
                    // The start time is a wall time read in the device's zone.
                    occurrences.add(Date.from(day.atTime(time).atZone(ZoneId.systemDefault()).toInstant()))
                }
                day = day.plusDays(1)
            }
            return occurrences
        }

        private fun localDate(date: Date): LocalDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    }
}
