/*
 * Pairs a non-null OpenID provider with an activity result registry in one value-equal parameter.
 */
package params3

import androidx.activity.result.ActivityResultRegistry
import com.mindbodyonline.connect.utils.OpenIdProvider

data class LaunchThirdPartyAuthParam(
    val provider: OpenIdProvider,
    val activityResultRegistry: ActivityResultRegistry
)
