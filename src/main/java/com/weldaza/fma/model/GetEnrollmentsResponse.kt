package com.weldaza.fma.model


/** The answer of GetEnrollments: the enrollments (class schedules) of the site. */
class GetEnrollmentsResponse : BaseLorreNorResponse() {
    var enrollments: List<ClassSchedule>? = null

    companion object {
        /** Orders enrollments by their first day, undated ones last. */
        @JvmStatic
        val classScheduleByDate: Comparator<ClassSchedule> = compareBy<ClassSchedule, java.time.LocalDateTime?>(nullsLast()) { it.startDateTime }
    }
}
