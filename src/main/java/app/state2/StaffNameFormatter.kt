package app.state2

import app.model.StaffEntity

/** A staff member's name as the class screens show it: first and last name, else the name the studio gave. */
object StaffNameFormatter {
    fun format(staff: StaffEntity): String =
        listOf(staff.firstName, staff.lastName).filter { it.isNotBlank() }.joinToString(" ").ifBlank { staff.name }
}
