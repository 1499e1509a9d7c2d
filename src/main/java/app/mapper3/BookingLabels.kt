/*
 * Turns a StaffState into display values for its staff member, giving null for None and treating
 * Staff and Assistant alike.
 */
package app.mapper3

import model.StaffState
import state2.StaffLabels

fun StaffState.toTitle(): String? {
    return when (this) {
        is StaffState.None -> null
        is StaffState.Staff -> staffEntity.imageUrl
        is StaffState.Assistant -> staffEntity.imageUrl
    }
}

fun StaffState.toLabel(): String? {
    return when (this) {
        is StaffState.None -> null
        is StaffState.Staff -> StaffLabels.label(staffEntity)
        is StaffState.Assistant -> StaffLabels.label(staffEntity)
    }
}
