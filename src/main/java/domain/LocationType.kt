package domain

/** Whether the video library follows the selected studio ([Default]) or is one fixed studio's ([Fixed]). */
enum class LocationType { Default, Fixed }
