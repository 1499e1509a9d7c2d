/*
 * Carries a nullable SubscriberClientProfile and a non-null Locale; equality compares both fields.
 */
package params2

import app.model.SubscriberClientProfile
import java.util.Locale

data class GetUserRegionParam(
    val subscriberClientProfile: SubscriberClientProfile?,
    val locale: Locale
)
