package params

/** The enrollment (class schedule) to book. */
data class BookEnrollmentParams(val classScheduleId: String)
