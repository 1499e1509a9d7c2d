/*
 * Turns a LocalDateTime into a Date by reading it as wall-clock time in the system default zone or
 * a given one.
 */
package datetime

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

fun LocalDateTime.toDate(): Date = toDateInZone(ZoneId.systemDefault())

fun LocalDateTime.toDateInZone(zoneId: ZoneId): Date = Date.from(this.atZone(zoneId).toInstant())
