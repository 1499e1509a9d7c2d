/*
 * Builds a breadcrumb log event for a forced logout from a LogoutSource. Fixed token timing fields
 * are merged with extra attributes drawn from the logout origin, and those attributes depend on
 * the failure kind.
 */
package app.mapper2

import app.breadcrumbs2.BreadcrumbEvent
import app.breadcrumbs2.BreadcrumbSource
import app.breadcrumbs2.BreadcrumbTarget
import app.breadcrumbs2.CustomAttributeName
import app.model.LogoutSource
import logging.Loggable

/**
 * An attribute is added only when its source value is non-null, so a map may hold fewer keys than
 * listed; origins other than Failure and TokenFailure add nothing.
 */
private fun LogoutSource.Origin.toLogDetails(): Map<CustomAttributeName, Any> {
    return when (val details = this) {
        is LogoutSource.Origin.Failure -> buildMap {
            details.triggeringRequestUrl?.let { this[CustomAttributeName("TriggeringRequestUrl")] = it }
            // Response codes are stored as Int after toInt.
            details.triggeringResponseCode?.let { this[CustomAttributeName("TriggeringResponseCode")] = it.toInt() }
            details.triggeringResponseMessage?.let { this[CustomAttributeName("TriggeringResponseMessage")] = it }
            details.tokenResponseCode?.let { this[CustomAttributeName("TokenResponseCode")] = it.toInt() }
            details.tokenResponseMessage?.let { this[CustomAttributeName("TokenResponseMessage")] = it }
            // A Failure with no triggering request URL is labelled a refresh-token failure,
            // otherwise an access-token failure; this key is always set for Failure.
            this[CustomAttributeName("TokenType")] = when {
                details.triggeringRequestUrl == null -> "Refresh"
                else -> "Access"
            }
        }
        is LogoutSource.Origin.TokenFailure -> buildMap {
            details.triggeringRequestUrl?.let { this[CustomAttributeName("TriggeringRequestUrl")] = it }
            details.tokenResponseCode?.let { this[CustomAttributeName("TokenResponseCode")] = it.toInt() }
            details.tokenResponseMessage?.let { this[CustomAttributeName("TokenResponseMessage")] = it }
        }
        else -> emptyMap()
    }
}

fun LogoutSource.toLogoutEvent(): Loggable {
    // Seconds between issue and logout; issued at 1000 and logged out at 4600 gives 3600, logged
    // under both token age keys.
    val logoutAge = loggedOutAt.epochSecond - issuedAt.epochSecond
    // The origin attributes are added last with map plus, so they would win any key clash.
    return BreadcrumbEvent.create(
        target = BreadcrumbTarget("Logout"), // Static
        source = BreadcrumbSource("ForcedLogout"), // Static
        customAttrs = mapOf(
            CustomAttributeName("RefreshTokenAge") to logoutAge, // Duration in seconds
            CustomAttributeName("AccessTokenAge") to logoutAge, // Duration in seconds
            CustomAttributeName("TokenUserId") to tokenUserId?.value.orEmpty(),
            CustomAttributeName("NetworkStackSource") to details.toString(),
            CustomAttributeName("TokenSignature") to tokenSignature,
            CustomAttributeName("TokenIssuedAtDate") to issuedAt.toString(),
            CustomAttributeName("TokenIssuedAt") to issuedAt.epochSecond,
            CustomAttributeName("TokenExpiresAtDate") to expiresAt.toString(),
            CustomAttributeName("TokenExpiresAt") to expiresAt.epochSecond,
            CustomAttributeName("LoggedOutAt") to loggedOutAt.epochSecond,
        ) + details.toLogDetails()
    )
}
