// The legacy class object of a class (the pricing and legacy schedule screens' model), apart from ClassMap.kt
package app.mapper2

import app.model.ClassEntity
import app.model.ClassTiming
import app.model.StaffState
import com.weldaza.fma.core.data.remote.model.Status
import com.weldaza.fma.feature.profile.presentation.mapper.toStaffProfile
import com.mindbodyonline.domain.ClassTypeObject
import com.mindbodyonline.domain.Enrollment
import com.mindbodyonline.domain.FavoriteClass
import com.mindbodyonline.domain.Location
import java.time.format.DateTimeFormatter

/**
 * Copies a ClassEntity into a legacy ClassTypeObject: an Enrollment when isEnrollment is true,
 * otherwise a FavoriteClass. Dates are written as MM/dd/yyyy strings and times in ISO local form.
 */
fun ClassEntity.toClassTypeObject(isEnrollment: Boolean): ClassTypeObject {
    val obj: ClassTypeObject = if (isEnrollment) Enrollment() else FavoriteClass()
    obj.id = id.toInt()
    obj.programId = programId.toInt()
    obj.classTypeId = classTypeId.toInt()
    obj.classDescriptionId = classDescriptionId.toInt()
    obj.name = name

    when (val timing = schedule) {
        is ClassTiming.Unscheduled -> {
            obj.dateString = timing.date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            // An unscheduled class keeps only its date, and both time strings are null.
            obj.startTimeString = null
            obj.endTimeString = null
        }

        is ClassTiming.Scheduled -> {
            obj.dateString = timing.startDateTime.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            // ISO_LOCAL_TIME always prints seconds and adds a fraction only when it is nonzero:
            // 07:30 becomes 07:30:00, while 07:30:15.5 stays 07:30:15.5.
            obj.startTimeString = timing.startDateTime.format(DateTimeFormatter.ISO_LOCAL_TIME)
            obj.endTimeString = timing.endDateTime.format(DateTimeFormatter.ISO_LOCAL_TIME)
        }
    }

    // Any other staff state leaves staff and isSubstitute as the new object left them.
    when (val staff = staff) {
        is StaffState.Assigned -> {
            obj.staff = staff.staff.toStaffProfile()
            obj.isSubstitute = false
        }

        is StaffState.Substitute -> {
            obj.staff = staff.staff.toStaffProfile()
            obj.isSubstitute = true
        }

        else -> {}
    }

    obj.location = Location().apply {
        studioName = location.name
        timezoneId = location.timeZoneId.id
    }

    // The status is fixed here, while bookability travels in originalBookabilityStatusId.
    obj.status = Status(0, "")
    obj.originalBookabilityStatusId = bookabilityStatusId
    // Content formats are set from livestreamInfo's toString text.
    obj.setContentFormats(livestreamInfo.toString())
    return obj
}
