package filter

import com.weldaza.fma.model.ClassSchedule
import java.time.LocalDate

/** Which enrollments of a GetEnrollments answer the app leaves out. */
object EnrollmentFilter {
    /** An enrollment is left out once its last day has passed. */
    @JvmStatic
    fun isFiltered(item: ClassSchedule): Boolean = item.localEndDate?.isBefore(LocalDate.now()) == true
}
