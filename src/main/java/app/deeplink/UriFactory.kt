/*
 * Builds navigation Uri values: a fixed web address, a class-details link, a fixed categories
 * link, and a schedule link with an optional visit id.
 */
package app.deeplink

import android.net.Uri
import uri.ClassUriProvider

internal class UriFactory : ClassUriProvider {
    override fun viewClasses(): Uri = Uri.parse("https://studio.app.example")

    override fun viewClassDetails(
        siteId: Long,
        classInstanceId: Long,
        region: String,
        isEnrollment: Boolean
    ): Uri = Uri.parse("book://class/$classInstanceId?siteId=$siteId&region=$region&isEnrollment=$isEnrollment")

    override fun viewEnrollments(): Uri = Uri.parse("buy://categories")

    override fun viewVisit(visitId: Long?): Uri {
        val scheduleUriBuilder = Uri.parse("studioapp://studio.example/profile/schedule").buildUpon()
        // A null visitId adds no query parameter, while 42 adds ?objectId=42.
        visitId?.let { scheduleUriBuilder.appendQueryParameter("objectId", "$it") }
        return scheduleUriBuilder.build()
    }

    companion object
}
