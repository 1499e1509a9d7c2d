/*
 * Describes one tab decoded from JSON. It carries a display name taken from the ConsumerModeName
 * key, a sort position, flags for reservation, enrollment and appointment modes, optional type
 * group ids and an optional raw data string.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

/**
 * Only groupIds and tabData are nullable, so callers must handle a missing TypeGroupIds or TabData
 * value.
 */
@StabilityInferred(parameters = 0)
data class SubscriberTab(
    @SerializedName("TabId")
    val tabId: Int,

    @SerializedName("ConsumerModeName")
    val name: String,

    @SerializedName("SortOrder")
    val sortOrder: Int,

    @SerializedName("IsReservation")
    val isReservation: Boolean,

    @SerializedName("IsEnrollment")
    val isEnrollment: Boolean,

    @SerializedName("IsAppointment")
    val isAppointment: Boolean,

    @SerializedName("TypeGroupIds")
    val groupIds: List<Int>?,

    @SerializedName("TabData")
    val tabData: String?,
) {
    companion object {
        private const val TAB_ID = "TabId"
        private const val CONSUMER_MODE_NAME = "ConsumerModeName"
        private const val SORT_ORDER = "SortOrder"
        private const val IS_RESERVATION = "IsReservation"
        private const val IS_ENROLLMENT = "IsEnrollment"
        private const val IS_APPOINTMENT = "IsAppointment"
        private const val TYPE_GROUP_IDS = "TypeGroupIds"
        private const val TAB_DATA = "TabData"
    }
}
