/*
 * Keeps the class shown in the header and works out its Fitmetrix banner and its add-to-calendar
 * flow. bind posts the class to both class LiveData and derives the banner from whatever NorvoRa
 * is current, and setNorvoRa binds the last class again so the banner follows new settings.
 * openUpcoming checks that the calendar is enabled and the permission granted. If not granted it
 * fires a one-shot request, and the host must call setCalendarPermissionGranted and try again.
 * Otherwise it picks the first calendar and goes through addToCalendar, which reads the class from
 * _reloadClassLive, so bind must come first.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.ClassEntity
import app.norvora.FitmetrixSettings
import app.norvora.NorvoRa
import app.params.ClassCalendarData
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import com.weldaza.fma.feature.book.BookingStatus
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityUserFirstName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The class detail's header: the class it shows (its info cards), its Fitmetrix banner, and adding it to the
 * device's calendar (asking for the calendar permission first).
 */
class ClassHeaderViewModel(
    private val calendarEnabled: LiveData<Boolean>,
    private val getUserCalendars: GetUserCalendars,
    private val addClassesToCalendar: AddClassesToCalendar,
    private val hasRelatedUsers: HasRelatedUsers,
    private val getIdentityUserFirstName: GetIdentityUserFirstName,
) {
    /**
     * Main dispatcher, so onDone callbacks run on the main thread. The SupervisorJob keeps one
     * failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Used until setNorvoRa is called; it decides the banner and whether add-to-calendar is
     * allowed.
     */
    private var norvoRa: NorvoRa = NorvoRa.getDefault()
    private var enrolling = false
    /**
     * Stays false until the host reports the grant; while false, openUpcoming only asks for the
     * permission.
     */
    private var calendarPermissionGranted = false

    private val _calendarPermissionRequest = OneShotMutableLiveData<Unit>()
    val calendarPermissionRequest: LiveData<Unit> = _calendarPermissionRequest
    private val _reloadClassLive = MutableLiveData<ClassEntity?>()
    val reloadClassLive: LiveData<ClassEntity?> = _reloadClassLive
    private val _classInfoLive = MutableLiveData<ClassEntity?>()
    val classInfoLive: LiveData<ClassEntity?> = _classInfoLive
    private val _fitmetrixEnabled = MutableLiveData<FitmetrixData>()
    val fitmetrixEnabled: LiveData<FitmetrixData> = _fitmetrixEnabled

    fun setNorvoRa(norvoRa: NorvoRa) {
        this.norvoRa = norvoRa
        // postValue sets the value later on the main thread, so right after bind this can still
        // read the earlier class, or null, and skip.
        _reloadClassLive.value?.let(::bind)
    }

    fun setEnrolling(enrolling: Boolean) {
        this.enrolling = enrolling
    }

    fun setCalendarPermissionGranted(granted: Boolean) {
        calendarPermissionGranted = granted
    }

    fun bind(classEntity: ClassEntity) {
        _reloadClassLive.postValue(classEntity)
        _classInfoLive.postValue(classEntity)
        // Copied to a local val so the `is` check below can smart-cast it and read
        // integrationUrlTemplate.
        val fitmetrix = norvoRa.fitmetrixSettings
        _fitmetrixEnabled.postValue(
            if (fitmetrix is FitmetrixSettings.Enabled) {
                // The arguments fill the template's specifiers in order: class id, description id,
                // then an empty string. String.format ignores unused arguments and throws if the
                // template asks for more than three.
                FitmetrixData(true, Uri.parse(String.format(fitmetrix.integrationUrlTemplate, classEntity.id, classEntity.classDescriptionId, "")))
            } else {
                FitmetrixData(false, Uri.EMPTY)
            }
        )
    }

    /** Adds the class shown to the calendar [calendarId], then tells [onDone] how it went. */
    fun addToCalendar(calendarId: Long, onDone: (BookingStatus) -> Unit) {
        // With no class posted yet, this returns without ever calling onDone.
        val classEntity = _reloadClassLive.value ?: return
        scope.launch {
            // Any exception from either call becomes null, and an empty result counts the same, so
            // both are reported as Failure.
            val added = runCatching {
                // The account holder's first name is passed only when the account has related
                // users.
                val firstName = if (hasRelatedUsers()) getIdentityUserFirstName() else null
                addClassesToCalendar(ClassCalendarData(calendarId, listOf(classEntity), firstName))
            }.getOrNull()
            onDone(if (added.isNullOrEmpty()) BookingStatus.Failure else BookingStatus.Success)
        }
    }

    /** The booking confirmation's "add to calendar": asks for the calendar permission, else adds to the first calendar. */
    fun openUpcoming(onDone: (BookingStatus) -> Unit = {}) {
        // Either flag is enough to go on; a null calendarEnabled counts as off.
        if (calendarEnabled.value != true && !norvoRa.enableAddToCalendar) return
        if (!calendarPermissionGranted) {
            // Set synchronously, so this must run on the main thread. No onDone follows, so the
            // caller hears nothing until it retries.
            _calendarPermissionRequest.value = Unit
            return
        }
        scope.launch {
            // A failed calendar lookup is treated like having no calendars.
            val calendar = runCatching { getUserCalendars() }.getOrDefault(emptyList()).firstOrNull()
            // addToCalendar launches its own coroutine, so onDone comes from there.
            if (calendar == null) onDone(BookingStatus.Failure) else addToCalendar(calendar.id, onDone)
        }
    }
}
