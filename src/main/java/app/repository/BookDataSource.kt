package app.repository

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import app.mapper2.toClassSummaries
import app.model.ClassEntity
import app.schedule.mapping.toClassModel
import classes.api.ClassApi
import com.mindbodyonline.domain.ClassPaymentStatus
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * A class of the site for the class detail (the class search by id, with the selected user's state) and whether the
 * user can pay for it; and the classes the user added to the device's calendar.
 */
class BookDataSource(
    private val classApi: ClassApi,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val context: Context,
) {
    suspend fun getClassById(classId: Long, siteId: Long): ClassEntity? {
        val response = classApi.getClass(siteId.toString(), classId, getSelectedIdentityUserId()?.value)
        return response.body()?.firstOrNull()?.toClassModel()
    }

    fun observeClass(classId: Long, siteId: Long): Flow<ClassEntity> = flow {
        emit(getClassById(classId, siteId) ?: throw DataNotFoundException("No class $classId at site $siteId"))
    }

    fun observePaymentStatus(classId: Long, siteId: Long): Flow<ClassPaymentStatus> = flow {
        emit(classApi.getPaymentStatus(siteId.toString(), classId, getSelectedIdentityUserId()?.value))
    }

    /** Adds [classes] to the device calendar [calendarId] (for the family member [firstName]); their event ids. */
    suspend fun insertClasses(calendarId: Long, classes: List<ClassEntity>, firstName: String?): List<Long> =
        withContext(Dispatchers.IO) {
            classes.toClassSummaries(firstName).mapNotNull { summary ->
                val values = ContentValues().apply {
                    put(CalendarContract.Events.CALENDAR_ID, calendarId)
                    put(CalendarContract.Events.TITLE, summary.name)
                    put(CalendarContract.Events.EVENT_LOCATION, summary.location)
                    put(CalendarContract.Events.DESCRIPTION, summary.link)
                    put(CalendarContract.Events.DTSTART, summary.startTimestamp)
                    put(CalendarContract.Events.DTEND, summary.endTimestamp)
                    put(CalendarContract.Events.ALL_DAY, if (summary.isUnscheduled) 1 else 0)
                    put(CalendarContract.Events.EVENT_TIMEZONE, summary.timeZoneString)
                }
                context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment?.toLongOrNull()
            }
        }

    /** Removes the events [insertClasses] added for [classes] (the class's name, for any member, at its start). */
    suspend fun removeClasses(classes: List<ClassEntity>?) = withContext(Dispatchers.IO) {
        classes.orEmpty().toClassSummaries(null).forEach { summary ->
            context.contentResolver.delete(
                CalendarContract.Events.CONTENT_URI,
                "(${CalendarContract.Events.TITLE} = ? OR ${CalendarContract.Events.TITLE} LIKE ?) AND " +
                    "${CalendarContract.Events.DTSTART} = ?",
                arrayOf(summary.name, "${summary.name} - %", summary.startTimestamp.toString()),
            )
        }
    }

    /** Moves the events [eventIds] to the calendar [calendarId]. */
    suspend fun updateCalendarEvents(calendarId: Long, eventIds: List<Long>) = withContext(Dispatchers.IO) {
        val values = ContentValues().apply { put(CalendarContract.Events.CALENDAR_ID, calendarId) }
        eventIds.forEach { id ->
            context.contentResolver.update(
                CalendarContract.Events.CONTENT_URI, values, "${CalendarContract.Events._ID} = ?", arrayOf(id.toString())
            )
        }
    }
}
