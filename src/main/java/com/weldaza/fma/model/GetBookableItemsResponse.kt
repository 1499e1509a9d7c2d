package com.weldaza.fma.model


/** The answer of GetBookableItems: the ranges staff can be booked in for a session type. */
class GetBookableItemsResponse : BaseLorreNorResponse() {
    var scheduleItems: List<ScheduleItem>? = null
}
