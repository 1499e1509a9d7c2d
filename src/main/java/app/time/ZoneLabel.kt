package app.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

// Zone labels shown next to times whose offset differs from the one of the
// system default zone.

fun formatInstantInZone(instant: Instant?, zoneId: String?) : String? {
    return try {
        formatZoneOffset(ZonedDateTime.ofInstant(instant, ZoneId.of(zoneId)))
    }
    catch (ex: Exception) {
        // bad zone id or missing instant
        null
    }
}

fun formatLocalDateTimeInZone(time: LocalDateTime?, zoneId: String?) : String? {
    return try {
        formatZoneOffset(ZonedDateTime.of(time, ZoneId.of(zoneId)))
    }
    catch (ex: Exception) {
        // bad zone id or missing time
        null
    }
}

fun formatZoneOffset(time: ZonedDateTime?) : String? {
    var result: String? = null
    if (time != null) {
        try {
            // Only label the time when its offset differs from the system default zone's offset.
            val testTime = time.withZoneSameInstant(ZoneId.systemDefault())
            if (time.offset != testTime.offset) {
                result = formatShortZoneName(time)
            }
        } catch (ignore: Exception) {
            result = null
        }
    }
    return result
}

/** The zone's short name, e.g. "AEST". */
fun formatShortZoneName(time: ZonedDateTime): String = time.format(getZoneFormatter())
