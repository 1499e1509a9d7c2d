package reminders

/** How long before a class added to the device calendar its reminder goes off, as the user's settings hold it. */
interface ReminderSettings {
    fun getReminderMinutes(): Int
}
