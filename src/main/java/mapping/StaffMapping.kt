package mapping

import app.model.StaffEntity
import com.weldaza.fma.core.data.remote.model.Staff

/** A staff member of the REST API as the app's [StaffEntity]. */
fun mapStaff(staff: Staff): StaffEntity = StaffEntity(
    id = staff.id ?: 0,
    name = listOfNotNull(staff.firstName, staff.lastName).joinToString(" "),
    firstName = staff.firstName.orEmpty(),
    lastName = staff.lastName.orEmpty(),
    email = staff.email,
    imageUrl = staff.imageUrl,
    gender = staff.gender,
    bio = staff.bio,
    isAssistant = staff.isAssistant ?: false,
    isReservationStaff = staff.isReservationStaff ?: false,
)

/** A staff member of a Connect API page (same fields as the REST API's). */
fun mapConnectStaff(staff: Staff): StaffEntity = mapStaff(staff)
