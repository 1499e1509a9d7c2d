package entity

/** A calendar of the device (Calendar provider) the user can add classes to. */
data class DeviceCalendar(val id: Long, val name: String)
