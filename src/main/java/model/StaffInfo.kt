package model

import app.model.StaffEntity

/** A staff member, as the staff filters list them. */
typealias StaffInfo = StaffEntity
