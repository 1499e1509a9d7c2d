package params

/** The class to book the user into, or to put them on the waitlist of. */
data class AddClientToClassParam(val classId: Long, val isWaitlist: Boolean = false)
