package com.weldaza.fma.model


/** The answer of GetClassSchedules: the class schedule asked for. */
class GetClassScheduleResponse : BaseLorreNorResponse() {
    var classSchedule: ClassSchedule? = null
}
