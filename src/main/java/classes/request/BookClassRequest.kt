package classes.request

/** The body of a booking: the class instance to book (or to wait for). */
data class BookClassRequest(val classId: Long)
