/*
 * Every id is passed as a String, and only the schedule lookup takes a ClientSource, which may be
 * null.
 */
package app.repository

import app.model.BookEnrollmentResult
import com.mindbodyonline.domain.EnrollmentSchedule

/** Books enrollments and reads their schedules. */
interface EnrollmentRepository {
    suspend fun bookEnrollment(classScheduleId: String, userId: String, siteId: String): BookEnrollmentResult

    suspend fun getEnrollmentSchedule(classScheduleId: String, siteId: String, source: ClientSource?): List<EnrollmentSchedule>
}
