/*
 * Reduces a Date to a PlainTime of hour and minute only, dropping seconds and smaller units.
 */
package datetime

import java.util.Calendar
import java.util.Date
import net.time4j.PlainTime

fun Date.toPlainTime(): PlainTime {
    // Calendar.getInstance uses the default time zone, so that zone decides the hour read.
    val calendar = Calendar.getInstance()
    calendar.time = this
    return PlainTime.of(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
}
