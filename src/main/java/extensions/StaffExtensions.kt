package extensions

import app.model.StaffEntity

/** The staff member's first and last names, else the name the server gave. */
fun StaffEntity.fullName(): String = "$firstName $lastName".trim().ifEmpty { name }
