package calendar

/** A class as a device calendar event: its title, link, place and time (epoch millis) in its zone. */
data class ClassSummary(
    val name: String,
    val link: String,
    val location: String,
    val isUnscheduled: Boolean,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val timeZoneString: String?,
)
