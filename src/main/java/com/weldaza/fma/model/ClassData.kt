package com.weldaza.fma.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * One class (an occurrence of a class schedule) in the legacy SOAP API, with its capacity, the user's place in it and
 * the server's messages when the user was booked into it.
 */
@Parcelize
class ClassData(
    var id: Int? = null,
    var startDateTime: Date? = null,
    var endDateTime: Date? = null,
    var classScheduleId: Int? = null,
    var semesterId: Int? = null,
    var active: Boolean? = null,
    @set:JvmName("setIsAvailable") var isAvailable: Boolean? = null,
    @set:JvmName("setIsCanceled") var isCanceled: Boolean? = null,
    var maxCapacity: Int? = null,
    var totalBooked: Int? = null,
    var totalBookedWaitlist: Int? = null,
    var webCapacity: Int? = null,
    var webBooked: Int? = null,
    @set:JvmName("setIsEnrolled") var isEnrolled: Boolean? = null,
    var hideCancel: Boolean? = null,
    @set:JvmName("setIsWaitlistAvailable") var isWaitlistAvailable: Boolean? = null,
    var substitute: Boolean? = null,
    var messages: List<String>? = null,
    var action: String? = null,
    var classDescription: ClassDescription? = null,
    var staff: Staff? = null,
    var visits: List<Visit>? = null,
    var clients: List<Client>? = null,
    var location: Location? = null,
    var resource: Resource? = null,
    var waitlistEntry: WaitlistEntry? = null,
) : Parcelable {

    /** What the user can do with the class now. */
    enum class ClassState { AVAILABLE, NOT_AVAILABLE, CANCELED, FULL, RESERVED, HAS_WAITLIST }

    val classState: ClassState
        get() = when {
            isCanceled == true -> ClassState.CANCELED
            isEnrolled == true -> ClassState.RESERVED
            isAvailable != true -> ClassState.NOT_AVAILABLE
            webCapacity != null && (webBooked ?: 0) >= webCapacity!! ->
                if (isWaitlistAvailable == true) ClassState.HAS_WAITLIST else ClassState.FULL
            else -> ClassState.AVAILABLE
        }

    /** The class's own messages and those of its clients, together. */
    val mergedMessages: List<String>
        get() = messages.orEmpty() + clients.orEmpty().flatMap { it.messages.orEmpty() }
}
