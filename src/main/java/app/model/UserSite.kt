package app.model

/** A site where the user is a client. */
data class UserSite(val siteId: SiteId)
