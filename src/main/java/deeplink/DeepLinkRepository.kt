package deeplink

import android.net.Uri
import credentials.CredentialsManager

/** The app's deep links: the selected studio's, as DeepLink reads them (siteId/…/locationId/…). */
class DeepLinkRepository(private val credentialsManager: CredentialsManager, private val packageName: String) {
    fun buildLink(): Uri {
        val gymInfo = credentialsManager.gymInfo
        return Uri.Builder().scheme("android-app").authority(packageName)
            .appendPath("siteId").appendPath((gymInfo?.siteId ?: 0).toString())
            .appendPath("locationId").appendPath((gymInfo?.siteLocationId ?: 0).toString())
            .build()
    }
}
