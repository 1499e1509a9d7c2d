/*
 * Declares Uri builders for class lists, class details, enrollments and a visit, whose id may be
 * null.
 */
package uri

import android.net.Uri

interface ClassUriProvider {
    fun viewClasses(): Uri

    fun viewClassDetails(siteId: Long, classInstanceId: Long, region: String, isEnrollment: Boolean = false): Uri

    fun viewEnrollments(): Uri

    fun viewVisit(visitId: Long?): Uri
}
